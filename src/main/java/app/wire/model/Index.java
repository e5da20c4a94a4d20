/*
 * Tars wire struct with a required ItemField list at tag 0, an optional Location at tag 1 and an
 * optional string-to-string map at tag 2.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public  final class Index  extends TarsStructBase
{
	public Map<String,String> headers;

	public ArrayList<ItemField> slots;

	public Location location;

	/**
	 * The map sample gets one empty-string entry in the static block; only its key and value types
	 * matter to the reader. Like the other samples, it is shared by all instances.
	 */
	public static Map<String,String> headersDefault = new HashMap<String,String>();

	public static ArrayList<ItemField> slotsDefault = new ArrayList<ItemField>();

	public static Location locationDefault = new Location();

	public Index()
	{

		this.headers = null;
		this.slots = null;
		this.location = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		slots = (ArrayList)reader.read(slotsDefault,0,true);
		location = (Location)reader.read(locationDefault,1,false);
		headers = (Map)reader.read(headersDefault,2,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// slots is written unconditionally to satisfy the required tag 0; location and headers are
		// left out when null.
		writer.write(slots,0);

		if (location != null)
		{
			writer.write(location
			,1);
		}

		if (headers != null)
		{
			writer.write(headers
			,2);
		}

	}

	static {
		// sample elements tell the reader the element types of the list and map
		slotsDefault.add(new ItemField());
		headersDefault.put("","");
	}

}
