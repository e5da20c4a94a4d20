/*
 * Tars wire struct of two required nested structs, a Record at tag 0 and a Settings2 at tag 1.
 * Both are read with shared static samples of their types and written without null checks.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Envelope  extends TarsStructBase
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
	public void readFrom(TarsInputStream reader)
	{

		// Both reads pass true, so both tags are required and must be present in the stream.
		record = (Record)reader.read(recordDefault,0,true);
		settings = (Settings2)reader.read(settingsDefault,1,true);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(record,0);

		writer.write(settings,1);

	}

}
