/*
 * Sohu video tools that turn a pasted link or a search term into text in resultView or a chooser
 * list. Three parse buttons each run one SohuParser call on a background thread and post the
 * returned string to the UI thread. The playlist button downloads the linked page with Jsoup,
 * extracts an id and hands it to fetchSohu; the category and search buttons call fetchSohu
 * directly. fetchSohu shows a ChooserDialog wired to a SohuResultListener on page 1 and always
 * starts a SohuListLoader thread, and both receive this fragment instance.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.SohuParser;
import app.video.fetch.SohuResultListener;
import app.video.fetch.SohuListLoader;

import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SohuFragment extends Fragment {

    /**
     * Set only by fetchSohu for page 1. Later pages leave the dialog from the last page-1 call in
     * place, or null if there was none.
     */
    public ChooserDialog dialog;
    /**
     * Replaced by each parse or playlist click, so it holds the runnable of the latest one.
     */
    public Runnable pendingTask;
    public ArrayList<HashMap<String,String>> history = new ArrayList<>();

    public TextView resultView;
    public EditText inputView;

    /**
     * When page is 1, a chooser dialog is created, shown and stored in fragment.dialog before
     * the loader thread starts. Other pages start only the loader. mode is handed to both
     * the listener and the loader.
     */
    public static void fetchSohu(SohuFragment fragment, String query, String albumId, String cid, int mode, int page) {
        // The category button calls with page 1, so the dialog appears first and then the loader
        // starts. A call with page 2 starts only the loader.
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_sohu_name,0,0,0);
            chooser.callback = new SohuResultListener(fragment, mode);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        // The loader's constructor takes query, mode, page, albumId and cid, an order that differs
        // from this method's parameters, so keep them matched when editing.
        Thread t = new Thread(null, new SohuListLoader(fragment, query, mode, page, albumId, cid), "Background");
        t.start();
    }

    /**
     * Inflates fragment_sohu, keeps the result and input views in fields that the background
     * runnables read, and wires seven buttons. None of the listeners starts any work until it is
     * clicked.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_sohu, container, false);
        resultView = (TextView) root.findViewById(R.id.sohu_tv);
        inputView = (EditText) root.findViewById(R.id.sohu_et);
        final Button copyButton = (Button) root.findViewById(R.id.sohu_copy);
        Button parseBt = (Button) root.findViewById(R.id.sohu_bt1);
        Button playlistButton = (Button) root.findViewById(R.id.sohu_bt10);
        Button categoryButton = (Button) root.findViewById(R.id.sohu_bt11);
        Button searchButton = (Button) root.findViewById(R.id.sohu_bt12);
        Button parseBt2 = (Button) root.findViewById(R.id.sohu_bt2);
        Button parseBt3 = (Button) root.findViewById(R.id.sohu_bt3);

        copyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    // The cast works because the returned service extends the older android.text
                    // ClipboardManager. The full result text is copied.
                    ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(resultView.getText());
                    Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
                }
            });

        // The first parse button sends the raw input text, unchanged, to parseVideo.
        parseBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    try {
                        pendingTask = new Runnable(){
                            @Override
                            public void run() {
                                String result = "";
                                try {
                                    // The input is read when the runnable runs on the background
                                    // thread, not at click time.
                                    String inputUrl = inputView.getText().toString();
                                    result = SohuParser.parseVideo(inputUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final String output = result;
                                // A detached fragment returns a null activity, and the result is
                                // then dropped.
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultView.setText(output);
                                        }});
                            }};
                        Thread t = new Thread(null, pendingTask, "Background");
                        t.start();
                    } catch (Exception e) {
                    }
                }
            });

        // Same flow as the first parse button, but it calls parseOttVideo with 0 as its second
        // argument.
        parseBt2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    try {
                        pendingTask = new Runnable(){
                            @Override
                            public void run() {
                                String result = "";
                                try {
                                    String inputUrl = inputView.getText().toString();
                                    result = SohuParser.parseOttVideo(inputUrl, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final String output = result;
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultView.setText(output);
                                        }});
                            }};
                        Thread t = new Thread(null, pendingTask, "Background");
                        t.start();
                    } catch (Exception e) {
                    }
                }
            });

        // Identical to the button above, except that parseOttVideo gets 1 instead of 0.
        parseBt3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    try {
                        pendingTask = new Runnable(){
                            @Override
                            public void run() {
                                String result = "";
                                try {
                                    String inputUrl = inputView.getText().toString();
                                    result = SohuParser.parseOttVideo(inputUrl, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final String output = result;
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultView.setText(output);
                                        }});
                            }};
                        Thread t = new Thread(null, pendingTask, "Background");
                        t.start();
                    } catch (Exception e) {
                    }
                }
            });

        // The work is split across threads: the page download and id extraction run in the
        // background, and the dialog-opening call is posted back to the UI thread.
        playlistButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    try {
                        pendingTask = new Runnable(){
                            @Override
                            public void run() {
                                String result = "";
                                try {
                                    // Jsoup.connect(...).get() blocks until the page is fetched
                                    // and parsed. A malformed URL or an HTTP error throws and
                                    // lands in the catch below.
                                    Document document = Jsoup.connect(inputView.getText().toString()).get();
                                    // The id extracted from the page HTML is passed as albumId below.
                                    result = SohuParser.extractPlaylistId(document.outerHtml());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final String output = result;
                                // fetchSohu builds and shows a dialog, so it is called on the UI
                                // thread. If the download or extraction failed, output is empty
                                // and the search still runs with an empty albumId, exactly like the
                                // button below.
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only albumId is filled. Query and cid are empty,
                                            // with mode 0 and page 1.
                                            fetchSohu(SohuFragment.this,"", output, "", 0,1);
                                        }});
                            }};
                        Thread t = new Thread(null, pendingTask, "Background");
                        t.start();
                    } catch (Exception e) {
                    }
                }
            });

        categoryButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    // Query, albumId and cid are all empty, with mode 0 and page 1.
                    fetchSohu(SohuFragment.this,"","","",0,1);
                }
            });

        // Opens an input dialog whose two action buttons differ only in mode, plus a cancel button
        // that just dismisses it.
        searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    // A fresh EditText is built on every click, so text from an earlier search is
                    // not kept.
                    final EditText input = new EditText(getActivity());
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("搜索");
                    builder.setView(input, 64, 16, 64, 16);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String searchTxt = input.getText().toString();
                            // Only an exactly empty string is rejected; spaces alone still start a
                            // search.
                            if (searchTxt.equals("")) {
                                StringHelper.showToast("搜索内容不能为空！", searchTxt, getActivity(), Toast.LENGTH_LONG);
                            } else {
                                // Page 1 with an empty albumId and cid, so the dialog opens and
                                // the loader receives only the query.
                                fetchSohu(SohuFragment.this,searchTxt,"","",0,1);
                            }
                        }
                    });
                    // The TV button differs from the confirm button only by passing mode 1 instead
                    // of 0. That value also reaches SohuResultListener.
                    builder.setNeutralButton("TV端", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String searchTxt = input.getText().toString();
                            if (searchTxt.equals("")) {
                                StringHelper.showToast("搜索内容不能为空！", searchTxt, getActivity(), Toast.LENGTH_LONG);
                            } else {
                                fetchSohu(SohuFragment.this,searchTxt,"","",1,1);
                            }
                        }
                    });
                    // A null listener makes cancel just dismiss the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });

        return root;
    }

}
