/*
 * Encodes a filter option as two optional strings, title at tag 0 and value at tag 1.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * One choice of a filter field: its title and the value it sets.
 */
public  final class FilterOption  extends TarsStructBase
{
	public String title;

	public String value;

	public FilterOption()
	{

		// Both start empty rather than null, so a fresh option still writes both tags.
		this.title = "";
		this.value = "";

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		title = reader.readString(0,false);
		value = reader.readString(1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// Null strings are skipped on write, leaving that tag out.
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
