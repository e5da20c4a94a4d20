/*
 * Loads PPTV entries into the fragment's shared results list, then hands the list to its dialog on
 * the UI thread. A non-empty keyword runs a paged search against one of two endpoints, chosen by
 * source. Otherwise a non-empty jsonData, holding one entry's own JSON, is expanded into its
 * sub-channels. Each map holds the title and id that PptvItemCallback turns into an id= input.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.PptvFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HttpUtil;

public class PptvLoadTask implements Runnable {
    public final PptvFragment fragment;
    public final String keyword;
    public final int page;
    public final int source;
    public final String jsonData;

    public PptvLoadTask(PptvFragment fragment, String keyword, int page, int source, String jsonData) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.page = page;
        this.source = source;
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(keyword)) {
            if (page == 1) fragment.results.clear();
            try {
                // source 0 uses the phone search endpoint and any other value uses the TV one;
                // both take the page and the encoded keyword.
                String url = source == 0
                        ? "http://so.api.pptv.com/uniSearch.api?auth=1&appver=7.1.0&appplt=android3&appid=com.pplive.androidphone&ps=32&pn=" + page + "&kw=" + URLEncoder.encode(keyword, "UTF-8")
                        : "http://so.ott.api.cp61.ott.cibntv.net/uniSearch.api?auth=1&appver=4.1.4&appplt=atv&appid=PPTVATVSafe&ps=32&pn=" + page + "&kw=" + URLEncoder.encode(keyword, "UTF-8");
                String str = HttpUtil.get(url);
                // A null answer is turned into a JSONException, so it is logged and the dialog
                // below is still refreshed.
                if (str == null) throw new JSONException("no answer: " + url);
                JSONObject jobj = new JSONObject(str);
                // Only the first scopedVideosList group is read. If that list is empty, the call
                // throws and no entries are added.
                JSONArray jarr = jobj.getJSONObject("result").getJSONObject("videoResult")
                        .getJSONArray("scopedVideosList").getJSONObject(0).getJSONArray("videos");
                for (int i = 0; i < jarr.length(); i++) {
                    jobj = jarr.getJSONObject(i);
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", jobj.getString("title"));
                    item.put("id", jobj.getString("id"));
                    item.put("original_search", keyword);
                    // The whole video object is kept as subChannels, so the sub-channel branch can
                    // later read both its title and its subChannels array.
                    if (jobj.has("subChannels"))
                        item.put("subChannels", jobj.toString());
                    fragment.results.add(item);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                Log.w("GetVideo", e.toString());
            }
        } else if (!TextUtils.isEmpty(jsonData)) {
            // Sub-channels always replace the list. Each title joins the parent's title and the
            // child's, so "Show" and "Part 1" give "Show Part 1".
            fragment.results.clear();
            try {
                JSONObject parent = new JSONObject(jsonData);
                JSONArray jarr = parent.getJSONArray("subChannels");
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobj = jarr.getJSONObject(i);
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", parent.getString("title") + " " + jobj.getString("title"));
                    item.put("id", jobj.getString("id"));
                    fragment.results.add(item);
                }
            } catch (JSONException e) {
                Log.w("GetVideo", e.toString());
            }
        }
        // When neither keyword nor jsonData is set, the list is left as it is but still handed to
        // the dialog. setItems gets true for any page after 1.
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.results, page != 1);
            }
        });
    }
}
