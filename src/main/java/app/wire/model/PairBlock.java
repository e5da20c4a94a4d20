/*
 * Encodes two Item structs at TARS tags 0 and 1, both optional on read and each skipped on write
 * when null.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Type 49: two items side by side; either may be missing.
 */
public  final class PairBlock  extends TarsStructBase
{
	public Item firstItem;

	public Item secondItem;

	public static Item firstItemDefault = new Item();

	public static Item secondItemDefault = new Item();

	public PairBlock()
	{

		this.firstItem = null;
		this.secondItem = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Each side is read on its own tag, so a block holding only the second item still fills
		// secondItem.
		firstItem = (Item)reader.read(firstItemDefault,0,false);
		secondItem = (Item)reader.read(secondItemDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (firstItem != null)
		{
			writer.write(firstItem
			,0);
		}

		if (secondItem != null)
		{
			writer.write(secondItem
			,1);
		}

	}

}
