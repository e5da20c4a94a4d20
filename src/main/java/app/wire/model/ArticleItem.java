package app.wire.model;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * A search result of type 28: config holds its meta.
 */
public  final class ArticleItem  extends ProtoStruct
{
	public Config config;

	public static Config cacheConfig = new Config();

	public ArticleItem()
	{

		this.config = null;

	}

	@Override
	public void readFrom(ProtoReader reader)
	{

		config = (Config)reader.read(cacheConfig,0,true);

	}

	@Override
	public void writeTo(ProtoWriter writer)
	{

		writer.write(config,0);

	}

}
