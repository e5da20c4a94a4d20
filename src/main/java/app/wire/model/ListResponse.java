package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;
import java.util.ArrayList;

/**
 * List response: the entries of a listing.
 */
public  final class ListResponse  extends ProtoStruct
{
	public ArrayList<Entry> items;

	public static ArrayList<Entry> itemsDefault = new ArrayList<Entry>();

	public ListResponse()
	{

		this.items = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		items = (ArrayList)reader.read(itemsDefault,0,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (items != null)
		{
			writer.write(items
			,0);
		}

	}

	static {
		itemsDefault.add(new Entry());
	}

}
