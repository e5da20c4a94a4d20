package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * Only named by the other models; no field of it is read, so it decodes as an empty struct (the
 * reader skips its tags).
 */
public  final class Geometry  extends ProtoStruct
{
	public Geometry()
	{
	}

	@Override
	public void readFrom(ProtoReader reader)
	{
	}

	@Override
	public void writeTo(ProtoWriter writer)
	{
	}

}
