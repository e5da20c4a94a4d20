/*
 * Runs one request on a worker thread and always replaces the list: fragment.history is cleared
 * first, and setItems gets append false. Each entry's name and singer form the title. Its songmid
 * or albummid, when present, lets QqMusicResultListener parse a song or open an album.
 */
package app.video.fetch;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixrato.getvideo.ui.QqMusicFragment;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.HttpUtil;

/**
 * With an albumMid, lists the album's songs; otherwise searches the words in keyword for songs
 * (isAlbum false) or albums (isAlbum true). The rows replace fragment.history and the dialog's list.
 */
public class QqMusicSearchTask implements Runnable {
    public final QqMusicFragment fragment;
    public final String albumMid;
    public final int page;
    public final String keyword;
    public final boolean isAlbum;

    public QqMusicSearchTask(QqMusicFragment fragment, String albumMid, int page, String keyword, boolean isAlbum) {
        this.fragment = fragment;
        this.albumMid = albumMid;
        this.page = page;
        this.keyword = keyword;
        this.isAlbum = isAlbum;
    }

    @Override
    public void run() {
        fragment.history.clear();
        try {
            // t is 8 when isAlbum, else 0; the album request ignores keyword and isAlbum.
            String str = !TextUtils.isEmpty(albumMid)
                    ? HttpUtil.get("http://c.y.qq.com/v8/fcg-bin/fcg_v8_album_info_cp.fcg?format=json&albummid=" + albumMid)
                    : HttpUtil.get("http://c.y.qq.com/soso/fcgi-bin/client_search_cp?format=json&t=" + (isAlbum ? "8" : "0")
                            + "&w=" + URLEncoder.encode(keyword, "UTF-8"));
            // A response that is not JSON with data.list throws here, and the catch below leaves
            // the list empty for the dialog.
            JSONArray list = new JSONObject(str).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                // Both name and singer are required; if either is missing, the remaining rows are
                // dropped.
                item.put("title", jobj.getString("name") + " - " + jobj.getString("singer"));
                if (jobj.has("songmid")) item.put("songmid", jobj.getString("songmid"));
                if (jobj.has("albummid")) item.put("albummid", jobj.getString("albummid"));
                fragment.history.add(item);
            }
        } catch (Exception e) {
            Log.w("GetVideo", e.toString());
        }
        Activity activity = fragment.getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dialog.setItems(fragment.history, false);
            }
        });
    }
}
