/*
 * Tars wire struct with a required key and Event list at tags 0 and 1, then an optional Contact,
 * Item list and version at tags 2 to 4. Its first four tags match Session's, and Session adds a
 * Route and a Location.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Group  extends TarsStructBase
{
	public String key;

	public ArrayList<Item> items;

	public Contact contact;

	public int version;

	public ArrayList<Event> events;

	public static ArrayList<Item> itemsDefault = new ArrayList<Item>();

	public static Contact contactDefault = new Contact();

	/**
	 * Shared samples; each list sample gets one element in the static block, so tag 1 decodes as
	 * Events and tag 3 as Items.
	 */
	public static ArrayList<Event> eventsDefault = new ArrayList<Event>();

	public Group()
	{

		this.key = "";
		this.items = null;
		this.contact = null;
		this.version = 0;
		this.events = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		key = reader.readString(0,true);
		events = (ArrayList)reader.read(eventsDefault,1,true);
		contact = (Contact)reader.read(contactDefault,2,false);
		items = (ArrayList)reader.read(itemsDefault,3,false);
		version = reader.read(version,4,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(key,0);

		// events is written without a null check because readFrom requires tag 1.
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

		// version is always written, including when it is 0.
		writer.write(version,4);

	}

	static {
		// sample elements tell the reader the element type of each list
		eventsDefault.add(new Event());
		itemsDefault.add(new Item());
	}

}
