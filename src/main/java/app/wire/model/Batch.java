/*
 * Tars wire struct with a required Config at tag 0, two optional Chunk lists and two int counters.
 * Reads and writes follow tags 0 to 4 rather than declaration order, so total sits at tag 4, after
 * version at tag 2.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Batch  extends TarsStructBase
{
	public ArrayList<Chunk> items;

	public int total;

	public Config config;

	public int version;

	public ArrayList<Chunk> extras;

	/**
	 * The list samples are shared by all instances, and each gets its one Chunk in the static
	 * block below before any readFrom can run.
	 */
	public static ArrayList<Chunk> itemsDefault = new ArrayList<Chunk>();

	public static Config configDefault = new Config();

	public static ArrayList<Chunk> extrasDefault = new ArrayList<Chunk>();

	public Batch()
	{

		this.items = null;
		this.total = 0;
		this.config = null;
		this.version = 0;
		this.extras = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		config = (Config)reader.read(configDefault,0,true);
		items = (ArrayList)reader.read(itemsDefault,1,false);
		version = reader.read(version,2,false);
		extras = (ArrayList)reader.read(extrasDefault,3,false);
		total = reader.read(total,4,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(config,0);

		if (items != null)
		{
			writer.write(items
			,1);
		}

		// The ints are always written, even when 0. On read, an absent tag keeps the current
		// value, which is 0 from the constructor.
		writer.write(version,2);

		if (extras != null)
		{
			writer.write(extras
			,3);
		}

		writer.write(total,4);

	}

	static {
		// sample elements tell the reader the element type of each list
		itemsDefault.add(new Chunk());
		extrasDefault.add(new Chunk());
	}

}
