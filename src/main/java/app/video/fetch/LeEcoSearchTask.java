package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.LeEcoFragment;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.HttpUtil;

/**
 * Lists the search results for the words (passed as url), or the episodes of album aid when aid is
 * set, on the phone API (flag 0) or the TV API (flag 1). Results go to fragment.items and the
 * dialog; page 1 starts a new list.
 */
public class LeEcoSearchTask implements Runnable {
    public final LeEcoFragment fragment;
    public final String url;
    public final int page;
    public final int flag;
    public final String searchKey;
    public final String aid;

    public LeEcoSearchTask(LeEcoFragment fragment, String url, int page, int flag, String searchKey, String aid) {
        this.fragment = fragment;
        this.url = url;
        this.page = page;
        this.flag = flag;
        this.searchKey = searchKey;
        this.aid = aid;
    }

    @Override
    public void run() {
        if (page == 1) fragment.items.clear();
        try {
            String host = flag == 0 ? "http://api.mob.le.com" : "http://api.itv.le.com";
            String str = TextUtils.isEmpty(aid)
                    ? HttpUtil.get(host + "/search?wd=" + URLEncoder.encode(url, "UTF-8"))
                    : HttpUtil.get(host + "/album?aid=" + aid);
            JSONArray list = new JSONObject(str).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                item.put("title", jobj.getString("title"));
                // An album row carries aid and lists its episodes when chosen; a video row carries vid.
                if (jobj.has("aid")) item.put("aid", jobj.getString("aid"));
                if (jobj.has("vid")) item.put("vid", jobj.getString("vid"));
                fragment.items.add(item);
            }
        } catch (Exception e) {
            Log.w("GetVideo", e.toString());
        }
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.items, page != 1);
            }
        });
    }
}
