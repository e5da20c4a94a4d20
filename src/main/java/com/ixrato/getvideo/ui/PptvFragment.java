/*
 * A screen that turns a pasted play-page address into stream names and links, and that searches
 * the same service into a paged chooser. The two parse buttons share one listener. It pulls the
 * numeric id from the input, calls parseVideo on a background thread with the stored login, and
 * posts the text to resultView on the UI thread if the activity still exists. The search dialog
 * calls startSearch. On page 1 that opens the chooser and stores it in dialog, then runs
 * PptvLoadTask on a new thread. The copy button puts resultView's text on the clipboard.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.MediaUrlResolver;
import app.util.HttpUtil;
import app.util.text.StringHelper;
import app.video.fetch.PptvItemCallback;
import app.video.fetch.PptvLoadTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PptvFragment extends Fragment {
    public ArrayList<HashMap<String, String>> results = new ArrayList<>();
    /**
     * Null until the first page-1 search opens a chooser; each later page-1 search replaces it.
     */
    public ChooserDialog dialog;
    public EditText inputField;
    public Button parseButton;
    public Button secondButton;
    public TextView resultView;

    /**
     * type 0 searches and parses on the phone path, any other value on the TV path. Page 1 opens
     * a new chooser and stores it in dialog; later pages reuse it.
     */
    public static void startSearch(PptvFragment fragment, String keyword, String jsonData, int type, int page) {
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_pptv_name, 0, 0, 0);
            // Each chooser gets a fresh callback that carries this search's type.
            chooser.callback = new PptvItemCallback(fragment, type);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        // Every page, page 1 included, loads in PptvLoadTask on a new thread named Background, so
        // the network work stays off the UI thread. On page 1 the chooser already exists when the
        // thread starts, because it is created above on the calling thread. The search button
        // always passes jsonData as an empty string.
        new Thread(null, new PptvLoadTask(fragment, keyword, page, type, jsonData), "Background").start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_pptv, container, false);
        resultView = view.findViewById(R.id.pptv_tv);
        inputField = view.findViewById(R.id.pptv_et);

        Button copyButton = view.findViewById(R.id.pptv_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system service is an android.content.ClipboardManager, which extends the
                // older android.text class cast to here, so setText copies the shown result as
                // plain text.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(resultView.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        // Both parse buttons use this one listener; the clicked view's id chooses the phone or the
        // TV endpoint.
        View.OnClickListener parseListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The pattern captures the digits after id=. TextUtils.isEmpty rejects both a null
                // and an empty result, and the error text is shown at once without starting a
                // thread.
                final String id = MediaUrlResolver.firstGroup("id=(\\d+)", inputField.getText().toString());
                if (TextUtils.isEmpty(id)) {
                    resultView.setText("地址无法识别");
                    return;
                }
                // The preferences are taken here, on the UI thread, while getActivity() is still
                // non-null. The login values themselves are read inside the background thread.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                new Thread(null, new Runnable() {
                    @Override
                    public void run() {
                        // pptv_bt2 selects the TV endpoint and pptv_bt1 the phone one. Missing
                        // preferences default to empty strings, and an empty token means
                        // parseVideo sends no login.
                        final String text = parseVideo(id, v.getId() == R.id.pptv_bt2,
                                prefs.getString("pptv_username", ""), prefs.getString("pptv_token", ""));
                        // getActivity() returns null if the fragment was detached while the
                        // request ran; the result is then dropped instead of posted.
                        Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views are touched only here, on the UI thread, since parseVideo
                                // ran on the background thread.
                                resultView.setText(text);
                                Toast.makeText(activity, "解析完成", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }, "Background").start();
            }
        };
        parseButton = view.findViewById(R.id.pptv_bt1);
        parseButton.setOnClickListener(parseListener);
        secondButton = view.findViewById(R.id.pptv_bt2);
        secondButton.setOnClickListener(parseListener);

        Button searchButton = view.findViewById(R.id.pptv_bt3);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("搜索");
                builder.setView(input, 64, 16, 64, 16);
                // The positive button searches on the phone path (type 0), the neutral one on the
                // TV path (type 1).
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str = input.getText().toString();
                        // Only an exactly empty string is refused; whitespace-only text is
                        // searched as typed.
                        if (str.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", str, getActivity(), Toast.LENGTH_LONG);
                            return;
                        }
                        startSearch(PptvFragment.this, str, "", which == DialogInterface.BUTTON_POSITIVE ? 0 : 1, 1);
                    }
                };
                builder.setPositiveButton("确定", listener);
                builder.setNeutralButton("TV端", listener);
                // A null listener still closes the dialog, because AlertDialog buttons dismiss it
                // on click.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        return view;
    }

    /**
     * The phone and TV play services answer the same shape: a title and the streams, or err with
     * msg. The login (pptv_username, pptv_token) is sent when one is stored, for members' streams.
     */
    public static String parseVideo(String id, boolean tv, String username, String token) {
        try {
            // tv picks the TV endpoint, otherwise the phone one. The id goes last in the query, as
            // the digits taken from the address.
            String url = (tv ? "http://play.ott.api.cp61.ott.cibntv.net/play.api?auth=1&appver=4.1.4&appplt=atv&appid=PPTVATVSafe&id="
                    : "http://play.api.pptv.com/play.api?auth=1&appver=7.1.0&appplt=android3&appid=com.pplive.androidphone&id=") + id;
            // A login is added only when a token is stored. The username is URL-encoded as UTF-8
            // and the token is appended as stored, so a token with an empty username still sends
            // username=.
            if (!TextUtils.isEmpty(token))
                url += "&username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + token;
            // A failed request, a body that is not JSON, or a missing key below all end in the
            // catch and give 解析失败.
            JSONObject root = new JSONObject(HttpUtil.get(url));
            // A non-zero err returns the service's msg text in place of links.
            if (root.getInt("err") != 0)
                return root.getString("msg");
            // The result is the title, then one name line and one url line per stream. For
            // example, two streams give title, name1, url1, name2, url2 on five lines. An empty
            // streams array gives only the title.
            StringBuilder sb = new StringBuilder(root.getString("title"));
            JSONArray streams = root.getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++)
                sb.append("\n").append(streams.getJSONObject(i).getString("name")).append("\n").append(streams.getJSONObject(i).getString("url"));
            return sb.toString();
        } catch (Exception e) {
            // Only the exception's text is logged, under the GetVideo tag; the caller always gets
            // a string it can show.
            Log.w("GetVideo", e.toString());
            return "解析失败";
        }
    }
}
