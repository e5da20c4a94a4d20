/*
 * Encodes a Chunk title at TARS tag 0 and a Link action at tag 1, the same layout Meta uses, both
 * optional.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Type 48: a title and an action url naming a cid or a vid.
 */
public  final class VideoBlock  extends TarsStructBase
{
	public Chunk title;

	public Link action;

	public static Chunk titleDefault = new Chunk();

	public static Link actionDefault = new Link();

	public VideoBlock()
	{

		// Both start null, so a fresh block encodes as empty until one is set.
		this.title = null;
		this.action = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		title = (Chunk)reader.read(titleDefault,0,false);
		action = (Link)reader.read(actionDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		// Null members are skipped on write.
		if (title != null)
		{
			writer.write(title
			,0);
		}

		if (action != null)
		{
			writer.write(action
			,1);
		}

	}

}
