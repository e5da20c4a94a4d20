package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Where a block leads: url is an address, params its query part (such as "cid=..." or "lid=...").
 */
public  final class Link  extends TarsStructBase
{
	public String url;

	public String params;

	public Link()
	{

		this.url = "";
		this.params = "";

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		url = reader.readString(0,false);
		params = reader.readString(1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (url != null)
		{
			writer.write(url
			,0);
		}

		if (params != null)
		{
			writer.write(params
			,1);
		}

	}

}
