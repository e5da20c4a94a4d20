/*
 * Builds and decodes the list request struct: the channel id is the one required field at tag 0,
 * and eight optional fields follow at tags 1 to 8, each left out on write when null. The
 * no-argument constructor suits decoding, the full one building a call.
 */
package app.wire.model;

import app.api.RequestContext;
import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List request (command 24608) for one channel id of the listings.
 */
public  final class ListRequest  extends TarsStructBase
{
	public String channelId;

	public String pageContext;

	public String refreshContext;

	public String flipInfo;

	public Map<String,String> params;

	public ArrayList<String> ids;

	public Location location;

	public Extra extra;

	public RequestContext context;

	public static Map<String,String> paramsDefault = new HashMap<String,String>();

	public static ArrayList<String> idsDefault = new ArrayList<String>();

	public static Location locationDefault = new Location();

	public static Extra extraDefault = new Extra();

	public static RequestContext contextDefault = new RequestContext();

	public ListRequest()
	{

		// The four strings start empty, so they are written even when unset, while the map, list
		// and struct fields start null and are omitted.
		this.channelId = "";
		this.pageContext = "";
		this.refreshContext = "";
		this.flipInfo = "";
		this.params = null;
		this.ids = null;
		this.location = null;
		this.extra = null;
		this.context = null;

	}

	public ListRequest(String channelId, String pageContext, String refreshContext, String flipInfo, Map<String,String> params, ArrayList<String> ids, Location location, Extra extra, RequestContext context)
	{

		this.channelId = channelId;
		this.pageContext = pageContext;
		this.refreshContext = refreshContext;
		this.flipInfo = flipInfo;
		this.params = params;
		this.ids = ids;
		this.location = location;
		this.extra = extra;
		this.context = context;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Only this read is required, so input lacking tag 0 fails to decode.
		channelId = reader.readString(0,true);
		pageContext = reader.readString(1,false);
		refreshContext = reader.readString(2,false);
		flipInfo = reader.readString(3,false);
		// params and ids decode through their typed prototypes; the raw casts only drop the
		// generic types.
		params = (Map)reader.read(paramsDefault,4,false);
		ids = (ArrayList)reader.read(idsDefault,5,false);
		location = (Location)reader.read(locationDefault,6,false);
		extra = (Extra)reader.read(extraDefault,7,false);
		context = (RequestContext)reader.read(contextDefault,8,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// channelId is written without a null check, so it must be set before encoding.
		writer.write(channelId,0);

		if (pageContext != null)
		{
			writer.write(pageContext
			,1);
		}

		if (refreshContext != null)
		{
			writer.write(refreshContext
			,2);
		}

		if (flipInfo != null)
		{
			writer.write(flipInfo
			,3);
		}

		if (params != null)
		{
			writer.write(params
			,4);
		}

		if (ids != null)
		{
			writer.write(ids
			,5);
		}

		if (location != null)
		{
			writer.write(location
			,6);
		}

		if (extra != null)
		{
			writer.write(extra
			,7);
		}

		if (context != null)
		{
			writer.write(context
			,8);
		}

	}

	static {
		// The default map's single empty-key entry and the list's single empty string let the
		// reader see key, value and element types as strings.
		paramsDefault.put("","");
		idsDefault.add("");
	}

}
