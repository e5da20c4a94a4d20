/*
 * Wraps one optional Meta struct at TARS tag 0.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * One half of a PairBlock.
 */
public  final class Item  extends TarsStructBase
{
	public Meta meta;

	public static Meta metaDefault = new Meta();

	public Item()
	{

		this.meta = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// metaDefault only tells the reader which struct to build; a missing tag is not an error
		// here.
		meta = (Meta)reader.read(metaDefault,0,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (meta != null)
		{
			writer.write(meta
			,0);
		}

	}

}
