package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

public  final class Envelope  extends ProtoStruct
{
	public Settings2 settings;

	public Record record;

	public static Settings2 settingsDefault = new Settings2();

	public static Record recordDefault = new Record();

	public Envelope()
	{

		this.settings = null;
		this.record = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		// Both tags are read with the flag set and written with no null check. The constructor
		// leaves both null, so set them before writeTo.
		record = (Record)reader.read(recordDefault,0,true);
		settings = (Settings2)reader.read(settingsDefault,1,true);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		writer.write(record,0);

		writer.write(settings,1);

	}

}
