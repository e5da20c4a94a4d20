/*
 * Builds a parameter map for one page and fetches it with HttpUtil.get(url, params). Whether plid
 * is empty decides both the id parameter and the endpoint. Each list entry becomes a row with
 * title, videoId, the ids and pageTotal, and the rows are posted to the dialog on the UI thread.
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

/**
 * Loads one page of up to 30 videos of a playlist (plid) or a clip (clipId, from a /b/
 * address) into fragment.results. plid wins when both are set.
 */
public class MgtvListTask implements Runnable {
    public final MgtvFragment fragment;
    public final int page;
    public final String plid;
    public final String clipId;

    public MgtvListTask(MgtvFragment fragment, int page, String plid, String clipId) {
        this.fragment = fragment;
        this.page = page;
        this.plid = plid;
        this.clipId = clipId;
    }

    @Override
    public void run() {
        try {
            // Emptied for every page, so it holds only this page's rows when handed to the dialog.
            this.fragment.results.clear();
            HashMap<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(this.plid)) {
                params.put("plId", this.plid);
            } else {
                params.put("clipId", this.clipId);
            }
            // These fixed client fields go with each request; page and size are sent as strings
            // too.
            params.put("appVersion", "6.2.9");
            params.put("osType", "android");
            params.put("pageCount", "" + this.page);
            params.put("pageSize", "30");
            // With plid empty, the clip endpoint is used even when clipId is empty as well.
            String str = HttpUtil.get(!TextUtils.isEmpty(this.plid) ? "http://mobile.api.hunantv.com/v8/video/pllist" : "http://mobile.api.hunantv.com/v8/video/list", params);
            JSONObject data = new JSONObject(str).getJSONObject("data");
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> itemMap = new HashMap<>();
                itemMap.put("title", object.getString("title"));
                itemMap.put("videoId", object.getString("videoId"));
                // Each row keeps, under plId or clipId, only the id that chose the request.
                if (!TextUtils.isEmpty(this.plid)) {
                    itemMap.put("plId", this.plid);
                } else {
                    itemMap.put("clipId", this.clipId);
                }
                // Every item carries the original ids and pageTotal, so MgtvItemCallback can ask
                // for the next page from any of them.
                itemMap.put("original_clipId", this.clipId);
                itemMap.put("original_plId", this.plid);
                // Read for every row, so a response without pageTotal fails on the first row, and
                // the page is shown empty.
                itemMap.put("pageTotal", "" + data.getInt("pageTotal"));
                this.fragment.results.add(itemMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Activity activity = this.fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MgtvListTask.this.fragment.dialog.setItems(MgtvListTask.this.fragment.results, MgtvListTask.this.page != 1);
            }
        });
    }
}
