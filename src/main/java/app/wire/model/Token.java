package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

public  final class Token  extends ProtoStruct
{
	public Settings2 settings;

	public int priority;

	public String name;

	public static Settings2 defaultSettings = new Settings2();

	public Token()
	{

		this.settings = null;
		this.priority = 0;
		this.name = "";

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		// name and priority carry the flag and are always written; settings at tag 2 is written
		// only when non-null.
		name = reader.readString(0,true);
		priority = reader.read(priority,1,true);
		settings = (Settings2)reader.read(defaultSettings,2,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		writer.write(name,0);

		writer.write(priority,1);

		if (settings != null)
		{
			writer.write(settings
			,2);
		}

	}

}
