package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * One choice of a filter field: its title and the value it sets.
 */
public  final class FilterOption  extends ProtoStruct
{
	public String title;

	public String value;

	public FilterOption()
	{

		this.title = "";
		this.value = "";

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		title = reader.readString(0,false);
		value = reader.readString(1,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (title != null)
		{
			writer.write(title
			,0);
		}

		if (value != null)
		{
			writer.write(value
			,1);
		}

	}

}
