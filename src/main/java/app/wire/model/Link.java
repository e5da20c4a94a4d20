package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * Where a block leads: url is an address, params its query part (such as "cid=..." or "lid=...").
 */
public  final class Link  extends ProtoStruct
{
	public String url;

	public String params;

	public Link()
	{

		this.url = "";
		this.params = "";

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		url = reader.readString(0,false);
		params = reader.readString(1,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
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
