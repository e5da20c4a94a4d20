package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * A piece of text: a title or caption, text at tag 0.
 */
public  final class Chunk  extends ProtoStruct
{
	public String text;

	public Chunk()
	{

		this.text = "";

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		text = reader.readString(0,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		if (text != null)
		{
			writer.write(text
			,0);
		}

	}

}
