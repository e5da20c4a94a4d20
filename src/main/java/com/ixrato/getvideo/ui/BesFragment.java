/*
 * Provides a screen with a text box, a result view and several buttons that start network work off
 * the UI thread. One button runs VideoApi.getVideoUrls on the typed text in a background thread
 * and posts the returned string to resultView on the UI thread. A copy button puts resultView's
 * text on the clipboard. The other three buttons call startParse with different argument slots
 * filled: a vid taken from the input, the fixed vid "0", or a search term from a popup. startParse
 * opens a ChooserDialog for page 1 and hands everything to BesLoadTask on a new thread.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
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
import app.api.VideoApi;
import app.video.fetch.BesFragmentCallback;
import app.video.fetch.BesLoadTask;
import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class BesFragment extends Fragment {

    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public String mode = "0";
    public EditText inputView;
    public TextView resultView;
    public Button parseButton;

    /**
     * Holds the most recently built lookup runnable. Each tap on parseButton replaces it, while
     * any thread already started keeps running its own instance.
     */
    public Runnable parseTask;

    public ChooserDialog dialog;

    /**
     * Page 1 shows a ChooserDialog and stores it in dialog before the thread starts, so
     * the field is set when BesLoadTask runs. Other pages skip the dialog.
     */
    public static void startParse(BesFragment besFragment, String itemVid, String itemCid, String keyword, String itemMore, int page) {
        if (page == 1) {
            ChooserDialog dialog = new ChooserDialog(besFragment.getActivity());
            dialog.setResources(R.string.title_bes_name, 0, 0, 0);
            dialog.callback = new BesFragmentCallback(besFragment);
            dialog.build();
            dialog.show();
            besFragment.dialog = dialog;
        }
        // BesLoadTask takes page before keyword and itemMore, which is a different order from
        // this method's parameters.
        new Thread(null, new BesLoadTask(besFragment, itemVid, itemCid, page, keyword, itemMore), "Background").start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are stored in fields because the background runnable and the click handlers
        // read them later. They are assigned before any listener is attached.
        View rootView = inflater.inflate(R.layout.fragment_bes, container, false);
        resultView = rootView.findViewById(R.id.bes_tv);
        inputView = rootView.findViewById(R.id.bes_et);
        Button copyButton = rootView.findViewById(R.id.bes_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever resultView shows at the moment of the tap, which is empty text
                // if no lookup has finished yet.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(resultView.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        parseButton = (Button) rootView.findViewById(R.id.bes_bt1);
        parseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A new runnable is built for each tap, and it reads inputView's text when the
                    // thread runs rather than at click time.
                    parseTask = new Runnable() {
                        @Override
                        public void run() {
                            // If getVideoUrls throws, result stays empty, so resultView is cleared
                            // instead of keeping the previous output.
                            String result = "";
                            try {
                                result = VideoApi.getVideoUrls(inputView.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String text = result;
                            // getActivity returns null once the fragment is detached, so the UI
                            // update is skipped if the lookup finishes after the user has left
                            // this screen.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultView.setText(text);
                                }
                            });
                        }
                    };
                    // Each tap starts its own thread. Overlapping lookups all post to resultView,
                    // and the last one to finish decides what stays shown.
                    new Thread(null, parseTask, "Background").start();
                } catch (Exception e) {
                }
            }
        });

        Button bt2 = (Button) rootView.findViewById(R.id.bes_bt2);
        bt2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //解析完整视频地址
                String vid = MediaUrlResolver.firstGroup("vid=(\\d+)", inputView.getText().toString());
                if (TextUtils.isEmpty(vid)){
                    resultView.setText("地址无法识别");
                } else {
                    // The vid goes into the itemMore slot; vid, cid and keyword stay empty.
                    startParse(BesFragment.this,"", "", "", vid,1);
                }
            }
        });

        Button bt3 = (Button) rootView.findViewById(R.id.bes_bt3);
        bt3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Passes "0" as the vid, with empty cid, keyword and more.
                startParse(BesFragment.this,"0", "", "", "",1);
            }
        });

        Button bt4 = (Button) rootView.findViewById(R.id.bes_bt4);
        bt4.setOnClickListener(new android.view.View.OnClickListener() {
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
                        // Only exactly empty text is rejected, so a term made of spaces still
                        // reaches startParse.
                        if (value.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", value, getActivity(), Toast.LENGTH_LONG);
                        } else {
                            // The search term goes into the keyword slot.
                            startParse(BesFragment.this,"", "", value, "",1);
                        }
                    }
                };
                builder.setPositiveButton("确定", listener);
                // The cancel button has no listener, so it only dismisses the popup and starts
                // nothing.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        return rootView;
    }
}
