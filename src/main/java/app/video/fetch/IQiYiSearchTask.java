/*
 * The album or channel request and the web search share addRows, while the TV search and the
 * channel list build their rows inline. Every row except the channel rows goes through newRow, so
 * it carries all four request fields for IQiYiResultListener to page with. The rows are published
 * to the dialog on the UI thread.
 */
package app.video.fetch;

import android.app.Activity;
import android.util.Log;

import com.ixrato.getvideo.ui.IQiYiFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

/**
 * Fills the fragment's items from one request, chosen by which of url, aid, searchKey and
 * tvSearchKey is non-empty (none: the channel list), then hands them to the dialog. Page 1
 * starts a fresh list, later pages are appended.
 */
public class IQiYiSearchTask implements Runnable {
    public final IQiYiFragment fragment;
    public final String tvSearchKey;
    public final int page;
    public final String searchKey;
    public final String url;
    public final String aid;

    public IQiYiSearchTask(IQiYiFragment fragment, String tvSearchKey, int page, String searchKey, String url, String aid) {
        this.fragment = fragment;
        this.tvSearchKey = tvSearchKey;
        this.page = page;
        this.searchKey = searchKey;
        this.url = url;
        this.aid = aid;
    }

    @Override
    public void run() {
        if (page == 1) fragment.items.clear();
        try {
            // Both fields are compared with equals, so all four must be non-null;
            // IQiYiResultListener passes "" for the ones it does not use.
            if (!url.equals("") || !aid.equals("")) {
                // url is an album's episode list (from SiteParsers.iqiyiEpisodeListUrl); aid is a
                // channel's or an album's id.
                String api = !url.equals("") ? url : "http://pcw-api.iqiyi.com/albums/album/avlistinfo?size=20&aid=" + aid;
                // The page is added with &, so url must already hold a query string; for example,
                // aid 123 and page 2 give ...avlistinfo?size=20&aid=123&page=2.
                String str = HttpUtil.get(api + "&page=" + page);
                // A null response returns without updating the dialog.
                if (str == null) return;
                JSONObject data = new JSONObject(str).getJSONObject("data");
                // The response's parent goes on every row, so confirm can step up one level.
                addRows(data.getJSONArray("list"), data.getString("parent"));
            } else if (!searchKey.equals("")) {
                String str = HttpUtil.get("http://search.video.iqiyi.com/o?pageSize=20&key=" + URLEncoder.encode(searchKey, "UTF-8") + "&pageNum=" + page);
                if (str == null) return;
                // Search rows get no parent, so confirm on them does nothing.
                addRows(new JSONObject(str).getJSONObject("data").getJSONArray("list"), null);
            } else if (!tvSearchKey.equals("")) {
                String str = HttpUtil.get("http://tv.api.iqiyi.com/search/v1?ps=20&keyword=" + URLEncoder.encode(tvSearchKey, "UTF-8") + "&pn=" + page);
                if (str == null) return;
                JSONArray jarr = new JSONObject(str).getJSONArray("result");
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    HashMap<String, String> item = newRow(jobj.getString("title"));
                    // An album row opens its list with qipuId as aid; any other type becomes a
                    // play address keyed by tvid.
                    if (jobj.getString("type").equals("album")) item.put("aid", jobj.getString("qipuId"));
                    else item.put("url", "http://www.iqiyi.com/play?tvid=" + jobj.getString("qipuId"));
                    fragment.items.add(item);
                }
            } else {
                String str = HttpUtil.get("http://pcw-api.iqiyi.com/list/channels");
                if (str == null) return;
                JSONArray jarr = new JSONObject(str).getJSONArray("data");
                // Channel rows carry no original_* keys: the channel list has no further pages.
                for (int i = 0; i < jarr.length(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", jarr.getJSONObject(i).getString("name"));
                    item.put("aid", jarr.getJSONObject(i).getString("channelId"));
                    fragment.items.add(item);
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // Only these two types are caught; any other exception skips the dialog update.
            Log.w("GetVideo", e.toString());
        }
        // With no activity the fragment is detached, and the dialog is not touched.
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.items, page != 1);
            }
        });
    }

    /** Album rows open their list (aid), video rows carry their page (url); parent is kept for back. */
    private void addRows(JSONArray jarr, String parent) throws JSONException {
        for (int i = 0; i < jarr.length(); i++) {
            JSONObject jobj = jarr.getJSONObject(i);
            HashMap<String, String> item = newRow(jobj.getString("name"));
            // A row without albumId needs playUrl; if it is missing, a JSONException drops the
            // rest of the page.
            if (jobj.has("albumId")) item.put("aid", jobj.getString("albumId"));
            else item.put("url", jobj.getString("playUrl"));
            if (parent != null) item.put("original_parent", parent);
            fragment.items.add(item);
        }
    }

    /**
     * Puts all four request fields in the row, empty ones included, so the listener's original_url
     * check passes and the same request can be replayed with another page.
     */
    private HashMap<String, String> newRow(String title) {
        HashMap<String, String> item = new HashMap<>();
        item.put("title", title);
        item.put("original_url", url);
        item.put("original_aid", aid);
        item.put("original_search", searchKey);
        item.put("original_tvsearch", tvSearchKey);
        return item;
    }
}
