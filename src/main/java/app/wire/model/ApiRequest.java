/*
 * Tars struct for the search request. readFrom and writeTo map the fields to tags 0 through 6 in
 * declaration order, and the two must keep the same tags. Only query, tag 0, is required when
 * reading; every other tag is optional.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Search request (command 24731). pageContext is empty for the first page, else "pagenum=N&pagesize=10";
 * highlight asks for the keyword marked up in the titles.
 */
public  final class ApiRequest  extends TarsStructBase
{
	public String query;

	public String channelId;

	public int scene;

	public String pageContext;

	public Map<String,String> extra;

	public String reportInfo;

	public boolean highlight;

	/**
	 * A sample String-to-String map that readFrom passes so the reader knows the map's key and
	 * value types; the static block gives it its one entry.
	 */
	public static Map<String,String> extraDefault = new HashMap<String,String>();

	public ApiRequest()
	{

		this.query = "";
		this.channelId = "";
		this.scene = 0;
		this.pageContext = "";
		// extra starts null, so a default request writes no tag 4.
		this.extra = null;
		this.reportInfo = "";
		this.highlight = false;

	}

	public ApiRequest(String query, String channelId, int scene, String pageContext, Map<String,String> extra, String reportInfo, boolean highlight)
	{

		this.query = query;
		this.channelId = channelId;
		this.scene = scene;
		this.pageContext = pageContext;
		this.extra = extra;
		this.reportInfo = reportInfo;
		this.highlight = highlight;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		query = reader.readString(0,true);
		channelId = reader.readString(1,false);
		scene = reader.read(scene,2,false);
		pageContext = reader.readString(3,false);
		extra = (Map)reader.read(extraDefault,4,false);
		reportInfo = reader.readString(5,false);
		highlight = reader.read(false,6,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(query,0);

		// A null string or a null map is skipped, leaving that tag out; query, scene and highlight
		// are always written.
		if (channelId != null)
		{
			writer.write(channelId
			,1);
		}

		writer.write(scene,2);

		if (pageContext != null)
		{
			writer.write(pageContext
			,3);
		}

		if (extra != null)
		{
			writer.write(extra
			,4);
		}

		if (reportInfo != null)
		{
			writer.write(reportInfo
			,5);
		}

		writer.write(highlight,6);

	}

	static {
		extraDefault.put("","");
	}

}
