package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;
import java.util.ArrayList;

/**
 * Both tags are optional: read with false and written only when non-null. Batch, Event and Asset
 * each read a Config through their own static sample.
 */
public  final class Config  extends ProtoStruct
{
	public ArrayList<Attachment> items;

	public Meta meta;

	public static ArrayList<Attachment> itemsDefault = new ArrayList<Attachment>();

	public static Meta metaDefault = new Meta();

	public Config()
	{

		this.items = null;
		this.meta = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		meta = (Meta)reader.read(metaDefault,0,false);
		items = (ArrayList)reader.read(itemsDefault,1,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (meta != null)
		{
			writer.write(meta
			,0);
		}

		if (items != null)
		{
			writer.write(items
			,1);
		}

	}

	static {
		// a sample element tells the reader the element type of the list
		itemsDefault.add(new Attachment());
	}

}
