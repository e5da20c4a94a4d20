/*
 * Provides a screen with an input box, a result view, a copy button, two lookup buttons and a
 * search button. Both lookup buttons run BilibiliParser.resolveUrl on the typed text in a
 * background thread and post the returned string into resultView on the UI thread. They differ
 * only in the second argument, "4" or "2". The search button asks for a term in a popup and passes
 * it to startParse. For page 1, startParse opens a ChooserDialog wired to a BiliBiliResultListener
 * and then runs BiliBiliSearchTask on a new thread.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.BilibiliParser;
import app.video.fetch.BiliBiliResultListener;
import app.video.fetch.BiliBiliSearchTask;
import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BiliBiliFragment extends Fragment {

    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public EditText inputView;
    public TextView resultView;

    /**
     * Reassigned by both lookup buttons, so it holds the runnable from the latest tap. Threads
     * already started keep running their own.
     */
    public Runnable parseTask;

    public ChooserDialog dialog;

    /**
     * Only words and page reach BiliBiliSearchTask; itemUid, itemType and itemVid are accepted
     * but never forwarded. Page 1 first shows a ChooserDialog and keeps it in dialog.
     */
    public static void startParse(BiliBiliFragment biliBiliFragment, String itemUid, String itemType, String itemVid, String words, int page) {
        if (page == 1) {
            ChooserDialog dialog = new ChooserDialog(biliBiliFragment.getActivity());
            dialog.setResources(R.string.title_bilibili_name, 0, 0, 0);
            dialog.callback = new BiliBiliResultListener(biliBiliFragment);
            dialog.build();
            dialog.show();
            biliBiliFragment.dialog = dialog;
        }
        // dialog is already set for page 1 when this thread starts.
        new Thread(null, new BiliBiliSearchTask(biliBiliFragment, words, page), "Background").start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bilibili, container, false);
        // Stored in fields because the background runnables and the click handlers read them. Both
        // are set before any listener is attached.
        resultView = rootView.findViewById(R.id.bilibili_tv);
        inputView = rootView.findViewById(R.id.bilibili_et);
        Button copyButton = rootView.findViewById(R.id.bilibili_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current text of resultView, which is empty if no lookup has finished
                // yet.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(resultView.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        Button bt1 = (Button) rootView.findViewById(R.id.bilibili_bt1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                try {
                    // Reads inputView when the thread runs rather than at tap time, and passes "4"
                    // as the second argument to resolveUrl.
                    parseTask = new Runnable() {
                        @Override
                        public void run() {
                            // On any exception result stays empty, which clears resultView rather
                            // than leaving the last output.
                            String result = "";
                            try {
                                result = BilibiliParser.resolveUrl(inputView.getText().toString(), "4");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String text = result;
                            // getActivity is null once the fragment is detached, so the update is
                            // dropped when the user has already left this screen.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultView.setText(text);
                                }
                            });
                        }
                    };
                    // Every tap starts a separate thread. When lookups overlap, the one that
                    // finishes last decides what resultView shows.
                    new Thread(null, parseTask, "Background").start();
                } catch (Exception e) {
                }
            }
        });


        Button bt2 = (Button) rootView.findViewById(R.id.bilibili_bt2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Identical to the first lookup button except that resolveUrl gets "2" as its
                    // second argument. Both buttons write into the same resultView.
                    parseTask = new Runnable() {
                        @Override
                        public void run() {
                            String result = "";
                            try {
                                result = BilibiliParser.resolveUrl(inputView.getText().toString(), "2");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String text = result;
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultView.setText(text);
                                }
                            });
                        }
                    };
                    // Also replaces parseTask, so after a tap on either button the field refers to
                    // that button's runnable.
                    new Thread(null, parseTask, "Background").start();
                } catch (Exception e) {
                }
            }
        });

        Button bt11 = (Button) rootView.findViewById(R.id.bilibili_bt11);
        bt11.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //搜索内容
                final EditText input = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("搜索");
                builder.setView(input, 64, 16, 64, 16);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String value = input.getText().toString();
                        // Only exactly empty input is rejected, so terms made only of whitespace
                        // are still searched.
                        if (value.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", value, getActivity(), Toast.LENGTH_LONG);
                        } else {
                            // The term goes into words, the only string startParse forwards to
                            // the task.
                            startParse(BiliBiliFragment.this,"", "", "", value,1);
                        }
                    }
                };
                builder.setPositiveButton("确定", listener);
                // Cancel has no listener and just closes the popup without searching.
                builder.setNegativeButton("取消", null);
                builder.show();

            }
        });
        return rootView;
    }
}
