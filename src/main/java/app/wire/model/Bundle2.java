/*
 * Tars wire struct whose key (tag 0) and Asset list (tag 1) are required, followed by optional
 * version, Contact, Item list, Route, Location and Extra list at tags 2 to 7. readFrom decodes
 * each tag using a shared static sample of the right type. writeTo emits the same tags in the same
 * order and skips optional references that are null.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Bundle2  extends TarsStructBase
{
	public ArrayList<Asset> items;

	public String key;

	public Location location;

	public ArrayList<Extra> extras;

	public ArrayList<Item> entries;

	public Contact contact;

	public int version;

	public Route route;

	/**
	 * The static samples are shared by every instance. The three list samples each get one element
	 * in the static block, which runs when the class is initialized.
	 */
	public static ArrayList<Asset> itemsDefault = new ArrayList<Asset>();

	public static Location locationDefault = new Location();

	public static ArrayList<Extra> extrasDefault = new ArrayList<Extra>();

	public static ArrayList<Item> entryDefaults = new ArrayList<Item>();

	public static Contact contactDefault = new Contact();

	public static Route routeDefault = new Route();

	public Bundle2()
	{

		this.items = null;
		this.key = "";
		this.location = null;
		this.extras = null;
		this.entries = null;
		this.contact = null;
		this.version = 0;
		this.route = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		key = reader.readString(0,true);
		items = (ArrayList)reader.read(itemsDefault,1,true);
		// version passes its current value as the fallback, so an absent tag 2 leaves it at 0 on a
		// new instance.
		version = reader.read(version,2,false);
		contact = (Contact)reader.read(contactDefault,3,false);
		entries = (ArrayList)reader.read(entryDefaults,4,false);
		route = (Route)reader.read(routeDefault,5,false);
		location = (Location)reader.read(locationDefault,6,false);
		extras = (ArrayList)reader.read(extrasDefault,7,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(key,0);

		// items is written without a null check because readFrom requires tag 1.
		writer.write(items,1);

		writer.write(version,2);

		if (contact != null)
		{
			writer.write(contact
			,3);
		}

		if (entries != null)
		{
			writer.write(entries
			,4);
		}

		if (route != null)
		{
			writer.write(route
			,5);
		}

		if (location != null)
		{
			writer.write(location
			,6);
		}

		if (extras != null)
		{
			writer.write(extras
			,7);
		}

	}

	static {
		// sample elements tell the reader the element type of each list
		extrasDefault.add(new Extra());
		entryDefaults.add(new Item());
		itemsDefault.add(new Asset());
	}

}
