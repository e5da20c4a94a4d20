package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * A piece of text: a title or caption, text at tag 0.
 */
public  final class Chunk  extends TarsStructBase
{
	public String text;

	public Chunk()
	{

		this.text = "";

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		text = reader.readString(0,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (text != null)
		{
			writer.write(text
			,0);
		}

	}

}
