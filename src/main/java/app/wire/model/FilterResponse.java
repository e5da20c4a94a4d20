/*
 * Decodes a filter reply into a list of Index groups at tag 0 and a list of Entry items at tag 1,
 * each optional on read and left out on write when null.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

/**
 * Filter response (command 24902): the filter groups, then the cards of the filter's page.
 */
public  final class FilterResponse  extends TarsStructBase
{
	public ArrayList<Index> filterGroups;

	public ArrayList<Entry> items;

	public static ArrayList<Index> filterGroupsDefault = new ArrayList<Index>();

	public static ArrayList<Entry> itemsDefault = new ArrayList<Entry>();

	public FilterResponse()
	{

		this.filterGroups = null;
		this.items = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		filterGroups = (ArrayList)reader.read(filterGroupsDefault,0,false);
		items = (ArrayList)reader.read(itemsDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (filterGroups != null)
		{
			writer.write(filterGroups
			,0);
		}

		if (items != null)
		{
			writer.write(items
			,1);
		}

	}

	static {
		// Each default list holds one element so the reader knows which struct to build for every
		// list member.
		filterGroupsDefault.add(new Index());
		itemsDefault.add(new Entry());
	}

}
