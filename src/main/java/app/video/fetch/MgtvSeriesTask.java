/*
 * Fetches the series list for a playlist or a clip and fills fragment.results with a title plus a
 * clipId or plId for each episode. It then shows the list in the fragment's dialog on the UI
 * thread.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrato.getvideo.ui.MgtvFragment;

import app.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgtvSeriesTask implements Runnable {
    public final MgtvFragment fragment;
    public final String playlistId;
    public final String clipId;

    public MgtvSeriesTask(MgtvFragment fragment, String playlistId, String clipId) {
        this.fragment = fragment;
        this.playlistId = playlistId;
        this.clipId = clipId;
    }

    @Override
    public void run() {
        try {
            this.fragment.results.clear();
            HashMap<String, Object> params = new HashMap<>();
            // A non-empty playlist id is sent as plId; otherwise the clip id is sent, even when it
            // is empty.
            if (!TextUtils.isEmpty(this.playlistId)) {
                params.put("plId", this.playlistId);
            } else {
                params.put("clipId", this.clipId);
            }
            params.put("appVersion", "6.2.9");
            params.put("osType", "android");
            String response = HttpUtil.get("http://mobile.api.hunantv.com/v9/video/info", params);
            // Reads data.series from the reply; a missing key raises JSONException and leaves the
            // cleared results empty.
            JSONArray series = new JSONObject(response).getJSONObject("data").getJSONArray("series");
            for (int i = 0; i < series.length(); i++) {
                JSONObject item = series.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                row.put("title", item.getString("title"));
                if (item.has("clipId")) {
                    row.put("clipId", item.getString("clipId"));
                } else if (item.has("plId")) {
                    row.put("plId", item.getString("plId"));
                }
                this.fragment.results.add(row);
            }
        } catch (JSONException e) {
            // On a JSON error the dialog still receives whatever rows were parsed before it.
            e.printStackTrace();
        }
        Activity activity = this.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always passes false, since this task tracks no page number.
                fragment.dialog.setItems(fragment.results, false);
            }
        });
    }
}
