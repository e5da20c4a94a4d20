/*
 * Encodes up to two cards at TARS tags 0 and 1, each optional on read and skipped on write when
 * null.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Type 2: up to two cards, each leading to a lid.
 */
public  final class LidBlock  extends TarsStructBase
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
	public void readFrom(TarsInputStream reader)
	{

		// The two reads are independent, so a block with only the second card at tag 1 still
		// decodes it into secondCard.
		firstCard = (Card)reader.read(firstCardDefault,0,false);
		secondCard = (Card)reader.read(secondCardDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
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
