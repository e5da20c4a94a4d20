package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * A filter card (LidBlock, CidBlock): a title and a Link whose params name the lid or cid.
 */
public  final class Card  extends ProtoStruct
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
	public void readFrom(ProtoReader reader)
	{

		title = (Chunk)reader.read(titleDefault,0,false);
		link = (Link)reader.read(linkDefault,1,false);

	}

	@Override
	public void writeTo(ProtoWriter writer)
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
