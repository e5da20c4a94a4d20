package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * One listed block: type tells which struct the TARS bytes in data hold (6 Batch, 28 ArticleItem, 48 VideoBlock,
 * 49 PairBlock, 2 LidBlock, 17 CidBlock).
 */
public  final class Entry  extends TarsStructBase
{
	public int type;

	public byte[] data;

	public static byte[] dataDefault = new byte[1];

	public Entry()
	{

		this.type = 0;
		this.data = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		type = reader.read(type,0,true);
		data = reader.read(dataDefault,1,false);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(type,0);

		if (data != null)
		{
			writer.write(data
			,1);
		}

	}

}
