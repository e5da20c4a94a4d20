/*
 * Runs one page of a video search off the UI thread and shows it in the fragment's chooser.
 * Results go into fragment.items, which is cleared on page 1. Each row holds its title, an av
 * address built from aid, and the search words under original_search, so BiliBiliResultListener
 * can ask for the next page. setItems then runs on the UI thread, with append true after page 1.
 */
package app.video.fetch;

import android.app.Activity;
import android.util.Log;

import com.ixrato.getvideo.ui.BiliBiliFragment;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.BilibiliParser;
import app.util.HttpUtil;

// 哔哩哔哩：搜索视频，page 是页码
public class BiliBiliSearchTask implements Runnable {
    public final BiliBiliFragment fragment;
    public final String words;
    public final int page;

    public BiliBiliSearchTask(BiliBiliFragment fragment, String words, int page) {
        this.fragment = fragment;
        this.words = words;
        this.page = page;
    }

    @Override
    public void run() {
        if (page == 1)
            fragment.items.clear();
        try {
            String str = HttpUtil.get(BilibiliParser.API + "/web-interface/search/type?search_type=video&keyword="
                    + URLEncoder.encode(words, "UTF-8") + "&page=" + page + "&pagesize=10");
            // A null response returns before the dialog update.
            if (str == null)
                return;
            JSONArray arr = new JSONObject(str).getJSONObject("data").getJSONArray("result");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject ja = arr.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                item.put("title", ja.getString("title"));
                item.put("url", "http://www.bilibili.com/video/av" + ja.getString("aid"));
                item.put("original_search", words);
                fragment.items.add(item);
            }
        } catch (Exception e) {
            // Errors are only logged; rows already added are still shown.
            Log.w("GetVideo", e.toString());
        }
        // Skipped when the fragment has no activity.
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.items, page != 1);
            }
        });
    }
}
