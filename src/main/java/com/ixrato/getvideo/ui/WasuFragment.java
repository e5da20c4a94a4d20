/*
 * A screen that resolves a video page address into a title and one link per quality, and that
 * lists categories or keyword search results in a paged chooser. The parse button takes the digits
 * after /id/ and runs parseVideo on a background thread. It posts the text to resultView only
 * while the fragment still has an activity. The category and search buttons both call fetchVideo
 * at page 1. fetchVideo opens the chooser, stores it in dialog and starts WasuListLoader on a new
 * thread. The copy button copies resultView's text.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.MediaUrlResolver;
import app.util.HttpUtil;
import app.util.text.StringHelper;
import app.video.fetch.WasuListLoader;
import app.video.fetch.WasuSearchCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WasuFragment extends Fragment {
    public ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    /**
     * Null until fetchVideo runs at page 1; each later page-1 call replaces it with a new chooser.
     */
    public ChooserDialog dialog;
    public EditText inputView;
    public Button parseButton;
    public TextView resultView;

    /**
     * A keyword searches, else a cid lists that category's page, else the categories are shown.
     * Page 1 opens a new chooser and stores it in dialog; later pages reuse it. b and c
     * come empty from every caller and are not used by the loader.
     */
    public static void fetchVideo(WasuFragment fragment, String cid, String keyword, String b, String c, int page) {
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_wasu_name, 0, 0, 0);
            chooser.callback = new WasuSearchCallback(fragment);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        // Only keyword, page and cid reach the loader. Every page, page 1 included, runs on a new
        // thread named Background. The chooser for page 1 is built before the thread starts.
        new Thread(null, new WasuListLoader(fragment, keyword, page, cid), "Background").start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_wasu, container, false);
        resultView = view.findViewById(R.id.wasu_tv);
        inputView = view.findViewById(R.id.wasu_et);

        Button copyButton = view.findViewById(R.id.wasu_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service object is an android.content.ClipboardManager, a subclass of the
                // android.text type cast to, so setText copies the result as plain text.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(resultView.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        parseButton = view.findViewById(R.id.wasu_bt1);
        parseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one capture group is the run of digits after /id/. A null or empty result
                // means no id, and the method stops before any thread starts.
                final String id = MediaUrlResolver.firstGroup("/id/(\\d+)", inputView.getText().toString());
                if (TextUtils.isEmpty(id)) {
                    resultView.setText("地址无法识别");
                    return;
                }
                new Thread(null, new Runnable() {
                    @Override
                    public void run() {
                        final String text = parseVideo(id);
                        // Null once the fragment is detached; the parsed text is then discarded.
                        Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // resultView is updated here on the UI thread, not on the
                                // background thread that did the request.
                                resultView.setText(text);
                                Toast.makeText(activity, "解析完成", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, "Background").start();
            }
        });

        Button categoryButton = view.findViewById(R.id.wasu_bt2);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no keyword and no cid, the loader gets neither and the categories are
                // listed at page 1.
                fetchVideo(WasuFragment.this, "", "", "", "", 1);
            }
        });

        Button searchButton = view.findViewById(R.id.wasu_bt3);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("搜索");
                builder.setView(input, 64, 16, 64, 16);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = input.getText().toString();
                        // Only an exactly empty string is refused; spaces pass through as the
                        // keyword.
                        if (str.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", str, getActivity(), Toast.LENGTH_LONG);
                            return;
                        }
                        // A keyword search with an empty cid, starting from page 1 in a new
                        // chooser.
                        fetchVideo(WasuFragment.this, "", str, "", "", 1);
                    }
                });
                // The negative button has no listener; AlertDialog still dismisses the dialog on
                // click.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        return view;
    }

    /**
     * The play info lists the video's title and one link per quality; an unknown id answers no
     * info, shown as 解析失败.
     */
    public static String parseVideo(String id) {
        try {
            // The id is appended to the request path. Network errors, a non-JSON body and missing
            // keys all throw into the catch below.
            JSONObject root = new JSONObject(HttpUtil.get("http://clientapi.wasu.cn/Phone/vodinfo/id/" + id));
            // No status field is checked. Without a title the call throws, and the user sees 解析失败.
            StringBuilder sb = new StringBuilder(root.getString("title"));
            JSONArray urls = root.getJSONArray("urls");
            for (int i = 0; i < urls.length(); i++)
                sb.append("\n").append(urls.getJSONObject(i).getString("name")).append("\n").append(urls.getJSONObject(i).getString("url"));
            return sb.toString();
        } catch (Exception e) {
            // Only the exception's text is logged; the caller gets a fixed string to show.
            Log.w("GetVideo", e.toString());
            return "解析失败";
        }
    }
}
