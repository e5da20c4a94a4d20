/*
 * Loads entries for the fragment's chooser dialog on a background thread in one of three ways: a
 * keyword search, a category table built in place when both keyword and cid are empty, or one page
 * of a category listing by cid. Entries go into the shared fragment.entries list as string maps
 * holding a title plus either a url or a cid. The list is then passed to the dialog on the UI
 * thread. A null reply is thrown as a JSONException inside the try, so unlike an early return it
 * still leads to the dialog update.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.WasuFragment;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

// 华数：列表获取器
public class WasuListLoader implements Runnable {
    public final WasuFragment fragment;
    public final String keyword, cid;
    public final int page;

    public WasuListLoader(WasuFragment fragment, String keyword, int page, String cid) {
        super();
        this.fragment = fragment;
        this.keyword = keyword;
        this.page = page;
        this.cid = cid;
    }

    @Override
    public void run() {
        // A non-empty keyword wins over cid. The search URL carries no page or size, so page only
        // decides whether entries is cleared first.
        if (!TextUtils.isEmpty(keyword)) {   // 搜索
            if (page == 1)
                fragment.entries.clear();
            try {
                String searchResultStr = HttpUtil.get(new StringBuilder("http://clientapi.wasu.cn/Phone/search/keyword")
                        .append("/")
                        .append(URLEncoder.encode(keyword))
                        .toString());
                if (searchResultStr == null)
                    throw new JSONException("no answer");
                // This reply is a bare JSON array, not an object, and each item's address is read
                // from its info field into url.
                JSONArray searchResultArray = new JSONArray(searchResultStr);
                for (int i = 0; i < searchResultArray.length(); i++) {
                    JSONObject ja = searchResultArray.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    file.put("title", ja.getString("name"));
                    file.put("url", ja.getString("info"));
                    fragment.entries.add(file);
                }
            } catch (Exception e) {
                Log.w("GetVideo", e.toString());
            }
        } else if (TextUtils.isEmpty(cid)) {   // 显示分类
            fragment.entries.clear();
            try {
                // Only title and url are read from each entry: url is the listing's path, which
                // names a class within a cid where one is given (网络剧, 微影院).
                JSONArray cateArray = new JSONArray("[{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"电视剧\",\"statictypename\":\"sdj\",\"tsort\":1,\"typename\":\"dsj\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":1,\"cid\":\"11\",\"url\":\"11\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"电影\",\"statictypename\":\"dy\",\"tsort\":2,\"typename\":\"dy\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":1,\"cid\":\"1\",\"url\":\"1\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"动漫\",\"statictypename\":\"dm\",\"tsort\":3,\"typename\":\"dm\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":1,\"cid\":\"19\",\"url\":\"19\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"综艺\",\"statictypename\":\"zy\",\"tsort\":4,\"typename\":\"zy\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"37\",\"url\":\"37\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"资讯\",\"statictypename\":\"zx\",\"tsort\":7,\"typename\":\"zx\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"22\",\"url\":\"22\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"娱乐\",\"statictypename\":\"yl\",\"tsort\":8,\"typename\":\"yl\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"26\",\"url\":\"26\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"少儿\",\"statictypename\":\"se\",\"tsort\":5,\"typename\":\"se\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"600\",\"url\":\"600\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"网络剧\",\"statictypename\":\"wlj\",\"tsort\":9,\"typename\":\"wlj\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":1,\"cid\":\"11\",\"url\":\"11/class/245\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"微影院\",\"statictypename\":\"wdy\",\"tsort\":10,\"typename\":\"wdy\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"11\",\"url\":\"1/class/255\",\"ishot\":1},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"片花\",\"statictypename\":\"ph\",\"tsort\":11,\"typename\":\"ph\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"220\",\"url\":\"220\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"教育\",\"statictypename\":\"jy\",\"tsort\":12,\"typename\":\"jy\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"160\",\"url\":\"160\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"原创\",\"statictypename\":\"yc\",\"tsort\":13,\"typename\":\"yc\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"91\",\"url\":\"91\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"体育\",\"statictypename\":\"ty\",\"tsort\":14,\"typename\":\"ty\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"32\",\"url\":\"32\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"综合\",\"statictypename\":\"zh\",\"tsort\":15,\"typename\":\"zh\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"48\",\"url\":\"48\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"生活\",\"statictypename\":\"sh\",\"tsort\":16,\"typename\":\"sh\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"137\",\"url\":\"137\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"汽车\",\"statictypename\":\"qc\",\"tsort\":19,\"typename\":\"qc\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"102\",\"url\":\"102\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"搞笑\",\"statictypename\":\"gx\",\"tsort\":18,\"typename\":\"gx\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"650\",\"url\":\"650\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"游戏\",\"statictypename\":\"yx\",\"tsort\":17,\"typename\":\"yx\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"700\",\"url\":\"700\",\"ishot\":0},{\"icon\":\"http://wxtg.wasu.cnnull\",\"title\":\"旅游\",\"statictypename\":\"ly\",\"tsort\":20,\"typename\":\"ly\",\"iconp\":\"http://wxtg.wasu.cnnull\",\"showtype\":0,\"cid\":\"55\",\"url\":\"55\",\"ishot\":0}]");
                for (int i = 0; i < cateArray.length(); i++) {
                    JSONObject ja = cateArray.getJSONObject(i);
                    HashMap<String, String> mapItem = new HashMap<>();
                    mapItem.put("title", ja.getString("title"));
                    // The url field, not cid, is stored under the cid key. The first table entry
                    // gives "11", while the one whose url is "11/class/245" gives that whole path,
                    // which the listing request below places right after /cid/.
                    mapItem.put("cid", ja.getString("url"));
                    fragment.entries.add(mapItem);
                }
            } catch (JSONException e) {
                // The table is a fixed literal, so this handler only prints a stack trace.
                e.printStackTrace();
            }
        } else {   // 列表中的分类
            if (page == 1)
                fragment.entries.clear();
            try {
                // Asks for page `page` of the category sorted by time, 18 items per page; for cid
                // "11/class/245" and page 2, the path ends
                // /cid/11/class/245/sort/time/p/2/limit/18.
                String listedStr = HttpUtil.get(new StringBuilder("http://clientapi.wasu.cn/Phone/listed2/cid")
                        .append("/")
                        .append(cid)
                        .append("/sort").append("/").append("time")
                        .append("/p")
                        .append("/")
                        .append(page)
                        .append("/limit")
                        .append("/")
                        .append(18)
                        .toString());
                if (listedStr == null)
                    throw new JSONException("no answer");
                JSONObject listedObj = new JSONObject(listedStr);
                // Listing items sit under datas in a top-level object; each must have title and
                // url, or the loop stops at it.
                JSONArray listedArray = listedObj.getJSONArray("datas");
                for (int i = 0; i < listedArray.length(); i++) {
                    JSONObject ja = listedArray.getJSONObject(i);
                    HashMap<String, String> file = new HashMap<>();
                    file.put("title", ja.getString("title"));
                    file.put("url", ja.getString("url"));
                    // original_cid keeps the category so the dialog callback can fetch further
                    // pages of it or go back to the table.
                    file.put("original_cid", cid);
                    fragment.entries.add(file);
                }
            } catch (Exception e) {
                Log.w("GetVideo", e.toString());
            }
        }
        // This also runs after a caught exception, and after a null response.
        Activity activity = fragment.getActivity();
        // getActivity() is null once the fragment is detached, and the refresh is then skipped.
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // page != 1 is false only for the first page; the table branch uses page nowhere
                // but here.
                fragment.dialog.setItems(fragment.entries, page != 1);
            }
        });
    }
}
