/*
 * Tars wire struct with two required byte fields, flags at tag 0 and kind at tag 1, and an
 * optional Record, name and Window2 at tags 2 to 4, read and written in the same tag order.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Attachment  extends TarsStructBase
{
	public Window2 window;

	public String name;

	public byte kind;

	public Record record;

	public byte flags;

	/**
	 * Shared static samples that tell the reader which struct type to build for tags 4 and 2.
	 */
	public static Window2 windowDefault = new Window2();

	public static Record recordDefault = new Record();

	public Attachment()
	{

		this.window = null;
		this.name = "";
		this.kind = 0;
		this.record = null;
		this.flags = 0;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		flags = reader.read(flags,0,true);
		kind = reader.read(kind,1,true);
		record = (Record)reader.read(recordDefault,2,false);
		name = reader.readString(3,false);
		window = (Window2)reader.read(windowDefault,4,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(flags,0);

		writer.write(kind,1);

		// Optional references are written only when non-null, so a reader of the output sees them
		// as absent tags.
		if (record != null)
		{
			writer.write(record
			,2);
		}

		if (name != null)
		{
			writer.write(name
			,3);
		}

		if (window != null)
		{
			writer.write(window
			,4);
		}

	}

}
