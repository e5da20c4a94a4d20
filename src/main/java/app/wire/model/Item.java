package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * One half of a PairBlock.
 */
public  final class Item  extends ProtoStruct
{
	public Meta meta;

	public static Meta metaDefault = new Meta();

	public Item()
	{

		this.meta = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		meta = (Meta)reader.read(metaDefault,0,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (meta != null)
		{
			writer.write(meta
			,0);
		}

	}

}
