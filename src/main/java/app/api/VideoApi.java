/*
 * Resolves a BesTV address with a vid= number into its title and the play link of each quality,
 * with one request to the video API. Errors come back as message strings in place of the list.
 */
package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

// Bes：解析视频地址，列出各清晰度的播放地址
public class VideoApi {
    public static final String API = "http://api.bestv.com.cn/video";

    public static String getVideoUrls(String address) throws JSONException {
        String vid = MediaUrlResolver.firstGroup("vid=(\\d+)", address);
        if (vid.equals(""))
            return "地址无法识别";
        String str = HttpUtil.get(API + "/play?vid=" + vid);
        if (str == null)
            return "解析失败";
        JSONObject obj = new JSONObject(str);
        if (obj.getInt("code") != 0)
            return obj.getString("message");
        JSONObject data = obj.getJSONObject("data");
        StringBuilder sb = new StringBuilder(data.getString("title")).append("\n");
        JSONArray streams = data.getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            // Each line is "name：url", with a full-width colon, and ends in a newline.
            sb.append(stream.getString("name")).append("：").append(stream.getString("url")).append("\n");
        }
        return sb.toString();
    }
}
