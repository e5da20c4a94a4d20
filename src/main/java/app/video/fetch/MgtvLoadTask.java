/*
 * Loads MGTV listings into the fragment's shared results list, one string map per entry, then
 * hands that list to the fragment's dialog on the UI thread. Which of four requests runs depends
 * on which of category, query and searchKey is non-empty. The videoId, clipId and plId keys stored
 * here are the ones MgtvItemCallback reads back when an entry is picked. Page 1 clears earlier
 * results, so later pages append. A null HTTP answer to the first request returns early without
 * touching the dialog.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.MgtvFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.MediaUrlResolver;
import app.util.HttpUtil;

public class MgtvLoadTask implements Runnable {
    public final MgtvFragment fragment;
    public final String category;
    /**
     * page counts from 1. Page 1 clears results and makes the second argument of setItems false.
     */
    public final int page;
    public final String query, searchKey;

    /**
     * category, query and searchKey must be non-null, because each is compared with equals; an
     * empty string marks a value as unused.
     */
    public MgtvLoadTask(MgtvFragment fragment, String category, int page, String query, String searchKey) {
        this.fragment = fragment;
        this.category = category;
        this.page = page;
        this.query = query;
        this.searchKey = searchKey;
    }

    @Override
    public void run() {
        // A category lists its videos; otherwise a query searches the mobile API,
        // no search key loads the channel list and a search key searches the TV API.
        if (!category.equals("")) {
            // Only the first page clears, so the hitDocs of each later page are added after the
            // entries already shown.
            if (page == 1) fragment.results.clear();
            String url = "http://pianku.api.mgtv.com/rider/list/mobile?pn=" + page + "&fstlvlId=" + category;
            String str = HttpUtil.get(url);
            // A null answer returns before the UI callback at the end, so the dialog keeps its old
            // items.
            if (str == null) return;
            try {
                JSONObject jobj = new JSONObject(str);
                JSONArray jarr = jobj.getJSONObject("data").getJSONArray("hitDocs");
                for (int i = 0; i < jarr.length(); i++) {
                    jobj = jarr.getJSONObject(i);
                    HashMap<String, String> item = new HashMap<>();
                    String title = jobj.getString("title");
                    // Badge text, when present, is appended to the title after a space, so "Show"
                    // and "VIP" give "Show VIP".
                    if (jobj.has("rightCorner")) {
                        JSONObject corner = jobj.getJSONObject("rightCorner");
                        if (corner.has("text"))
                            title += " " + corner.getString("text");
                    }
                    item.put("title", title);
                    item.put("videoId", jobj.getString("playPartId"));
                    item.put("clipId", jobj.getString("clipId"));
                    item.put("original_channelId", category);
                    fragment.results.add(item);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if (!query.equals("")) {
            if (page == 1) fragment.results.clear();
            try {
                // The query is URL-encoded as UTF-8 before it is appended.
                String url = "http://mobileso.bz.mgtv.com/mobile/search/v3?app_version=6.2.9&pc=30&pn=" + page + "&q=" + URLEncoder.encode(query, "UTF-8");
                String str = HttpUtil.get(url);
                if (str == null) return;
                JSONObject jobj = new JSONObject(str);
                JSONArray conarr = jobj.getJSONObject("data").getJSONArray("contents");
                for (int j = 0; j < conarr.length(); j++) {
                    jobj = conarr.getJSONObject(j);
                    String type = jobj.getString("type");
                    // Only content blocks of these four types are read; any other block is skipped
                    // whole, with all its entries.
                    if (!(type.equals("video") || type.equals("qcross") || type.equals("ccross") || type.equals("media")))
                        continue;
                    JSONArray jarr = jobj.getJSONArray("data");
                    for (int i = 0; i < jarr.length(); i++) {
                        jobj = jarr.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<>();
                        String title = jobj.getString("title");
                        if (jobj.has("rightTopCorner")) {
                            JSONObject corner = jobj.getJSONObject("rightTopCorner");
                            if (corner.has("text"))
                                title += " " + corner.getString("text");
                        }
                        item.put("title", title);
                        if (jobj.has("dataUrl")) {
                            // dataUrl is decoded once, so that an encoded furl parameter is
                            // readable to the patterns below.
                            String dataUrl = URLDecoder.decode(jobj.getString("dataUrl"));
                            String furl;
                            // The pattern ending in '?' is tried first, so the captured address
                            // leaves out a trailing query string. With no '?' after furl=, the
                            // second pattern takes the rest of the string. If neither matches, no
                            // webUrl is stored.
                            if (MediaUrlResolver.matchesRegex("furl=(.*)\\?", dataUrl)) {
                                furl = MediaUrlResolver.firstGroup("furl=(.*)\\?", dataUrl);
                                item.put("webUrl", furl);
                            } else if (MediaUrlResolver.matchesRegex("furl=(.*)", dataUrl)) {
                                furl = MediaUrlResolver.firstGroup("furl=(.*)", dataUrl);
                                item.put("webUrl", furl);
                            }
                        }
                        String videoId = jobj.getString("partId");
                        String clipId = jobj.getString("clipId");
                        // dataType is 0 when absent and is otherwise parsed from a string. Values
                        // other than 0, 2 and 3 are only logged, and such entries get none of
                        // clipId, plId or dynamicId below.
                        int dataType = 0;
                        if (jobj.has("dataType")) {
                            dataType = Integer.parseInt(jobj.getString("dataType"));
                            if (!(dataType == 0 || dataType == 2 || dataType == 3))
                                Log.w("GetVideo", "dataType:" + dataType);
                        }
                        // When exactly one of partId and clipId is empty, the missing one is
                        // looked up through the video info API. When both are empty or both are
                        // set, no request is made. A null answer throws, which ends the whole
                        // search loop and shows only the entries added so far.
                        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(clipId)) {
                            url = "http://mobile.api.hunantv.com/v9/video/info?appVersion=6.2.9&osType=android&clipId=" + clipId;
                            String str2 = HttpUtil.get(url);
                            if (str2 == null) throw new JSONException("no answer: " + url);
                            JSONObject jobj2 = new JSONObject(str2);
                            videoId = jobj2.getJSONObject("data").getString("videoId");
                        } else if (!TextUtils.isEmpty(videoId) && TextUtils.isEmpty(clipId)) {
                            url = "http://mobile.api.hunantv.com/v9/video/info?appVersion=6.2.9&osType=android&videoId=" + videoId;
                            String str2 = HttpUtil.get(url);
                            if (str2 == null) throw new JSONException("no answer: " + url);
                            JSONObject jobj2 = new JSONObject(str2);
                            clipId = jobj2.getJSONObject("data").getString("clipId");
                        }
                        // videoId can still be empty here, when both ids came back empty.
                        item.put("videoId", videoId);
                        // For dataType 2 the clip id is stored as plId, which MgtvItemHandler
                        // builds into a /l/ address instead of /b/.
                        if (dataType == 0) item.put("clipId", clipId);
                        else if (dataType == 2) item.put("plId", clipId);
                        else if (dataType == 3) item.put("dynamicId", jobj.getString("dynamicId"));
                        item.put("original_search", query);
                        fragment.results.add(item);
                    }
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if (searchKey.equals("")) {
            // The channel list is not paged: results are always cleared and rebuilt, whatever page
            // holds.
            fragment.results.clear();
            String url = "http://pianku.api.mgtv.com/rider/channel-list-config?platform=mobile";
            String str = HttpUtil.get(url);
            if (str == null) return;
            try {
                JSONObject jobj = new JSONObject(str);
                JSONArray jarr = jobj.getJSONArray("data");
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++) {
                    jobj = jarr.getJSONObject(i);
                    JSONArray items = jobj.getJSONArray("items");
                    for (int j = 0; j < items.length(); j++) {
                        jobj = items.getJSONObject(j);
                        String channel = jobj.getString("fstlvlName");
                        // Channels are deduplicated by name across all groups. Only the first
                        // fstlvlId seen for a name is kept.
                        if (list.contains(channel)) continue;
                        list.add(channel);
                        HashMap<String, String> item = new HashMap<>();
                        item.put("title", channel);
                        item.put("fstlvlId", jobj.getString("fstlvlId"));
                        fragment.results.add(item);
                    }
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        } else {
            if (page == 1) fragment.results.clear();
            try {
                // The TV search reads two arrays, colls and then videos. Each entry costs one
                // extra info request to fill in its other id.
                String url = "http://ottso.api.mgtv.com/ott/so4tvapp/search?page_size=30&search_key=" + URLEncoder.encode(searchKey, "UTF-8") + "&page=" + page;
                String str = HttpUtil.get(url);
                if (str == null) return;
                JSONObject root = new JSONObject(str);
                JSONArray jarr = root.getJSONObject("data").getJSONArray("colls");
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", jobj.getString("name"));
                    String clipId = jobj.getString("clipId");
                    // colls entries carry only a clipId, so the matching videoId is fetched per
                    // entry. A null answer throws and skips the remaining entries of both arrays.
                    url = "http://ott.bz.mgtv.com/ott/v2/video/info?clipId=" + clipId;
                    String str2 = HttpUtil.get(url);
                    if (str2 == null) throw new JSONException("no answer: " + url);
                    JSONObject jobj2 = new JSONObject(str2);
                    String videoId = jobj2.getJSONObject("data").getString("videoId");
                    item.put("clipId", clipId);
                    item.put("videoId", videoId);
                    item.put("original_tvsearch", searchKey);
                    fragment.results.add(item);
                }
                jarr = root.getJSONObject("data").getJSONArray("videos");
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", jobj.getString("name"));
                    String videoId = jobj.getString("partId");
                    // videos entries carry a partId, which is stored as videoId, and the clipId is
                    // fetched for it.
                    url = "http://ott.bz.mgtv.com/ott/v2/video/info?partId=" + videoId;
                    String str2 = HttpUtil.get(url);
                    if (str2 == null) throw new JSONException("no answer: " + url);
                    JSONObject jobj2 = new JSONObject(str2);
                    String clipId = jobj2.getJSONObject("data").getString("clipId");
                    item.put("clipId", clipId);
                    item.put("videoId", videoId);
                    item.put("original_tvsearch", searchKey);
                    fragment.results.add(item);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                Log.w("GetVideo", e.toString());
            }
        }
        // getActivity() is null once the fragment is detached. The results then stay in the list,
        // but the dialog is not updated.
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The second argument is false only for page 1.
                fragment.dialog.setItems(fragment.results, page != 1);
            }
        });
    }
}
