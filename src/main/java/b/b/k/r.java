package b.b.k;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.MediaUrlResolver;
import app.util.DeviceInfo;
import app.util.HttpUtil;
import app.util.text.StringHelper;

import android.content.Context;

/** The app's own parsers, under the name the screens import. */
public class r {

    // ---- Settings: MGTV login ----

    public static byte[] a(byte[] data, String key) {
        return null; // TODO
    }

    // ---- iQiyi ----

    /** Phone API: the m3u8 streams of the video. */
    public static String d(String address, Context context) throws JSONException {
        return iqiyiPhone("http://iface2.iqiyi.com/video/3.0/v_play", address, context);
    }

    /** Phone API, download format: the mp4 files of the video. */
    public static String a(String address, Context context) throws JSONException {
        return iqiyiPhone("http://iface2.iqiyi.com/video/3.0/v_download", address, context);
    }

    /** Web (html5) API: one stream per screen size. */
    public static String c(String address, Context context) throws JSONException {
        String tvid = j(address);
        if (tvid.equals("")) return "地址无法识别";
        JSONObject root = new JSONObject(HttpUtil.get("http://cache.video.iqiyi.com/h5/v1/" + tvid + "?src=h5"));
        if (!root.getString("code").equals("A00000")) return root.getString("msg");
        JSONObject data = root.getJSONObject("data");
        StringBuilder sb = StringHelper.newBuilder(data.getString("vn"));
        JSONArray streams = data.getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            sb.append("\n").append(stream.getString("scrsz")).append("\n").append(stream.getString("m3u"));
        }
        return sb.toString();
    }

    /** TV API: sends the device's IMEI and screen size, answers one link per bitrate id. */
    public static String e(String address, Context context) throws JSONException {
        String tvid = j(address);
        if (tvid.equals("")) return "地址无法识别";
        DeviceInfo.updateScreenSize(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("tvid", tvid);
        params.put("imei", DeviceInfo.getImei(context));
        params.put("res", DeviceInfo.screenWidth + "x" + DeviceInfo.screenHeight);
        JSONObject root = new JSONObject(HttpUtil.get("http://tv.api.iqiyi.com/play/v1", params));
        if (root.getInt("status") != 0) return root.getString("msg");
        JSONObject result = root.getJSONObject("result");
        StringBuilder sb = StringHelper.newBuilder(result.getString("title"));
        JSONArray urls = result.getJSONArray("urls");
        for (int i = 0; i < urls.length(); i++) {
            JSONObject url = urls.getJSONObject(i);
            sb.append("\n").append(url.getString("bid")).append("\n").append(url.getString("url"));
        }
        return sb.toString();
    }

    /** The video's id (qipuId): tvid=/curid= of the address, else the tvId on its page; "" when none. */
    public static String j(String address) {
        String id = MediaUrlResolver.firstGroup("(?:tvid|curid)=(\\d+)", address);
        if (id.equals("") && address.startsWith("http")) {
            String page = HttpUtil.get(address);
            if (page != null) id = MediaUrlResolver.firstGroup("\"tvId\":\"?(\\d+)", page);
        }
        return id;
    }

    /** The episode list address of the video's album, for IQiYiSearchTask; "" when the video has none. */
    public static String a(String address, String qipuId) throws JSONException {
        if (qipuId.equals("")) return "";
        String str = HttpUtil.get("http://pcw-api.iqiyi.com/video/video/baseinfo/" + qipuId);
        if (str == null) return "";
        JSONObject data = new JSONObject(str).optJSONObject("data");
        String albumId = data == null ? "" : data.optString("albumId");
        if (albumId.equals("") || albumId.equals("0")) return "";
        return "http://pcw-api.iqiyi.com/albums/album/avlistinfo?size=20&aid=" + albumId;
    }

    private static String iqiyiPhone(String api, String address, Context context) throws JSONException {
        String tvid = j(address);
        if (tvid.equals("")) return "地址无法识别";
        HashMap<String, Object> params = new HashMap<>();
        params.put("qipu_id", tvid);
        params.put("dev_id", DeviceInfo.getAndroidId(context));
        JSONObject root = new JSONObject(HttpUtil.get(api, params));
        if (!root.getString("code").equals("A00000")) return root.getString("msg");
        JSONObject data = root.getJSONObject("data");
        StringBuilder sb = StringHelper.newBuilder(data.getString("title"));
        JSONArray vs = data.getJSONArray("vs");
        for (int i = 0; i < vs.length(); i++) {
            sb.append("\n").append(vs.getJSONObject(i).getString("name")).append("\n").append(vs.getJSONObject(i).getString("url"));
        }
        return sb.toString();
    }

    // ---- LeEco, MiaoPai, QQ Music ----

    public static String n(String address) {
        return ""; // TODO
    }

    public static String f(String address, Context context) {
        return ""; // TODO
    }

    public static String o(String address) {
        return ""; // TODO
    }

    public static String q(String songmid) {
        return ""; // TODO
    }

    public static String r(String input) {
        return ""; // TODO
    }
}
