/*
 * Lets the user run one of two parsers on a pasted link and read or copy the text output. It can
 * also open a search dialog that loads results into a chooser. Each parse button starts a
 * background thread that reads inputText, calls a SiteParsers method, and posts the string to
 * resultText through runOnUiThread. Search goes through startLoading, which for page 1 shows a
 * ChooserDialog wired to a LeEcoResultListener and then starts a LeEcoSearchTask on another
 * thread. Every time the view is created, MediaUrlResolver.writeFileToFiles is also called.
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

import com.ixrato.getvideo.R;

import androidx.appcompat.app.AlertDialog;
import app.api.SiteParsers;

import app.chooser.ChooserDialog;
import app.api.MediaUrlResolver;
import app.video.fetch.LeEcoResultListener;
import app.video.fetch.LeEcoSearchTask;

import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its public fields are written here and are also reachable by the listener and task objects that
 * receive the fragment.
 */
public class LeEcoFragment extends Fragment {
    public TextView resultText;
    public EditText inputText;
    /**
     * Overwritten on each parse click. Threads that are already running continue, and whichever
     * finishes last sets resultText.
     */
    public Runnable task;
    /**
     * Assigned only by startLoading for page 1.
     */
    public ChooserDialog dialog;
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leeco, container, false);
        final Button letvCopy = (Button) view.findViewById(R.id.leeco_copy);
        final Button letvButton1 = (Button) view.findViewById(R.id.leeco_bt1);
        final Button letvButton2 = (Button) view.findViewById(R.id.leeco_bt2);
        final Button letvButton11 = (Button) view.findViewById(R.id.leeco_bt11);
        resultText = (TextView) view.findViewById(R.id.leeco_tv);
        inputText = (EditText) view.findViewById(R.id.leeco_et);
        letvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current contents of resultText, including an empty string if nothing
                // has been parsed yet.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(resultText.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });
        letvButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    task = new Runnable() {
                        @Override
                        public void run() {
                            // An exception from the parser leaves this as "", so resultText is
                            // cleared.
                            String result = "";
                            try {
                                // Unlike the TV parser below, this call receives only the input
                                // text and no activity.
                                result = SiteParsers.parseLeEcoPhone(inputText.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String finalResult = result;
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultText.setText(finalResult);
                                }
                            });
                        }
                    };
                    // Only thread creation is covered by this catch. Failures inside the parse are
                    // logged by the inner catch.
                    new Thread(null, task, "Background").start();
                } catch (Exception e) { }
            }
        });
        letvButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    task = new Runnable() {
                        @Override
                        public void run() {
                            String result = "";
                            try {
                                // requireActivity throws IllegalStateException when the fragment
                                // is detached. The catch below turns that into an empty result.
                                result = SiteParsers.parseLeEcoTv(inputText.getText().toString(), requireActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String finalResult = result;
                            // When the fragment has no activity, the result is discarded and
                            // nothing is posted.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultText.setText(finalResult);
                                }
                            });
                        }
                    };
                    new Thread(null, task, "Background").start();
                } catch (Exception e) { }
            }
        });
        letvButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EditText is created for each dialog, and both action buttons read it.
                final EditText input = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("搜索");
                builder.setView(input, 64, 16, 64, 16);
                android.content.DialogInterface.OnClickListener positive = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String searchKey = input.getText().toString();
                        // Only the exact empty string is refused. Whitespace-only text is passed
                        // on.
                        if (searchKey.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", searchKey, getActivity(), Toast.LENGTH_LONG);
                        } else {
                            // The typed text is passed in the url position with aid and searchKey
                            // empty, and flag is 0.
                            startLoading(LeEcoFragment.this, searchKey, "", "", 0, 1);
                        }
                    }
                };
                builder.setPositiveButton("确定", positive);
                android.content.DialogInterface.OnClickListener tvListener = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String searchKey = input.getText().toString();
                        if (searchKey.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", searchKey, getActivity(), Toast.LENGTH_LONG);
                        } else {
                            // Same call as the confirm button, but with flag 1.
                            startLoading(LeEcoFragment.this, searchKey, "", "", 1, 1);
                        }
                    }
                };
                builder.setNeutralButton("TV端", tvListener);
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        // Runs on the main thread each time the view is created, before the view is returned.
        MediaUrlResolver.writeFileToFiles(requireContext(), "cmdline", "com.letv.tv");
        return view;
    }

    /**
     * flag goes to the listener and the task, while page 1 alone builds a chooser.
     */
    public static void startLoading(LeEcoFragment fragment, String url, String aid, String searchKey, int flag, int page) {
        if (page == 1) {
            // Only page 1 creates the dialog. It is stored in fragment.dialog before the
            // thread starts, so the task already sees it.
            ChooserDialog chooserDialog = new ChooserDialog(fragment.getActivity());
            chooserDialog.setResources(R.string.title_leeco_name, 0, 0, 0);
            chooserDialog.callback = new LeEcoResultListener(fragment, flag);
            chooserDialog.build();
            chooserDialog.show();
            fragment.dialog = chooserDialog;
        }
        // The task receives url, page, flag, searchKey and aid in that order, which differs from
        // this method's parameter order. It starts for every page number, not only page 1.
        new Thread(null, new LeEcoSearchTask(fragment, url, page, flag, searchKey, aid), "Background").start();
    }
}
