/*
 * Tars wire struct of four ints at tags 0 to 3, all optional on read and all always written.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

public  final class Counters  extends TarsStructBase
{
	public Counters()
	{
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;

	}

	public int left;

	public int top;

	public int right;

	public int bottom;

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Each read passes the field's current value as the fallback. A stream holding only tag 0
		// with value 5 therefore decodes into a new instance as 5, 0, 0, 0.
		left = reader.read(left,0,false);
		top = reader.read(top,1,false);
		right = reader.read(right,2,false);
		bottom = reader.read(bottom,3,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(left,0);

		writer.write(top,1);

		writer.write(right,2);

		writer.write(bottom,3);

	}

}
