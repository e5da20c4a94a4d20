/*
 * Tars wire struct holding two required Records at tags 0 and 1, then an optional Limit, priority,
 * label, Settings2 and Location at tags 2 to 6. Bundle2 and Session each carry a Route as an
 * optional field.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Route  extends TarsStructBase
{
	public Settings2 settings;

	public String label;

	public int priority;

	public Location location;

	public Record record;

	public Limit limit;

	public Record backupRecord;

	public static Settings2 settingsDefault = new Settings2();

	public static Location locationDefault = new Location();

	/**
	 * recordDefault and backupRecordDefault are separate samples of the same Record type, each
	 * used only for its own tag.
	 */
	public static Record recordDefault = new Record();

	public static Limit limitDefault = new Limit();

	public static Record backupRecordDefault = new Record();

	public Route()
	{

		this.settings = null;
		this.label = "";
		this.priority = 0;
		this.location = null;
		this.record = null;
		this.limit = null;
		this.backupRecord = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Both Record tags are required on read, and writeTo writes both without null checks.
		record = (Record)reader.read(recordDefault,0,true);
		backupRecord = (Record)reader.read(backupRecordDefault,1,true);
		limit = (Limit)reader.read(limitDefault,2,false);
		// priority falls back to its current value when tag 3 is absent, which is 0 on a new
		// instance; writeTo always writes it.
		priority = reader.read(priority,3,false);
		label = reader.readString(4,false);
		settings = (Settings2)reader.read(settingsDefault,5,false);
		location = (Location)reader.read(locationDefault,6,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(record,0);

		writer.write(backupRecord,1);

		if (limit != null)
		{
			writer.write(limit
			,2);
		}

		writer.write(priority,3);

		if (label != null)
		{
			writer.write(label
			,4);
		}

		if (settings != null)
		{
			writer.write(settings
			,5);
		}

		if (location != null)
		{
			writer.write(location
			,6);
		}

	}

}
