package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Only named by the other models; no field of it is read, so it decodes as an empty struct (the
 * reader skips its tags).
 */
public  final class Location  extends TarsStructBase
{
	public Location()
	{
	}

	@Override
	public void readFrom(TarsInputStream reader)
	{
	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{
	}

}
