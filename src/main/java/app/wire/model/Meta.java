package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * The title and the action (a Link whose url names cid, lid or vid) of a listed thing.
 */
public  final class Meta  extends TarsStructBase
{
	public Chunk title;

	public Link action;

	public static Chunk titleDefault = new Chunk();

	public static Link actionDefault = new Link();

	public Meta()
	{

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
