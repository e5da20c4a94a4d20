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
 * With an album id, lists the album's songs; otherwise searches the words in vid for songs
 * (isAlbum false) or albums (isAlbum true). The rows replace fragment.history and the dialog's list.
 */
public class QqMusicSearchTask implements Runnable {
    public final QqMusicFragment fragment;
    public final String id;
    public final int source;
    public final String vid;
    public final boolean isAlbum;

    public QqMusicSearchTask(QqMusicFragment fragment, String id, int source, String vid, boolean isAlbum) {
        this.fragment = fragment;
        this.id = id;
        this.source = source;
        this.vid = vid;
        this.isAlbum = isAlbum;
    }

    @Override
    public void run() {
        fragment.history.clear();
        try {
            String str = !TextUtils.isEmpty(id)
                    ? HttpUtil.get("http://c.y.qq.com/v8/fcg-bin/fcg_v8_album_info_cp.fcg?format=json&albummid=" + id)
                    : HttpUtil.get("http://c.y.qq.com/soso/fcgi-bin/client_search_cp?format=json&t=" + (isAlbum ? "8" : "0")
                            + "&w=" + URLEncoder.encode(vid, "UTF-8"));
            JSONArray list = new JSONObject(str).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject jobj = list.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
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
