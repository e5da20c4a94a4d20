package app.codec.io.base;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * A TARS struct of the wire models: the codec calls readFrom/writeTo with its own streams, which
 * are handed on to the models' ProtoReader/ProtoWriter forms.
 */
public abstract class ProtoStruct extends TarsStructBase {
    public abstract void readFrom(ProtoReader reader);

    public abstract void writeTo(ProtoWriter writer);

    @Override
    public void readFrom(TarsInputStream in) {
        readFrom(new ProtoReader(in));
    }

    @Override
    public void writeTo(TarsOutputStream out) {
        writeTo((ProtoWriter) out);
    }
}
