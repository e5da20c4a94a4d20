package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;
import java.util.ArrayList;

/**
 * Filter response (command 24902): the filter groups, then the cards of the filter's page.
 */
public  final class FilterResponse  extends ProtoStruct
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
	public void readFrom(ProtoReader reader)
	{

		filterGroups = (ArrayList)reader.read(filterGroupsDefault,0,false);
		items = (ArrayList)reader.read(itemsDefault,1,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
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
		filterGroupsDefault.add(new Index());
		itemsDefault.add(new Entry());
	}

}
