/*
 * Drives the CNTV screen: an address typed in is resolved on a background thread to a title
 * followed by stream links, and the text comes back to the UI thread through CntvParseNotifier.
 * The list button opens a chooser dialog whose pages CntvListLoader fills in the background, with
 * CntvItemCallback handling picks. These helpers each receive this fragment, whose public fields
 * hold the shared dialog, views and item list.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;

import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.MediaUrlResolver;
import app.util.HttpUtil;
import app.video.fetch.CntvItemCallback;
import app.video.fetch.CntvListLoader;
import app.video.fetch.CntvParseNotifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CntvFragment extends Fragment {
    public ArrayList<HashMap<String, String>> videoItems = new ArrayList<>();
    public ChooserDialog dialog;
    public TextView resultView;
    public EditText inputView;
    public Button parseButton;

    /**
     * Page 1 opens a new chooser and stores it in dialog; later pages reuse it.
     */
    public static void startListTask(CntvFragment fragment, int page) {
        // Only the first page builds the dialog here, which happens from the list button's click
        // on the UI thread.
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_cntv_name, 0, 0, 0);
            chooser.callback = new CntvItemCallback(fragment);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        // Each call starts a new thread for the loader, so page loads never block the UI thread.
        new Thread(null, new CntvListLoader(fragment, page), "Background").start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cntv, container, false);
        resultView = view.findViewById(R.id.cntv_tv);
        inputView = view.findViewById(R.id.cntv_et);

        Button copyButton = view.findViewById(R.id.cntv_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text the result view shows, parsed or not.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(resultView.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        parseButton = view.findViewById(R.id.cntv_bt1);
        parseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = inputView.getText().toString();
                // The cdn setting is read before the thread starts; an unset value gives an empty
                // string, which leaves link hosts unchanged.
                final String cdn = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("cntv_cdn", "");
                new Thread(null, new Runnable() {
                    @Override
                    public void run() {
                        String text = parseVideo(url, cdn);
                        // The fragment may have been detached while parsing ran; then there is no
                        // activity and the result is dropped.
                        Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new CntvParseNotifier(CntvFragment.this, text));
                    }
                }, "Background").start();
            }
        });

        Button listButton = view.findViewById(R.id.cntv_bt2);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startListTask(CntvFragment.this, 1);
            }
        });
        return view;
    }

    /**
     * The guid is taken from the address ("guid=..."), else from the page, which names it in a
     * script. Each link's host is replaced by the cntv_cdn setting when one is set.
     */
    public static String parseVideo(String url, String cdn) {
        // For example an address ending in ?guid=ab12&x=1 yields ab12, since \w stops at the
        // ampersand.
        String guid = MediaUrlResolver.firstGroup("guid=(\\w+)", url);
        if (TextUtils.isEmpty(guid)) {
            // The page is fetched only when the address has no guid; a null fetch leaves guid
            // empty and ends in the message below.
            String page = HttpUtil.get(url);
            if (page != null)
                guid = MediaUrlResolver.firstGroup("guid\\s*=\\s*\"(\\w+)\"", page);
        }
        if (TextUtils.isEmpty(guid))
            return "地址无法识别";
        try {
            // A null or malformed body, or a missing title, hls_url or chapters key, throws and
            // falls to the catch below.
            JSONObject info = new JSONObject(HttpUtil.get("http://api.cntv.cn/video/getVideoInfo?serviceId=cctv4k&t=json&guid=" + guid));
            StringBuilder sb = new StringBuilder(info.getString("title"));
            ArrayList<String> links = new ArrayList<>();
            // The hls link always comes first, followed by each chapter url in the server's order.
            links.add(info.getString("hls_url"));
            JSONArray chapters = info.getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++)
                links.add(chapters.getJSONObject(i).getString("url"));
            for (String link : links)
                sb.append("\n").append(TextUtils.isEmpty(cdn) ? link : link.replaceFirst("//[^/]+", "//" + cdn));
            // The result is the title on the first line and one link per following line.
            return sb.toString();
        } catch (Exception e) {
            // Any failure is logged with its message and turned into a failure text instead of
            // thrown.
            Log.w("GetVideo", e.toString());
            return "解析失败";
        }
    }
}
