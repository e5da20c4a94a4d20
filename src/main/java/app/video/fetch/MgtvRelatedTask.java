/*
 * Fetches one page of related videos for a video id and fills fragment.results with one string map
 * per item. It then hands the list to the fragment's dialog on the UI thread. Every row repeats
 * the source video id and the page total so that MgtvClickHandler can request further pages.
 */
package app.video.fetch;

import android.app.Activity;

import com.ixrato.getvideo.ui.MgtvFragment;

import app.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgtvRelatedTask implements Runnable {
    public final MgtvFragment fragment;
    public final String videoId;
    public final int page;

    public MgtvRelatedTask(MgtvFragment fragment, String videoId, int page) {
        this.fragment = fragment;
        this.videoId = videoId;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // Results are cleared before the request, so each page replaces the shared list
            // instead of adding to it.
            this.fragment.results.clear();
            HashMap<String, Object> params = new HashMap<>();
            params.put("videoId", this.videoId);
            params.put("appVersion", "6.2.9");
            params.put("osType", "android");
            // pageCount carries the requested page number, so page 2 sends "2", with 30 items per
            // page.
            params.put("pageCount", "" + this.page);
            params.put("pageSize", "30");
            String str = HttpUtil.get("http://mobile.api.hunantv.com/v8/video/relative", params);
            JSONObject json = new JSONObject(str);
            JSONObject data = json.getJSONObject("data");
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> itemMap = new HashMap<>();
                itemMap.put("title", object.getString("title"));
                // A row holds clipId or plId, never both, and clipId wins when the item has both.
                if (object.has("clipId")) {
                    itemMap.put("clipId", object.getString("clipId"));
                } else if (object.has("plId")) {
                    itemMap.put("plId", object.getString("plId"));
                }
                itemMap.put("videoId", object.getString("videoId"));
                itemMap.put("original_videoId", this.videoId);
                itemMap.put("pageTotal", "" + data.getInt("pageTotal"));
                this.fragment.results.add(itemMap);
            }
        } catch (JSONException e) {
            // A JSON error stops the loop, but the dialog is still updated with the rows added so
            // far.
            e.printStackTrace();
        }

        Activity activity = this.fragment.getActivity();
        // Skipped when the fragment is no longer attached to an activity.
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.results, page != 1);
            }
        });
    }
}
