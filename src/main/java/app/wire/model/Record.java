/*
 * Tars wire struct with a required title at tag 0 and nine optional fields at tags 1 to 9: five
 * strings, a long, an int, a nested Counters and a nested Location. Declaration order differs from
 * tag order; the wire layout follows the tag numbers used in readFrom and writeTo.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Record  extends TarsStructBase
{
	public String label;

	public String code;

	public String token;

	public Location info;

	public Counters stats;

	public long timestamp;

	public String title;

	public String detail;

	public String note;

	public int count;

	/**
	 * Static samples used as type hints, so tag 8 decodes as a Location and tag 7 as a Counters.
	 */
	public static Location infoDefault = new Location();

	public static Counters statsDefault = new Counters();

	public Record()
	{

		this.label = "";
		this.code = "";
		this.token = "";
		this.info = null;
		this.stats = null;
		this.timestamp = 0;
		this.title = "";
		this.detail = "";
		this.note = "";
		this.count = 0;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		title = reader.readString(0,true);
		note = reader.readString(1,false);
		detail = reader.readString(2,false);
		// timestamp and count fall back to their current values, so a stream without tags 3 and 4
		// leaves them at 0 on a new instance.
		timestamp = reader.read(timestamp,3,false);
		count = reader.read(count,4,false);
		label = reader.readString(5,false);
		code = reader.readString(6,false);
		stats = (Counters)reader.read(statsDefault,7,false);
		info = (Location)reader.read(infoDefault,8,false);
		token = reader.readString(9,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(title,0);

		if (note != null)
		{
			writer.write(note
			,1);
		}

		if (detail != null)
		{
			writer.write(detail
			,2);
		}

		// Both numbers are always written, even when 0.
		writer.write(timestamp,3);

		writer.write(count,4);

		if (label != null)
		{
			writer.write(label
			,5);
		}

		if (code != null)
		{
			writer.write(code
			,6);
		}

		if (stats != null)
		{
			writer.write(stats
			,7);
		}

		if (info != null)
		{
			writer.write(info
			,8);
		}

		if (token != null)
		{
			writer.write(token
			,9);
		}

	}

}
