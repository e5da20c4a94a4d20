/*
 * Wraps a single card at TARS tag 0, optional both ways.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Type 17: one card leading to a cid.
 */
public  final class CidBlock  extends TarsStructBase
{
	public Card card;

	public static Card cardDefault = new Card();

	public CidBlock()
	{

		this.card = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		card = (Card)reader.read(cardDefault,0,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// A null card writes nothing, so the block then encodes as empty.
		if (card != null)
		{
			writer.write(card
			,0);
		}

	}

}
