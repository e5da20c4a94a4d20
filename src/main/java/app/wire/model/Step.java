package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * Only named by the other models; no field of it is read, so it decodes as an empty struct (the
 * reader skips its tags).
 */
public  final class Step  extends ProtoStruct
{
	public Step()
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
