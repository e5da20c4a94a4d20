/*
 * Tars wire struct with seven tagged fields. readFrom and writeTo walk the same tags in ascending
 * order, so each field's place on the wire is set by its tag number, not by its declaration order.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Asset  extends TarsStructBase
{
	public String key;

	public String label;

	public String hint;

	public String tag;

	public long stamp;

	public String reason;

	public Config config;

	/**
	 * Shared by every instance and only handed to the reader as a sample, so it knows to decode
	 * tag 1 as a Config.
	 */
	public static Config configDefault = new Config();

	public Asset()
	{

		this.key = "";
		this.label = "";
		this.hint = "";
		this.tag = "";
		this.stamp = 0;
		this.reason = "";
		this.config = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Tags 0 and 1 are required on read and the rest are optional. Primitives fall back to the
		// value passed in, so on a new instance an absent tag 3 leaves stamp at 0.
		key = reader.readString(0,true);
		config = (Config)reader.read(configDefault,1,true);
		label = reader.readString(2,false);
		stamp = reader.read(stamp,3,false);
		hint = reader.readString(4,false);
		reason = reader.readString(5,false);
		tag = reader.readString(6,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// key and config are always written because the reader requires them; optional strings are
		// skipped when null.
		writer.write(key,0);

		writer.write(config,1);

		if (label != null)
		{
			writer.write(label
			,2);
		}

		writer.write(stamp,3);

		if (hint != null)
		{
			writer.write(hint
			,4);
		}

		if (reason != null)
		{
			writer.write(reason
			,5);
		}

		if (tag != null)
		{
			writer.write(tag
			,6);
		}

	}

}
