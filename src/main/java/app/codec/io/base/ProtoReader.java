package app.codec.io.base;

import com.qq.tars.protocol.tars.TarsInputStream;

/**
 * TARS reader over tars-core's TarsInputStream. A missing optional tag reads as the value passed
 * in (null for strings and structs). encoding, when set, is the charset of the strings; nested
 * structs keep the encoding of the stream they are read from.
 */
public class ProtoReader {
    public final TarsInputStream in;
    public String encoding;

    public ProtoReader(byte[] data) {
        this(new TarsInputStream(data));
    }

    public ProtoReader(TarsInputStream in) {
        this.in = in;
    }

    private TarsInputStream stream() {
        if (encoding != null) in.setServerEncoding(encoding);
        return in;
    }

    public Object read(Object sample, int tag, boolean required) {
        return stream().read(sample, tag, required);
    }

    public byte read(byte value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public int read(int value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public long read(long value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public float read(float value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public double read(double value, int tag, boolean required) {
        return in.read(value, tag, required);
    }

    public boolean readBoolean(int tag, boolean required) {
        return in.read(false, tag, required);
    }

    public String readString(int tag, boolean required) {
        return stream().readString(tag, required);
    }
}
