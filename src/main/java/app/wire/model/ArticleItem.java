/*
 * Carries one config struct at TARS tag 0.
 */
package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * A search result of type 28: config holds its meta.
 */
public  final class ArticleItem  extends TarsStructBase
{
	public Config config;

	public static Config configDefault = new Config();

	public ArticleItem()
	{

		this.config = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		// Tag 0 is read as required, so input without it fails to decode; configDefault only tells
		// the reader which struct type to build.
		config = (Config)reader.read(configDefault,0,true);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(config,0);

	}

}
