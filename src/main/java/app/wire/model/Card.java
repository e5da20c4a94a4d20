package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * A filter card (LidBlock, CidBlock): a title and a Link whose params name the lid or cid.
 */
public  final class Card  extends TarsStructBase
{
	public Chunk title;

	public Link link;

	public static Chunk titleDefault = new Chunk();

	public static Link linkDefault = new Link();

	public Card()
	{

		this.title = null;
		this.link = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		title = (Chunk)reader.read(titleDefault,0,false);
		link = (Link)reader.read(linkDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		if (title != null)
		{
			writer.write(title
			,0);
		}

		if (link != null)
		{
			writer.write(link
			,1);
		}

	}

}
