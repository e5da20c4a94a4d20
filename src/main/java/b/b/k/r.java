package b.b.k;

import android.content.Context;

import app.api.MediaUrlResolver;
import app.util.HttpUtil;

import net.iharder.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The app's own parsers, under the name the screens import. */
public class r {

    // ---- Settings: MGTV login ----

    /** RSA-encrypts data with the public key given as the Base64 body of a PEM. */
    public static byte[] a(byte[] data, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    // ---- iQiyi ----

    public static String d(String address, Context context) {
        return ""; // TODO
    }

    public static String a(String address, Context context) {
        return ""; // TODO
    }

    public static String c(String address, Context context) {
        return ""; // TODO
    }

    public static String e(String address, Context context) {
        return ""; // TODO
    }

    public static String j(String address) {
        return ""; // TODO
    }

    public static String a(String address, String qipuId) {
        return ""; // TODO
    }

    // ---- LeEco, MiaoPai, QQ Music ----

    /** LeEco phone parse of a vplay/<vid> address: the title, then each stream's name and link. */
    public static String n(String address) throws JSONException {
        return leEcoPlay("http://api.mob.le.com/play?vid=", address);
    }

    /** LeEco TV parse: the TV API only answers the TV client, whose package LeEcoFragment wrote to files/cmdline. */
    public static String f(String address, Context context) throws Exception {
        String pcode = new String(Files.readAllBytes(new File(context.getFilesDir(), "cmdline").toPath()), StandardCharsets.UTF_8);
        return leEcoPlay("http://api.itv.le.com/play?pcode=" + pcode + "&vid=", address);
    }

    /** MiaoPai parse of a show/<scid> or media/<scid> address. */
    public static String o(String address) throws JSONException {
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
    public static String q(String songmid) throws JSONException {
        String json = HttpUtil.get("http://c.y.qq.com/v8/fcg-bin/fcg_play_single_song.fcg?format=json&songmid=" + songmid);
        if (json == null) return "解析失败";
        JSONArray data = new JSONObject(json).getJSONArray("data");
        if (data.length() == 0) return "歌曲不存在";
        JSONObject song = data.getJSONObject(0);
        return song.getString("name") + " - " + song.getString("singer") + "\n" + song.getString("url");
    }

    /** QQ Music's second lookup: every file of the input's song (songmid=...), one link per format. */
    public static String r(String input) throws JSONException {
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
