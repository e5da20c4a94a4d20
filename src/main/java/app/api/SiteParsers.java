package app.api;

import android.content.Context;

import app.util.DeviceInfo;
import app.util.HttpUtil;
import app.util.text.StringHelper;

import net.iharder.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parsers of the iQiyi, LeEco, MiaoPai and QQ Music screens, and the RSA step of the MGTV login. */
public class SiteParsers {

    // ---- Settings: MGTV login ----

    /** RSA-encrypts data with the public key given as the Base64 body of a PEM. */
    public static byte[] rsaEncrypt(byte[] data, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    // ---- iQiyi ----

    /** Phone API: the m3u8 streams of the video. */
    public static String parseIqiyiPhone(String address, Context context) throws JSONException {
        return iqiyiPhone("http://iface2.iqiyi.com/video/3.0/v_play", address, context);
    }

    /** Phone API, download format: the mp4 files of the video. */
    public static String parseIqiyiPhoneDownload(String address, Context context) throws JSONException {
        return iqiyiPhone("http://iface2.iqiyi.com/video/3.0/v_download", address, context);
    }

    /** Web (html5) API: one stream per screen size. */
    public static String parseIqiyiH5(String address, Context context) throws JSONException {
        String tvid = iqiyiVideoId(address);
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
    public static String parseIqiyiTv(String address, Context context) throws JSONException {
        String tvid = iqiyiVideoId(address);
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
    public static String iqiyiVideoId(String address) {
        String id = MediaUrlResolver.firstGroup("(?:tvid|curid)=(\\d+)", address);
        if (id.equals("") && address.startsWith("http")) {
            String page = HttpUtil.get(address);
            if (page != null) id = MediaUrlResolver.firstGroup("\"tvId\":\"?(\\d+)", page);
        }
        return id;
    }

    /** The episode list address of the video's album, for IQiYiSearchTask; "" when the video has none. */
    public static String iqiyiEpisodeListUrl(String address, String qipuId) throws JSONException {
        if (qipuId.equals("")) return "";
        String json = HttpUtil.get("http://pcw-api.iqiyi.com/video/video/baseinfo/" + qipuId);
        if (json == null) return "";
        JSONObject data = new JSONObject(json).optJSONObject("data");
        String albumId = data == null ? "" : data.optString("albumId");
        if (albumId.equals("") || albumId.equals("0")) return "";
        return "http://pcw-api.iqiyi.com/albums/album/avlistinfo?size=20&aid=" + albumId;
    }

    private static String iqiyiPhone(String api, String address, Context context) throws JSONException {
        String tvid = iqiyiVideoId(address);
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

    /** LeEco phone parse of a vplay/<vid> address: the title, then each stream's name and link. */
    public static String parseLeEcoPhone(String address) throws JSONException {
        return leEcoPlay("http://api.mob.le.com/play?vid=", address);
    }

    /** LeEco TV parse: the TV API only answers the TV client, whose package LeEcoFragment wrote to files/cmdline. */
    public static String parseLeEcoTv(String address, Context context) throws Exception {
        String pcode = new String(Files.readAllBytes(new File(context.getFilesDir(), "cmdline").toPath()), StandardCharsets.UTF_8);
        return leEcoPlay("http://api.itv.le.com/play?pcode=" + pcode + "&vid=", address);
    }

    /** MiaoPai parse of a show/<scid> or media/<scid> address. */
    public static String parseMiaoPai(String address) throws JSONException {
        String scid = MediaUrlResolver.firstGroup("(?:show|media)/([\\w~-]+)", address);
        if (scid.isEmpty()) return "地址无法识别";
        String json = HttpUtil.get("http://api.miaopai.com/m/video_info.json?scid=" + scid);
        if (json == null) return "解析失败";
        JSONObject root = new JSONObject(json);
        if (root.getInt("status") != 200) return root.getString("msg");
        JSONObject result = root.getJSONObject("result");
        return result.getString("title") + "\n" + result.getString("url");
    }

    /** QQ Music: the song's name, singer and play link. */
    public static String parseQqMusicSong(String songmid) throws JSONException {
        String json = HttpUtil.get("http://c.y.qq.com/v8/fcg-bin/fcg_play_single_song.fcg?format=json&songmid=" + songmid);
        if (json == null) return "解析失败";
        JSONArray data = new JSONObject(json).getJSONArray("data");
        if (data.length() == 0) return "歌曲不存在";
        JSONObject song = data.getJSONObject(0);
        return song.getString("name") + " - " + song.getString("singer") + "\n" + song.getString("url");
    }

    /** QQ Music's second lookup: every file of the input's song (songmid=...), one link per format. */
    public static String parseQqMusicFiles(String input) throws JSONException {
        String songmid = MediaUrlResolver.firstGroup("songmid=(\\w+)", input);
        if (songmid.isEmpty()) return "地址无法识别";
        String json = HttpUtil.get("http://u.y.qq.com/cgi-bin/musicu.fcg?format=json&songmid=" + songmid);
        if (json == null) return "解析失败";
        JSONObject root = new JSONObject(json);
        if (root.getInt("code") != 0) return root.getString("msg");
        JSONObject data = root.getJSONObject("data");
        StringBuilder sb = new StringBuilder(data.getString("name") + " - " + data.getString("singer"));
        JSONArray files = data.getJSONArray("files");
        for (int i = 0; i < files.length(); i++) {
            sb.append("\n").append(files.getJSONObject(i).getString("type")).append("\n").append(files.getJSONObject(i).getString("url"));
        }
        return sb.toString();
    }

    private static String leEcoPlay(String api, String address) throws JSONException {
        String vid = MediaUrlResolver.firstGroup("vplay/(\\d+)", address);
        if (vid.isEmpty()) return "地址无法识别";
        String json = HttpUtil.get(api + vid);
        if (json == null) return "解析失败";
        JSONObject root = new JSONObject(json);
        if (root.getInt("code") != 200) return root.getString("msg");
        JSONObject data = root.getJSONObject("data");
        StringBuilder sb = new StringBuilder(data.getString("title"));
        JSONArray streams = data.getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            sb.append("\n").append(streams.getJSONObject(i).getString("name")).append("\n").append(streams.getJSONObject(i).getString("url"));
        }
        return sb.toString();
    }
}
