/*
 * Fetches one page of the Bes list on a worker thread and hands it to the fragment's chooser
 * dialog. The request is picked by the first non-empty field: keyword, then itemMore, then itemVid
 * "0" for the category list, and otherwise the videos of itemCid. Each row gets a title plus
 * either a cid or a play url tagged with the original_* key that BesFragmentCallback reads to
 * page. Rows gather in fragment.items, and setItems runs on the UI thread with append set after
 * page 1.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.BesFragment;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.VideoApi;
import app.util.HttpUtil;

// Bes：列表获取器。keyword 搜索词，itemMore 剧集的 vid，itemVid "0" 分类，itemCid 分类中的视频；page 是页码
public class BesLoadTask implements Runnable {
    public final BesFragment fragment;
    public final String itemVid;
    public final String itemCid;
    public final int page;
    public final String keyword;
    public final String itemMore;

    public BesLoadTask(BesFragment fragment, String itemVid, String itemCid, int page, String keyword, String itemMore) {
        this.fragment = fragment;
        this.itemVid = itemVid;
        this.itemCid = itemCid;
        this.page = page;
        this.keyword = keyword;
        this.itemMore = itemMore;
    }

    @Override
    public void run() {
        if (page == 1)
            fragment.items.clear();
        try {
            String str;
            String key, value;
            if (!TextUtils.isEmpty(keyword)) {   // 搜索
                str = HttpUtil.get(VideoApi.API + "/search?keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&page=" + page + "&size=10");
                key = "original_page";
                value = keyword;
            } else if (!TextUtils.isEmpty(itemMore)) {   // 剧集
                str = HttpUtil.get(VideoApi.API + "/episodes?vid=" + itemMore + "&page=" + page + "&size=10");
                key = "original_more";
                value = itemMore;
            } else if ("0".equals(itemVid)) {   // 分类
                str = HttpUtil.get(VideoApi.API + "/categories");
                // A null key marks the category list, which has no paging, so its rows get no
                // original_* tag.
                key = null;
                value = null;
            } else {   // 分类中的视频
                str = HttpUtil.get(VideoApi.API + "/list?cid=" + itemCid + "&page=" + page + "&size=10");
                key = "original_cid";
                value = itemCid;
            }
            // A null response ends the task here, before the dialog update below.
            if (str == null)
                return;
            JSONArray arr = new JSONObject(str).getJSONArray("data");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject ja = arr.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                if (key == null) {
                    item.put("title", ja.getString("name"));
                    item.put("cid", ja.getString("cid"));
                } else {
                    item.put("title", ja.getString("title"));
                    // The vid becomes a play page address, which BesFragmentCallback puts into the
                    // input and parses.
                    item.put("url", "http://www.bestv.com.cn/play?vid=" + ja.getString("vid"));
                    item.put(key, value);
                }
                fragment.items.add(item);
            }
        } catch (Exception e) {
            // A parse error or a missing field is only logged; rows added before it stay and the
            // dialog is still updated.
            Log.w("GetVideo", e.toString());
        }
        // Once the fragment is detached this is null, and the dialog is left untouched.
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.items, page != 1);
            }
        });
    }
}
