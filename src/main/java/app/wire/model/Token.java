/*
 * Tars wire struct with a required name at tag 0, a required int priority at tag 1 and an optional
 * Settings2 at tag 2.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Token  extends TarsStructBase
{
	public Settings2 settings;

	public int priority;

	public String name;

	/**
	 * Shared sample telling the reader to decode tag 2 as a Settings2.
	 */
	public static Settings2 defaultSettings = new Settings2();

	public Token()
	{

		this.settings = null;
		this.priority = 0;
		this.name = "";

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		name = reader.readString(0,true);
		priority = reader.read(priority,1,true);
		settings = (Settings2)reader.read(defaultSettings,2,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(name,0);

		// priority is required on read, so it is always written, even when 0.
		writer.write(priority,1);

		if (settings != null)
		{
			writer.write(settings
			,2);
		}

	}

}
