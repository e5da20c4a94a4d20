/*
 * Decodes a listing reply into an optional list of Entry items at TARS tag 0; each Entry's type
 * says how to read its bytes.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

/**
 * List response: the entries of a listing.
 */
public  final class ListResponse  extends TarsStructBase
{
	public ArrayList<Entry> items;

	public static ArrayList<Entry> itemsDefault = new ArrayList<Entry>();

	public ListResponse()
	{

		this.items = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		items = (ArrayList)reader.read(itemsDefault,0,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (items != null)
		{
			writer.write(items
			,0);
		}

	}

	static {
		// One prototype Entry lets the reader build list members.
		itemsDefault.add(new Entry());
	}

}
