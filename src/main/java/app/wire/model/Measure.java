/*
 * Tars wire struct of four numbers at tags 0 to 3: an int index, two float scales and a double
 * weight. All are optional on read and always written.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Measure  extends TarsStructBase
{
	public Measure()
	{
		weight = 0;
		scaleX = 0;
		scaleY = 0;
		index = 0;

	}

	public double weight;

	public float scaleX;

	public float scaleY;

	public int index;

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Each read passes the field's current value as the fallback, so missing tags keep the
		// constructor's zeros. The type of the value passed decides how each tag is decoded.
		index = reader.read(index,0,false);
		scaleX = reader.read(scaleX,1,false);
		scaleY = reader.read(scaleY,2,false);
		weight = reader.read(weight,3,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(index,0);

		writer.write(scaleX,1);

		writer.write(scaleY,2);

		writer.write(weight,3);

	}

}
