/*
 * Holds one page of search entries as an optional Entry list at TARS tag 0, omitted on write when
 * null.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

/**
 * Search response: the entries of one page.
 */
public  final class PageResponse  extends TarsStructBase
{
	public ArrayList<Entry> items;

	public static ArrayList<Entry> itemsDefault = new ArrayList<Entry>();

	public PageResponse()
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
		// The single Entry in the default list only names the member type the reader builds.
		itemsDefault.add(new Entry());
	}

}
