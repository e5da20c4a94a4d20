package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * Type 17: one card leading to a cid.
 */
public  final class CidBlock  extends ProtoStruct
{
	public Card card;

	public static Card cardDefault = new Card();

	public CidBlock()
	{

		this.card = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		card = (Card)reader.read(cardDefault,0,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (card != null)
		{
			writer.write(card
			,0);
		}

	}

}
