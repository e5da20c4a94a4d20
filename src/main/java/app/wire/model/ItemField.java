/*
 * Encodes a filter field as an optional key string at tag 0 and an optional list of FilterOption
 * at tag 1.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

/**
 * A filter field: its key (such as "itype") and the options it offers.
 */
public  final class ItemField  extends TarsStructBase
{
	public String key;

	public ArrayList<FilterOption> options;

	public static ArrayList<FilterOption> optionsDefault = new ArrayList<FilterOption>();

	public ItemField()
	{

		// key starts empty but options starts null, so a fresh field writes the key tag and leaves
		// out the list.
		this.key = "";
		this.options = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		key = reader.readString(0,false);
		options = (ArrayList)reader.read(optionsDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (key != null)
		{
			writer.write(key
			,0);
		}

		if (options != null)
		{
			writer.write(options
			,1);
		}

	}

	static {
		// One prototype option lets the reader build FilterOption list members.
		optionsDefault.add(new FilterOption());
	}

}
