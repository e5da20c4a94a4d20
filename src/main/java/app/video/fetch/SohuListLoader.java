/*
 * Builds one page of entries for the fragment's chooser dialog on a background thread. The branch
 * is picked in order from keyword, mode, albumId and cid: keyword search or album contents, each
 * against one of two APIs chosen by mode 0 or 1, then the albums of a category, and otherwise the
 * category list. Each branch clears the shared fragment.history list on page 1, parses the JSON
 * reply into string maps keyed by title and appends them. The dialog then receives the whole list
 * on the UI thread. Entries also record the query that produced them under keys such as
 * original_search, original_albumId and original_cid.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.SohuFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

// 搜狐视频：列表获取器
public class SohuListLoader implements Runnable {
    public final SohuFragment fragment;
    public final String keyword;
    /**
     * Only mode values 0 and 1 are tested; with any other value, a keyword or albumId matches no
     * branch and the cid or category branch runs instead.
     */
    public final int mode, page;
    public final String albumId, cid;

    public SohuListLoader(SohuFragment fragment, String keyword, int mode, int page, String albumId, String cid) {
        super();
        this.fragment = fragment;
        this.keyword = keyword;
        this.mode = mode;
        this.page = page;
        this.albumId = albumId;
        this.cid = cid;
    }

    @Override
    public void run() {
        // Branch order sets precedence: with mode 0 or 1, a non-empty keyword is used even when
        // albumId or cid is also set, and albumId beats cid.
        if(!TextUtils.isEmpty(keyword) && mode == 0) {   // 搜索
            // Clearing comes before the request, so a page-1 failure leaves history empty; an
            // early return on a null reply also skips the dialog refresh at the end.
            if(page == 1)
                fragment.history.clear();
            try {
                // URLEncoder.encode with UTF-8 percent-encodes the keyword, turning a space into
                // +. UTF-8 is always available, yet the checked UnsupportedEncodingException must
                // still be caught below. Results come 30 per page.
                String searchResultStr = HttpUtil.get(new StringBuilder("http://m.so.tv.sohu.com/search/new/keyword")
                        .append("?key=").append(URLEncoder.encode(keyword, "UTF-8"))
                        .append("&page_size=").append(30)
                        .append("&page=").append(page)
                        .toString());
                if(searchResultStr == null)
                    return;
                // The items array sits under data; each item must have album_name, aid and
                // total_video_count, or getString/getInt throws and the loop ends.
                JSONArray searchResultArray = new JSONObject(searchResultStr).getJSONObject("data").getJSONArray("items");
                for(int i = 0; i < searchResultArray.length(); i++) {
                    JSONObject ja = searchResultArray.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    file.put("title", ja.getString("album_name"));
                    String aid = ja.getString("aid");
                    if(ja.getInt("total_video_count") == 1) {   // 只有一个视频，直接获取视频列表
                        // For a single-video album, a second request reads page 1 of its videos
                        // and stores the first one's url_html5, so that entry can be played
                        // without opening the album; albums with any other count get no url key.
                        String albumRequestStr = HttpUtil.get(new StringBuilder("http://s1.api.tv.itc.cn/v4/album/videos")
                                .append("/").append(aid)
                                .append(".json?api_key=").append("YOUR_SOHU_API_KEY")
                                .append("&page=").append(1)
                                .append("&page_size=").append(20)
                                .toString());
                        // A null here ends the loop like a parse error. Items already added stay in
                        // history, and the UI update below still runs.
                        if(albumRequestStr == null)
                            throw new JSONException("no answer");
                        JSONObject albumObj = new JSONObject(albumRequestStr).getJSONObject("data");
                        JSONArray albumArr = albumObj.getJSONArray("videos");
                        // getJSONObject(0) throws JSONException if the videos array is empty,
                        // which stops the loop as a parse error.
                        file.put("url", albumArr.getJSONObject(0).getString("url_html5"));
                    }
                    // Every result keeps its aid as albumId and the search keyword as
                    // original_search, with or without a url.
                    file.put("albumId", aid);
                    file.put("original_search", keyword);
                    fragment.history.add(file);
                }
            } catch (JSONException e) {
                // Both handlers only log. The loop stops at the failing item, items already
                // appended stay, and the dialog update below still runs.
                Log.w("GetVideo", e.toString());
            } catch (UnsupportedEncodingException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if(!TextUtils.isEmpty(keyword) && mode == 1) {   // 搜索
            if(page == 1)
                fragment.history.clear();
            try {
                // Mode 1 search asks a second API for 10 results per page. It passes null as the
                // second argument and its client parameters as a map in the third, instead of an
                // api_key in the URL.
                String responseStr = HttpUtil.get(
                        new StringBuilder("http://api.ott.tv.cp45.ott.cibntv.net/ott-api-v4/v4/search/searchMainsite.json")
                                .append("?query=").append(URLEncoder.encode(keyword, "UTF-8"))
                                .append("&type=").append(0)
                                .append("&page=").append(page)
                                .append("&pageSize=").append(10)
                                .toString(),
                        null,
                        new HashMap<String, Object>() {{
                            // The double-brace initializer makes an anonymous HashMap subclass;
                            // the same five entries are rebuilt for each mode 1 request.
                            put("api_key", "YOUR_OTT_API_KEY");
                            put("gid", "YOUR_GID");
                            put("packageName", "com.sohuott.tv.vod");
                            put("partnerNo", "YOUR_PARTNER_NO");
                            put("productId", "11");
                        }});
                if(responseStr == null)
                    return;
                JSONArray albumArray = new JSONObject(responseStr).getJSONObject("data").getJSONArray("items");
                // Each result costs one more album-info request, so a full page of 10 results
                // takes 11 requests in all.
                for(int i = 0; i < albumArray.length(); i++) {
                    JSONObject ja = albumArray.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    file.put("title", ja.getString("title"));
                    String albumId = ja.getString("id");

                    String albumInfoResponseStr = HttpUtil.get(
                            new StringBuilder("http://api.ott.tv.cp45.ott.cibntv.net/ott-api-v4/v4/album/info.json")
                                    .append("?albumId=").append(albumId)
                                    .toString(),
                            null,
                            new HashMap<String, Object>() {{
                                put("api_key", "YOUR_OTT_API_KEY");
                                put("gid", "YOUR_GID");
                                put("packageName", "com.sohuott.tv.vod");
                                put("partnerNo", "YOUR_PARTNER_NO");
                                put("productId", "11");
                            }});
                    // A missing album-info reply is thrown as a JSONException, so the loop ends at
                    // this item and earlier entries are kept.
                    if(albumInfoResponseStr == null)
                        throw new JSONException("no answer");
                    JSONObject dd = new JSONObject(albumInfoResponseStr).getJSONObject("data");

                    // tvVerId and latestVideoCount are read as strings, and getString throws if
                    // either key is absent.
                    String tvVerId = dd.getString("tvVerId");
                    String latestVideoCount = dd.getString("latestVideoCount");
                    // tvVerId is stored only when latestVideoCount is exactly "1": "1" stores it,
                    // while "12" or "" do not.
                    if(!TextUtils.isEmpty(latestVideoCount) && latestVideoCount.equals("1"))
                        file.put("tvVerId", tvVerId);
                    // albumId is stored for every result, alongside the search keyword.
                    file.put("albumId", albumId);
                    file.put("original_search", keyword);
                    fragment.history.add(file);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            } catch (UnsupportedEncodingException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if(!TextUtils.isEmpty(albumId) && mode == 0) {   // 专辑中的视频
            if(page == 1)
                fragment.history.clear();
            try {
                // Reads the requested page of the album's videos, 20 per page, with the API key in
                // the URL; each video becomes an entry with its title and url_html5.
                String albumRequestStr = HttpUtil.get(new StringBuilder("http://s1.api.tv.itc.cn/v4/album/videos")
                        .append("/").append(albumId)
                        .append(".json?api_key=").append("YOUR_SOHU_API_KEY")
                        .append("&page=").append(page)
                        .append("&page_size=").append(20)
                        .toString());
                if(albumRequestStr == null)
                    return;
                JSONObject albumObj = new JSONObject(albumRequestStr).getJSONObject("data");
                JSONArray albumArr = albumObj.getJSONArray("videos");
                for(int i = 0; i < albumArr.length(); i++) {
                    JSONObject ja = albumArr.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    file.put("title", ja.getString("video_name"));
                    file.put("url", ja.getString("url_html5"));
                    // Entries here record their source album as original_albumId rather than
                    // albumId.
                    file.put("original_albumId", albumId);
                    fragment.history.add(file);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if(!TextUtils.isEmpty(albumId) && mode == 1) {
            if(page == 1)
                fragment.history.clear();
            try {
                // For mode 1 album contents, type, sortOrder and partner are fixed and only
                // albumId and page vary, with 20 videos per page; client parameters again go in
                // the third argument.
                String responseStr = HttpUtil.get(
                        new StringBuilder("http://api.ott.tv.cp45.ott.cibntv.net/ott-api-v4/v4/album/videos.json")
                                .append("?albumId=").append(albumId)
                                .append("&type=").append(0)
                                .append("&sortOrder=").append(1)
                                .append("&partner=").append("YOUR_PARTNER_NO")
                                .append("&page=").append(page)
                                .append("&pageSize=").append(20)
                                .toString(),
                        null,
                        new HashMap<String, Object>() {{
                            put("api_key", "YOUR_OTT_API_KEY");
                            put("gid", "YOUR_GID");
                            put("packageName", "com.sohuott.tv.vod");
                            put("partnerNo", "YOUR_PARTNER_NO");
                            put("productId", "11");
                        }});
                if(responseStr == null)
                    return;
                JSONObject dd = new JSONObject(responseStr).getJSONObject("data");
                // Videos sit one level deeper than in the other replies, under data.result.videos.
                JSONArray albumArray = dd.getJSONObject("result").getJSONArray("videos");
                for(int i = 0; i < albumArray.length(); i++) {
                    JSONObject data = albumArray.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    String title = data.getString("tvName");
                    file.put("title", title);
                    String playlistId = data.getString("playlistId");
                    String tvId = data.getString("tvVerId");
                    // The entry's playlistId fills both albumId and original_albumId, and its own
                    // tvVerId is kept; no url is set in this branch.
                    file.put("albumId", playlistId);
                    file.put("tvVerId", tvId);
                    file.put("original_albumId", playlistId);
                    fragment.history.add(file);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if(!TextUtils.isEmpty(cid)) {   // 列表中的分类
            if(page == 1)
                fragment.history.clear();
            try {
                // Lists the albums of category cid, 20 per page; plat and poid are fixed request
                // values.
                String listedStr = HttpUtil.get(
                        new StringBuilder("http://api.tv.sohu.com/v4/search/channel.json")
                                .append("?cid=").append(cid)
                                .append("&plat=").append(6)
                                .append("&poid=").append(1)
                                .append("&api_key=").append("YOUR_SOHU_API_KEY")
                                .append("&page=").append(page)
                                .append("&page_size=").append(20)
                                .toString());
                if(listedStr == null)
                    return;
                JSONArray listedArray = new JSONObject(listedStr).getJSONObject("data").getJSONArray("videos");
                for(int i = 0; i < listedArray.length(); i++) {
                    JSONObject ja = listedArray.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    file.put("title", ja.getString("album_name"));
                    String aid = ja.getString("aid");
                    if(ja.getInt("total_video_count") == 1) {   // 只有一个视频，直接获取视频列表
                        // This is the same single-video shortcut as in the search branch: one
                        // extra request fetches page 1 of the album and takes the first video's
                        // url_html5.
                        String albumRequestStr = HttpUtil.get(new StringBuilder("http://s1.api.tv.itc.cn/v4/album")
                                .append("/videos")
                                .append("/").append(aid)
                                .append(".json?api_key=").append("YOUR_SOHU_API_KEY")
                                .append("&page=").append(1)
                                .append("&page_size=").append(20)
                                .toString());
                        // As in the search branch, a null reply ends the loop through the catch
                        // below.
                        if(albumRequestStr == null)
                            throw new JSONException("no answer");
                        JSONObject albumObj = new JSONObject(albumRequestStr).getJSONObject("data");
                        JSONArray albumArr = albumObj.getJSONArray("videos");
                        file.put("url", albumArr.getJSONObject(0).getString("url_html5"));
                    }
                    file.put("albumId", aid);
                    // original_cid records the category the entry came from, in place of
                    // original_search.
                    file.put("original_cid", cid);
                    fragment.history.add(file);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        } else {   // 默认：分类列表
            if(page == 1)
                fragment.history.clear();
            try {
                // The category list comes in one request with no page parameter; each category
                // becomes an entry holding only its name as title and its cid.
                String cateCodesStr = HttpUtil.get(new StringBuilder("http://s1.api.tv.itc.cn/v6/mobile/channel/list.json")
                        .append("?plat=").append(6)
                        .append("&poid=").append(1)
                        .append("&api_key=").append("YOUR_SOHU_API_KEY")
                        .toString());
                if(cateCodesStr == null)
                    return;
                JSONArray cateArray = new JSONObject(cateCodesStr).getJSONObject("data").getJSONArray("cateCodes");
                for(int i = 0; i < cateArray.length(); i++) {
                    JSONObject ja = cateArray.getJSONObject(i);
                    HashMap<String, String> mapItem = new HashMap<>();
                    mapItem.put("title", ja.getString("name"));
                    mapItem.put("cid", ja.getString("cid"));
                    fragment.history.add(mapItem);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        }
        // This is reached after every branch that did not return on a null reply, caught
        // exceptions included, so the dialog shows whatever part of the page was gathered.
        Activity activity = fragment.getActivity();
        // getActivity() returns null once the fragment is detached, and the update is then
        // skipped.
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // page != 1 is false only for page 1, the call that began from a cleared list.
                fragment.dialog.setItems(fragment.history, page != 1);
            }
        });
    }
}
