/*
 * Turns a Bilibili av address into play links with two requests. The view call gives the title and
 * cid, then the playurl call, asked for the quality in kind, gives the format and the segment
 * links. Any failure comes back as a plain string in place of the result.
 */
package app.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

// 哔哩哔哩：av号 -> 视频信息(cid) -> 播放地址；kind 是请求的清晰度("4" 高清 flv，"2" 流畅 mp4)
public class BilibiliParser {
    public static final String API = "http://api.bilibili.com/x";

    public static String resolveUrl(String address, String kind) throws JSONException {
        // For ".../video/av170001/" this is "170001"; an address without "av" and digits stops
        // here.
        String aid = MediaUrlResolver.firstGroup("av(\\d+)", address);
        if (aid.equals(""))
            return "地址无法识别";
        String str = HttpUtil.get(API + "/web-interface/view?aid=" + aid);
        if (str == null)
            return "解析失败";
        JSONObject view = new JSONObject(str);
        if (view.getInt("code") != 0)
            return view.getString("message");
        String title = view.getJSONObject("data").getString("title");
        String cid = view.getJSONObject("data").getString("cid");
        str = HttpUtil.get(API + "/player/playurl?avid=" + aid + "&cid=" + cid + "&quality=" + kind + "&otype=json");
        if (str == null)
            return "解析失败";
        JSONObject play = new JSONObject(str);
        if (play.getInt("code") != 0)
            return play.getString("message");
        JSONObject data = play.getJSONObject("data");
        // The result is the title, then the format, then one link per durl segment, each on its
        // own line; two segments make four lines.
        StringBuilder sb = new StringBuilder(title).append("\n").append(data.getString("format")).append("\n");
        JSONArray durl = data.getJSONArray("durl");
        for (int i = 0; i < durl.length(); i++)
            sb.append(durl.getJSONObject(i).getString("url")).append("\n");
        return sb.toString();
    }
}
