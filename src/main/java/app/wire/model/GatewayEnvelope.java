package app.wire.model;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * Gateway envelope: the command and sequence of a call, and the TARS bytes of its request or response in
 * payload.
 */
public  final class GatewayEnvelope  extends TarsStructBase
{
	public int command;

	public int sequence;

	public byte[] payload;

	public static byte[] payloadDefault = new byte[1];

	public GatewayEnvelope()
	{

		this.command = 0;
		this.sequence = 0;
		this.payload = null;

	}

	@Override
	public void readFrom(TarsInputStream reader)
	{

		command = reader.read(command,0,true);
		sequence = reader.read(sequence,1,true);
		payload = reader.read(payloadDefault,2,true);

	}

	@Override
	public void writeTo(TarsOutputStream writer)
	{

		writer.write(command,0);

		writer.write(sequence,1);

		writer.write(payload,2);

	}

}
