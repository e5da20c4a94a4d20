/*
 * Turns a pasted video page address into playable stream addresses, either for one episode or for
 * every episode of a clip or playlist, and appends them to a text view. Button clicks pull numeric
 * ids out of the address and start work on background threads. Those threads call the network
 * methods, and the methods report each line through postResult, which hands it to the handler so
 * the text view is only touched on the thread that owns it. The paged browse tasks open a
 * ChooserDialog on their first page and keep it in the dialog field for later pages.
 */
package com.ixrato.getvideo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixrato.getvideo.MainApplication;
import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.MediaUrlResolver;
import app.video.fetch.MgtvListTask;
import app.video.fetch.MgtvCallback;
import app.video.fetch.MgtvSeriesTask;
import app.video.fetch.MgtvClickHandler;
import app.video.fetch.MgtvRelatedTask;
import app.video.fetch.MgtvItemHandler;
import app.video.fetch.MgtvLoadTask;
import app.video.fetch.MgtvItemCallback;
import app.util.DeviceInfo;
import app.util.HttpUtil;
import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MgtvFragment extends Fragment {
    /**
     * Kept as a field, unlike the other buttons, so code holding the fragment can reach the parse
     * button.
     */
    public Button parseButton;
    public TextView resultText;
    public EditText urlInput;
    /**
     * Set only when a first page opens a chooser, so it still points at the last one opened until
     * another first page replaces it.
     */
    public ChooserDialog dialog;

    public ArrayList<HashMap<String, String>> results = new ArrayList<>();

    /**
     * Created with the fragment, so it binds to the Looper of the thread that builds the fragment,
     * which lets background threads update the views through it.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Sent after a background job returns, to tell the user the whole batch is
                    // done.
                    Toast.makeText(resultText.getContext(), "解析完成", Toast.LENGTH_SHORT).show();
                    return true;
                case 2:
                    // Appends each result on a new line, and avoids a leading blank line when the
                    // view is still empty.
                    String str = resultText.getText().toString();
                    if (TextUtils.isEmpty(str))
                        resultText.setText((String) msg.obj);
                    else
                        resultText.setText(str + "\n" + (String) msg.obj);
                    return true;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Shared by the buttons that work from the pasted address; each case checks the ids it needs
     * before clearing the output or starting work.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three ids are parsed on every click even though each button uses only some of
            // them; for example "…/b/123/456.html" gives videoId 123 and partId 456, with no plid.
            final String videoId = extractVideoId(MgtvFragment.this, urlInput.getText().toString());
            final String plid = MediaUrlResolver.firstGroup("l/(\\d+)", urlInput.getText().toString());
            final String partId = MediaUrlResolver.firstGroup("\\d+/(\\d+)", urlInput.getText().toString());
            // Stays null for the cases that return early, so only the bt0 and bt1 paths reach
            // thread.start() below.
            Thread thread = null;
            switch (v.getId()) {
                case R.id.mgtv_bt0:
                    // Listing an episode set needs either a clip id or a playlist id; the playlist
                    // id wins later when both are present.
                    if (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(plid)) {
                        resultText.setText("地址不正确");
                        return;
                    }
                    resultText.setText("");

                    thread = new Thread(null, new Runnable() {
                        @Override
                        public void run() {
                            loadVideoList(videoId, plid, 1);
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }, "Background");
                    break;
                case R.id.mgtv_bt1:
                    if (TextUtils.isEmpty(partId)) {
                        resultText.setText("地址不正确");
                        return;
                    }
                    resultText.setText("");

                    thread = new Thread(null, new Runnable() {
                        @Override
                        public void run() {
                            parseVideoSources(partId);
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }, "Background");
                    break;
                case R.id.mgtv_bt2:
                    if (TextUtils.isEmpty(partId)) {
                        resultText.setText("地址不正确");
                        return;
                    }
                    // startRelatedTask starts its own thread, so this returns instead of reaching
                    // thread.start().
                    startRelatedTask(MgtvFragment.this, partId, 1);
                    return;
                // Opens the chooser right away, then starts the series task on its own thread and
                // falls through to the default return, so the null thread is never started.
                case R.id.mgtv_bt3:
                    if (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(plid)) {
                        resultText.setText("地址不正确");
                        return;
                    }
                    dialog = new ChooserDialog(getActivity());
                    dialog.setResources(R.string.title_mgtv_name, 0, 0, 0);
                    dialog.callback = new MgtvCallback(MgtvFragment.this);
                    dialog.build();
                    dialog.show();

                    new Thread(null, new MgtvSeriesTask(MgtvFragment.this, plid, videoId), "Background").start();
                default:
                    return;
            }
            thread.start();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgtv, container, false);

        resultText = view.findViewById(R.id.mgtv_tv);
        urlInput = view.findViewById(R.id.mgtv_et);

        Button copyButton = view.findViewById(R.id.mgtv_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole result text at once, including every appended line.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(resultText.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        Button bt5 = view.findViewById(R.id.mgtv_bt5);
        bt5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EditText input = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("搜索");
                // Adds padding around the input field inside the dialog.
                builder.setView(input, 64, 16, 64, 16);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                String str = input.getText().toString();
                                if (str.equals("")) {
                                    StringHelper.showToast("搜索内容不能为空！", str, getActivity(), Toast.LENGTH_LONG);
                                    return;
                                }
                                // The confirm button passes the text as the keyword, while the TV
                                // button below passes it as the third argument, so the load task
                                // can tell which kind of search to run.
                                startLoadTask(MgtvFragment.this, "", str, "", 1);
                            }
                        });
                builder.setNeutralButton("TV端",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                String str = input.getText().toString();
                                if (str.equals("")) {
                                    StringHelper.showToast("搜索内容不能为空！", str, getActivity(), Toast.LENGTH_LONG);
                                    return;
                                }
                                startLoadTask(MgtvFragment.this, "", "", str, 1);
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        Button bt4 = view.findViewById(R.id.mgtv_bt4);
        bt4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With every filter empty, the load task runs with no category or keyword.
                startLoadTask(MgtvFragment.this, "", "", "", 1);
            }
        });

        Button bt0 = view.findViewById(R.id.mgtv_bt0);
        bt0.setOnClickListener(clickListener);

        parseButton = view.findViewById(R.id.mgtv_bt1);
        parseButton.setOnClickListener(clickListener);

        Button bt2 = view.findViewById(R.id.mgtv_bt2);
        bt2.setOnClickListener(clickListener);

        Button bt3 = view.findViewById(R.id.mgtv_bt3);
        bt3.setOnClickListener(clickListener);

        Button bt6 = view.findViewById(R.id.mgtv_bt6);
        bt6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs the same ids as the listing button, but shows the episode list in a
                // chooser instead of resolving every stream.
                final String videoId = extractVideoId(MgtvFragment.this, urlInput.getText().toString());
                final String plid = MediaUrlResolver.firstGroup("l/(\\d+)", urlInput.getText().toString());
                if (TextUtils.isEmpty(videoId) && TextUtils.isEmpty(plid)) {
                    resultText.setText("地址错误");
                    return;
                }
                startListTask(MgtvFragment.this, videoId, plid, 1);
            }
        });

        return view;
    }

    // The chooser dialog is only opened for the first page; later pages reuse it
    public static void startLoadTask(MgtvFragment fragment, String category, String keyword, String tvKeyword, int page) {
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_mgtv_name, 0, 0, 0);
            chooser.callback = new MgtvItemHandler(fragment);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        new Thread(null, new MgtvLoadTask(fragment, category, page, keyword, tvKeyword), "Background").start();
    }

    /**
     * Same page-1 dialog rule as startLoadTask. Only the callback type differs for this kind of
     * task.
     */
    public static void startRelatedTask(MgtvFragment fragment, String partId, int page) {
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_mgtv_name, 0, 0, 0);
            chooser.callback = new MgtvClickHandler(fragment);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        new Thread(null, new MgtvRelatedTask(fragment, partId, page), "Background").start();
    }

    /**
     * Follows the same page-1 rule; note that page comes before plid here, unlike the order this
     * method takes its arguments in.
     */
    public static void startListTask(MgtvFragment fragment, String videoId, String plid, int page) {
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_mgtv_name, 0, 0, 0);
            chooser.callback = new MgtvItemCallback(fragment);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        new Thread(null, new MgtvListTask(fragment, page, plid, videoId), "Background").start();
    }

    /**
     * Chains three requests: the dynamic's detail gives its text and a media id, the media id
     * gives an mp4 address, and fetching that address gives the final link in its "info" field.
     * Any failure along the chain is only logged, so nothing is posted.
     */
    public static void parseDynamicDetail(MgtvFragment fragment, String dynamicId) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("dynamicId", dynamicId);
            params.put("appVersion", "6.2.9");
            String json = HttpUtil.get("http://feed.person.mgtv.com/dynamic/getDynamicDetail", params);
            JSONObject data = new JSONObject(json).getJSONObject("data");
            String content = data.getString("content");
            json = HttpUtil.get("http://mglive.api.max.mgtv.com/vod/getVideoURL?appVersion=6.2.9&mediaId="
                    + data.getJSONObject("video").getString("url") + "&rate=SD&type=key");
            json = HttpUtil.get(new JSONObject(json).getJSONObject("data").getString("mp4Url"));
            fragment.postResult(content + "\n" + new JSONObject(json).getString("info"));
        } catch (Exception e) {
            Log.w("GetVideo", e.toString());
        }
    }

    /**
     * Static entry points for code that holds only the fragment; they run on the caller's thread,
     * so they must not be called on the UI thread.
     */
    public static void doLoadVideoList(MgtvFragment fragment, String videoId, String plid, int pn) {
        fragment.loadVideoList(videoId, plid, pn);
    }

    public static void doParseVideoSources(MgtvFragment fragment, String partId) {
        fragment.parseVideoSources(partId);
    }

    /**
     * Resolves every episode of one page and then recurses for the next page until the server
     * reports none left. It blocks on network calls, so it belongs on a background thread.
     */
    public final void loadVideoList(String videoId, String plid, int pn) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            // A playlist id takes priority over a clip id, and it also picks the playlist endpoint
            // below.
            if (!TextUtils.isEmpty(plid)) {
                params.put("plId", plid);
            } else {
                params.put("clipId", videoId);
            }
            params.put("appVersion", "6.2.9");
            params.put("osType", "android");
            params.put("pageCount", "" + pn);
            params.put("pageSize", "60");
            String json = HttpUtil.get(!TextUtils.isEmpty(plid) ? "http://mobile.api.hunantv.com/v8/video/pllist" : "http://mobile.api.hunantv.com/v8/video/list", params);
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            int n = list.length();
            // An empty first listing falls back to the TV-side list, which has its own paging.
            if (n == 0) {
                loadOttVideoList(videoId, plid, pn);
                return;
            }
            for (int i = 1; i <= n; i++) {
                // The "mgtv_flashback" setting, on by default, walks the page from its last item
                // back to its first; with n = 3, i = 1, 2, 3 read indexes 2, 1, 0.
                JSONObject video = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mgtv_flashback", true) ? list.getJSONObject(n - i) : list.getJSONObject(i - 1);
                String partId = video.getString("videoId");
                // An id of "0" is skipped as well as an empty one.
                if (TextUtils.isEmpty(partId) || partId.equals("0")) continue;
                parseVideoSources(partId);
            }
            // The page numbers come from the response, while the next request uses pn + 1; for
            // example pageCount 1 of pageTotal 3 loads page 2, and 3 of 3 stops.
            int pageTotal = data.getInt("pageTotal");
            int pageCount = data.getInt("pageCount");
            if (pageCount < pageTotal)
                loadVideoList(videoId, plid, pn + 1);
        } catch (Exception e) {
            Log.w("GetVideo", e.toString());
        }
    }

    // Takes the id from ".../b/<id>/..." urls, falling back to ".../h/<id>"
    public static String extractVideoId(MgtvFragment fragment, String url) {
        String videoId = MediaUrlResolver.firstGroup("b/(\\d+)/", url);
        if (TextUtils.isEmpty(videoId))
            videoId = MediaUrlResolver.firstGroup("h/(\\d+)", url);
        return videoId;
    }

    /**
     * The "mgtv_parse" setting picks the resolve modes by the digits it contains, so a value such
     * as "02" runs both mode 0 and mode 2 and posts a line for each. Every mode catches its own
     * errors, so a failing mode does not stop the next one.
     */
    public final void parseVideoSources(String partId) {
        String mgtv_parse = PreferenceManager.getDefaultSharedPreferences(resultText.getContext()).getString("mgtv_parse", "0");
        if (mgtv_parse.contains("0")) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("videoId", partId);
                params.put("appVersion", "6.2.9");
                params.put("osType", "android");
                params.put("osVersion", Build.VERSION.RELEASE);
                // When "mgtv_h265" is on, H.265 streams are requested as well as H.264.
                params.put("hdts", PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mgtv_h265", false) ? "h264%2Ch265" : "h264");
                String ticket = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mgtv_ticket", "");
                if (!TextUtils.isEmpty(ticket))
                    params.put("ticket", ticket);
                String json = HttpUtil.get("http://mobile.api.hunantv.com/v8/video/getSource", params);
                JSONObject root = new JSONObject(json);
                JSONObject data = root.getJSONObject("data");
                JSONArray videoDomains = data.getJSONArray("videoDomains");
                JSONArray videoSources = data.getJSONArray("videoSources");
                String videoName = data.getString("videoName");
                // The first domain is prefixed to the chosen source path to form the address that
                // gets fetched next.
                String picDomain = videoDomains.getString(0);
                String url = "";
                int definition = -1;
                String videoTitle = "";
                // Keeps the highest definition that has a non-empty url; with definitions 1, 2 and
                // 3 where 3 has no url, source 2 is chosen.
                for (int i = 0; i < videoSources.length(); i++) {
                    JSONObject jobj = videoSources.getJSONObject(i);
                    String itemUrl = jobj.getString("url");
                    int itemDef = Integer.parseInt(jobj.getString("definition"));
                    if (TextUtils.isEmpty(itemUrl) || definition >= itemDef) continue;
                    definition = itemDef;
                    url = itemUrl;
                    videoTitle = jobj.getString("name") + " " + jobj.getString("videoFormat");
                }
                if (!TextUtils.isEmpty(url)) {
                    // The source address returns JSON whose "info" field holds the playable link;
                    // nothing is posted when no source had a url.
                    json = HttpUtil.get(picDomain + url);
                    root = new JSONObject(json);
                    url = root.getString("info");
                    postResult(videoName + " " + videoTitle + "\n" + url);
                }
            } catch (Exception e) {
                Log.w("GetVideo", e.toString());
            }
        }
        // Mode 1 goes through the download API and needs three more requests once the best
        // definition is known.
        if (mgtv_parse.contains("1")) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("videoId", partId);
                params.put("appVersion", "6.2.9");
                params.put("osType", "android");
                params.put("osVersion", Build.VERSION.RELEASE);
                params.put("hdts", PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mgtv_h265", false) ? "h264%2Ch265" : "h264");
                String ticket = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mgtv_ticket", "");
                if (!TextUtils.isEmpty(ticket))
                    params.put("ticket", ticket);
                String json = HttpUtil.get("http://mobile.api.hunantv.com/v12/video/download", params);
                JSONObject root = new JSONObject(json);
                JSONObject data = root.getJSONObject("data");
                JSONArray videoDomains = data.getJSONArray("videoDomains");
                JSONArray definitionList = data.getJSONArray("definitionList");
                String picDomain = videoDomains.getString(0);
                int definition = -1;
                // Only the highest definition number is kept here, and whether a url exists is
                // checked later.
                for (int i = 0; i < definitionList.length(); i++) {
                    JSONObject jobj = definitionList.getJSONObject(i);
                    int itemDef = Integer.parseInt(jobj.getString("definition"));
                    if (definition < itemDef) {
                        definition = itemDef;
                    }
                }
                // -1 remains only when the definition list is empty.
                if (definition == -1) {
                    postResult("failed");
                } else {
                    // The info call gives the video name for the title. It is made before
                    // "definition" is added, so only the download-url request below carries that
                    // parameter.
                    json = HttpUtil.get("http://mobile.api.hunantv.com/v9/video/info", params);
                    root = new JSONObject(json);
                    data = root.getJSONObject("data");
                    params.put("definition", Integer.toString(definition));
                    json = HttpUtil.get("http://mobile.api.hunantv.com/v10/video/downloadUrl", params);
                    root = new JSONObject(json);
                    // A missing err_code counts as success, and so does the value 200; any other
                    // code posts the server's err_msg instead.
                    if (!root.has("err_code") || root.getInt("err_code") == 200) {
                        JSONObject downloadUrl = root.getJSONObject("data").getJSONObject("downloadUrl");
                        String videoTitle = data.getString("videoName") + " " + downloadUrl.getString("name");
                        String videoUrl = downloadUrl.has("url") ? downloadUrl.getString("url") : "";
                        if (TextUtils.isEmpty(videoUrl))
                            postResult(videoTitle + "\nfailed");
                        else {
                            json = HttpUtil.get(picDomain + videoUrl);
                            root = new JSONObject(json);
                            final String info = root.getString("info");
                            postResult(videoTitle + "\n" + info);
                        }
                    } else {
                        String msg = root.getString("err_msg");
                        postResult(msg);
                    }
                }
            } catch (Exception e) {
                Log.w("GetVideo", e.toString());
            }
        }
        // Mode 2 asks the TV-side API, first for a title and then for a play url.
        if (mgtv_parse.contains("2")) {
            try {
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("partId", partId);
                    params.put("version", "5.9.002.200.3.KS_TVAPP.0.0_Release");
                    String json = HttpUtil.get("http://ott.bz.mgtv.com/ott/v2/video/info", params);
                    JSONObject root = new JSONObject(json);
                    title = root.getJSONObject("data").getString("showTitle") + " " + root.getJSONObject("data").getString("videoName");
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("part_id", partId);
                // Colons in the MAC address are replaced with dashes before it is sent.
                params.put("mac_id", DeviceInfo.getMacAddress(MainApplication.instance.getApplicationContext()).replaceAll(":", "-"));
                params.put("device_id", "0");
                params.put("uuid", "0");
                params.put("license", "0");
                params.put("version", "5.9.002.200.3.KS_TVAPP.0.0_Release");
                params.put("quality", "9");
                // This mode reads its own ticket setting, separate from the "mgtv_ticket" setting
                // the other two modes use.
                String ticket = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mgtv_ott_ticket", "");
                if (!TextUtils.isEmpty(ticket))
                    params.put("ticket", ticket);
                String json = HttpUtil.get("http://ott.liveapi.mgtv.com/v1/epg5/getVodPlayUrl_v2", params);
                JSONObject root = new JSONObject(json);
                postResult(title + "\n" + root.getJSONObject("data").getString("url"));
            } catch (Exception e) {
                Log.w("GetVideo", e.toString());
            }
        }
    }

    /**
     * Safe to call from any thread, since the text is only set when the handler runs on its own
     * thread.
     */
    public final void postResult(String str) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = str;
        handler.sendMessage(msg);
    }

    /**
     * Fallback lister for ids whose normal listing is empty; it walks 100 items per page in the
     * same order setting and resolves each partId.
     */
    public final void loadOttVideoList(String videoId, String plid, int pn) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(plid)) {
                params.put("plId", plid);
            } else {
                params.put("clipId", videoId);
            }
            params.put("pageNum", "" + pn);
            params.put("pageSize", "100");
            String json = HttpUtil.get("http://ott.bz.mgtv.com/ott/v1/video/list", params);
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            JSONArray rows = data.getJSONArray("rows");
            int n = rows.length();
            for (int i = 1; i <= n; i++) {
                JSONObject video = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("mgtv_flashback", true) ? rows.getJSONObject(n - i) : rows.getJSONObject(i - 1);
                String partId = video.getString("partId");
                if (TextUtils.isEmpty(partId)) continue;
                parseVideoSources(partId);
            }
            int pageNo = data.getInt("pageNo");
            int pageSize = data.getInt("pageSize");
            int total = data.getInt("total");
            // Counts the items covered so far against the total; with pageNo 1, pageSize 100, n =
            // 100 and total 250, 100 < 250 loads the next page, while page 3 with n = 50 reaches
            // 250 and stops.
            if ((pageNo - 1) * pageSize + n < total)
                loadOttVideoList(videoId, plid, pn + 1);
        } catch (Exception e) {
            Log.w("GetVideo", e.toString());
        }
    }
}
