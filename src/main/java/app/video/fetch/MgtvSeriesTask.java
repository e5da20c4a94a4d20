package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrato.getvideo.ui.MgtvFragment;

import app.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the series list for a playlist or clip into fragment.results and shows it on the UI
 * thread. plId is sent when non-empty; otherwise clipId is sent.
 */
public class MgtvSeriesTask implements Runnable {
    public final MgtvFragment fragment;
    public final String playlistId;
    public final String clipId;

    public MgtvSeriesTask(MgtvFragment fragment, String str, String str2) {
        this.fragment = fragment;
        this.playlistId = str;
        this.clipId = str2;
    }

    @Override
    public void run() {
        try {
            // The list is cleared before the request, so a failed request leaves an empty list
            // that is still shown.
            this.fragment.results.clear();
            HashMap<String, Object> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(this.playlistId)) {
                hashMap.put("plId", this.playlistId);
            } else {
                hashMap.put("clipId", this.clipId);
            }
            hashMap.put("appVersion", "6.2.9");
            hashMap.put("osType", "android");
            String response = HttpUtil.get("http://mobile.api.hunantv.com/v9/video/info", hashMap);
            JSONArray jSONArray = new JSONObject(response).getJSONObject("data").getJSONArray("series");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("title", jSONObject2.getString("title"));
                // Each item keeps clipId, or else plId, or neither of the two.
                if (jSONObject2.has("clipId")) {
                    hashMap2.put("clipId", jSONObject2.getString("clipId"));
                } else if (jSONObject2.has("plId")) {
                    hashMap2.put("plId", jSONObject2.getString("plId"));
                }
                this.fragment.results.add(hashMap2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity activity = this.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MgtvFragment mgtvFragment = MgtvSeriesTask.this.fragment;
                mgtvFragment.dialog.setItems(MgtvSeriesTask.this.fragment.results, false);
            }
        });
    }
}
