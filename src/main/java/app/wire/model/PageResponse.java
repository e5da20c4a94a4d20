package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;
import java.util.ArrayList;

/**
 * Search response: the entries of one page.
 */
public  final class PageResponse  extends ProtoStruct
{
	public ArrayList<Entry> items;

	public static ArrayList<Entry> itemsDefault = new ArrayList<Entry>();

	public PageResponse()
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
