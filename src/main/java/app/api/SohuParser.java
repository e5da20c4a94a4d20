/*
 * Resolves Sohu video addresses into play links through two JSON APIs, and reads a playlist id out
 * of page HTML. Both parsers first reduce the address with videoId, then return the title followed
 * by one link per line. Any failure is returned as a message string in place of the links.
 */
package app.api;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

// 搜狐视频：解析
public class SohuParser {
    /** The video id of a page address (".../v123.shtml") or a bare id, or "" when there is none. */
    private static String videoId(String address) {
        return MediaUrlResolver.firstGroup("^(?:.*/v)?(\\d+)(?:\\.shtml)?$", address.trim());
    }

    public static String parseVideo(String address) {
        String vid = videoId(address);
        if (TextUtils.isEmpty(vid))
            return "地址无法识别";
        String infoStr = HttpUtil.get(new StringBuilder("http://api.tv.sohu.com/v4/video/info/").append(vid)
                .append(".json?api_key=").append("YOUR_SOHU_API_KEY")
                .append("&plat=").append(6)
                .append("&poid=").append(1)
                .toString());
        if (infoStr == null)
            return "解析失败";
        try {
            JSONObject root = new JSONObject(infoStr);
            // statusText is read with optString, so a reply without it still returns the bare
            // failure line.
            if (root.getInt("status") != 200)
                return "解析失败\n" + root.optString("statusText");
            JSONObject data = root.getJSONObject("data");
            StringBuilder sb = new StringBuilder(data.getString("video_name"));
            // The keys are tried from normal to super quality; a key that is absent or empty adds
            // no line, so only the qualities present are listed.
            for (String key : new String[]{"url_nor", "url_high", "url_super"}) {
                if (!TextUtils.isEmpty(data.optString(key)))
                    sb.append("\n").append(data.getString(key));
            }
            return sb.toString();
        } catch (JSONException e) {
            // A reply that is not the expected JSON is logged under "GetVideo" and reported like a
            // failed request.
            Log.w("GetVideo", e.toString());
            return "解析失败";
        }
    }

    /** mode 0 asks the OTT API for mp4 links, mode 1 for m3u8 (TV) links; address may be a tvVerId. */
    public static String parseOttVideo(String address, int mode) {
        String vid = videoId(address);
        if (TextUtils.isEmpty(vid))
            return "地址无法识别";
        // The format follows mode: 1 asks for m3u8, and any other value falls back to mp4.
        String responseStr = HttpUtil.get(
                new StringBuilder("http://api.ott.tv.cp45.ott.cibntv.net/ott-api-v4/v4/video/info.json")
                        .append("?videoId=").append(vid)
                        .append("&format=").append(mode == 1 ? "m3u8" : "mp4")
                        .toString(),
                null,
                new HashMap<String, Object>() {{
                    put("api_key", "YOUR_OTT_API_KEY");
                    put("gid", "YOUR_GID");
                    put("packageName", "com.sohuott.tv.vod");
                    put("partnerNo", "YOUR_PARTNER_NO");
                    put("productId", "11");
                }});
        if (responseStr == null)
            return "解析失败";
        try {
            JSONObject root = new JSONObject(responseStr);
            // This API is judged only by whether data is present, not by a status code.
            JSONObject data = root.optJSONObject("data");
            if (data == null)
                return "解析失败\n" + root.optString("message");
            StringBuilder sb = new StringBuilder(data.getString("tvName"));
            JSONArray playInfo = data.getJSONArray("playInfo");
            for (int i = 0; i < playInfo.length(); i++)
                sb.append("\n").append(playInfo.getJSONObject(i).getString("url"));
            return sb.toString();
        } catch (JSONException e) {
            Log.w("GetVideo", e.toString());
            return "解析失败";
        }
    }

    /** The playlist id that a video page's script sets, or "". */
    public static String extractPlaylistId(String html) {
        // Accepts "playlistId=123", "playlistId = '123'" or a double-quoted id; only the first
        // match is used.
        return MediaUrlResolver.firstGroup("playlistId\\s*=\\s*[\"']?(\\d+)", html);
    }
}
