package app.codec.io.base;

import com.qq.tars.protocol.tars.TarsOutputStream;

import java.nio.ByteBuffer;

/**
 * TARS writer: tars-core's TarsOutputStream, with buffer always the current backing buffer (the
 * bytes written are buffer.array()[0, buffer.position())) and encoding, when set, the charset of
 * the strings.
 */
public class ProtoWriter extends TarsOutputStream {
    public ByteBuffer buffer = getByteBuffer();
    public String encoding;

    @Override
    public void reserve(int len) {
        super.reserve(len);
        buffer = getByteBuffer();
    }

    @Override
    public void write(String s, int tag) {
        if (encoding != null) setServerEncoding(encoding);
        super.write(s, tag);
    }

    public void writeString(String s, int tag) {
        write(s, tag);
    }

    public void writeInt(int n, int tag) {
        write(n, tag);
    }
}
