/*
 * Fetches one page of listings from a JSON video API on a background thread, turns each listed
 * item into a title/url map in the fragment's shared videoItems list, and then hands that list to
 * the fragment's dialog on the UI thread. Page 1 replaces the list, and any later page extends it.
 */
package app.video.fetch;

import android.app.Activity;

import com.ixrato.getvideo.ui.CntvFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;
import app.util.text.StringHelper;

// 央视：列表获取器
public class CntvListLoader implements Runnable {
    public final CntvFragment fragment;
    public final int page;

    public CntvListLoader(CntvFragment fragment, int page) {
        super();
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        // The list is cleared before the request is sent, so a failed first page leaves it empty.
        if(page == 1)
            fragment.videoItems.clear();
        // Only p changes between calls; the page size n=20 and the JSON format are fixed.
        String albumInfoJSONStr = HttpUtil.get(StringHelper.newBuilder("http://api.cntv.cn/video/getVideoList4k?serviceId=cctv4k&p=")
                .append(page)
                .append("&n=20&t=json")
                .toString());
        // A null reply returns at once and skips the dialog refresh, whereas a parse error is only
        // printed and still reaches it.
        if(albumInfoJSONStr == null)
            return;
        try {
            JSONArray albumArr = new JSONObject(albumInfoJSONStr).getJSONObject("data").getJSONArray("list");
            for(int i = 1; i < albumArr.length(); i++) {   // 跳过第0项
                HashMap<String, String> file = new HashMap<>();
                file.put("title", albumArr.getJSONObject(i).getString("title"));
                file.put("url", albumArr.getJSONObject(i).getString("url"));
                fragment.videoItems.add(file);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // page != 1 is false only for the first page, which is the one call that started
                // from a cleared list.
                fragment.dialog.setItems(fragment.videoItems, page != 1);
            }
        });
    }
}
