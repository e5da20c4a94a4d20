/*
 * Tars wire struct with two optional fields, a Meta at tag 0 and an Attachment list at tag 1.
 * Asset, Batch and Event each carry it as a required field.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Config  extends TarsStructBase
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
	public void readFrom(TarsInputStream reader)
	{

		meta = (Meta)reader.read(metaDefault,0,false);
		items = (ArrayList)reader.read(itemsDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// A null field is left out of the stream, which the reader treats as that optional tag
		// being absent.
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
