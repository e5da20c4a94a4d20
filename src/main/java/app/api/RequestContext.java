package app.api;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;

/**
 * The client's context that goes with a YSP list request: its platform and app version.
 */
public class RequestContext extends TarsStructBase {
    public String platform = "android";
    public String appVersion = "2.0.0";

    public RequestContext() {
    }

    @Override
    public void readFrom(TarsInputStream reader) {
        platform = reader.readString(0, false);
        appVersion = reader.readString(1, false);
    }

    @Override
    public void writeTo(TarsOutputStream writer) {
        if (platform != null) writer.write(platform, 0);
        if (appVersion != null) writer.write(appVersion, 1);
    }
}
