package app.api;

import app.codec.io.base.ProtoReader;
import app.codec.io.base.ProtoStruct;
import app.codec.io.base.ProtoWriter;

/**
 * The client's context that goes with a YSP list request: its platform and app version.
 */
public class RequestContext extends ProtoStruct {
    public String platform = "android";
    public String appVersion = "2.0.0";

    public RequestContext() {
    }

    @Override
    public void readFrom(ProtoReader reader) {
        platform = reader.readString(0, false);
        appVersion = reader.readString(1, false);
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        if (platform != null) writer.write(platform, 0);
        if (appVersion != null) writer.write(appVersion, 1);
    }
}
