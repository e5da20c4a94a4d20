/*
 * Tars wire struct with a required Step list at tag 0, plus an optional Location and label at tags
 * 1 and 2.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import java.util.ArrayList;

public  final class Dataset  extends TarsStructBase
{
	public ArrayList<Step> steps;

	public Location location;

	public String label;

	/**
	 * Shared static samples; stepsDefault gets one Step in the static block so the reader knows
	 * the list's element type.
	 */
	public static ArrayList<Step> stepsDefault = new ArrayList<Step>();

	public static Location locationDefault = new Location();

	public Dataset()
	{

		this.steps = null;
		this.location = null;
		this.label = "";

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		steps = (ArrayList)reader.read(stepsDefault,0,true);
		location = (Location)reader.read(locationDefault,1,false);
		label = reader.readString(2,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// steps is written unconditionally because readFrom requires tag 0; location and label are
		// skipped when null.
		writer.write(steps,0);

		if (location != null)
		{
			writer.write(location
			,1);
		}

		if (label != null)
		{
			writer.write(label
			,2);
		}

	}

	static {
		// a sample element tells the reader the element type of the list
		stepsDefault.add(new Step());
	}

}
