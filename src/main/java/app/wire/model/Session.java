/*
 * Tars wire struct with a required key and Event list at tags 0 and 1, plus an optional Contact,
 * Item list, Route and Location at tags 2 to 5. Each Event and Route it decodes reads its own
 * nested structs, so one Session read can descend several levels.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Session  extends TarsStructBase
{
	public String key;

	public Location location;

	public ArrayList<Item> items;

	public Contact contact;

	public Route route;

	public ArrayList<Event> events;

	public static Location locationDefault = new Location();

	public static ArrayList<Item> itemsDefault = new ArrayList<Item>();

	public static Contact contactDefault = new Contact();

	public static Route routeDefault = new Route();

	/**
	 * Shared samples used as type hints; the two list samples get one element each in the static
	 * block.
	 */
	public static ArrayList<Event> eventsDefault = new ArrayList<Event>();

	public Session()
	{

		this.key = "";
		this.location = null;
		this.items = null;
		this.contact = null;
		this.route = null;
		this.events = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		key = reader.readString(0,true);
		events = (ArrayList)reader.read(eventsDefault,1,true);
		contact = (Contact)reader.read(contactDefault,2,false);
		items = (ArrayList)reader.read(itemsDefault,3,false);
		route = (Route)reader.read(routeDefault,4,false);
		location = (Location)reader.read(locationDefault,5,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(key,0);

		// events is written unconditionally because tag 1 is required; the four optional
		// references after it are skipped when null.
		writer.write(events,1);

		if (contact != null)
		{
			writer.write(contact
			,2);
		}

		if (items != null)
		{
			writer.write(items
			,3);
		}

		if (route != null)
		{
			writer.write(route
			,4);
		}

		if (location != null)
		{
			writer.write(location
			,5);
		}

	}

	static {
		// sample elements tell the reader the element type of each list
		eventsDefault.add(new Event());
		itemsDefault.add(new Item());
	}

}
