package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * Type 2: up to two cards, each leading to a lid.
 */
public  final class LidBlock  extends ProtoStruct
{
	public Card firstCard;

	public Card secondCard;

	public static Card firstCardDefault = new Card();

	public static Card secondCardDefault = new Card();

	public LidBlock()
	{

		this.firstCard = null;
		this.secondCard = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		firstCard = (Card)reader.read(firstCardDefault,0,false);
		secondCard = (Card)reader.read(secondCardDefault,1,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (firstCard != null)
		{
			writer.write(firstCard
			,0);
		}

		if (secondCard != null)
		{
			writer.write(secondCard
			,1);
		}

	}

}
