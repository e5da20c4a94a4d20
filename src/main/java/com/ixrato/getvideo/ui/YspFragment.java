/*
 * Each of the four buttons starts a page-1 load through startLoadTask, and they differ only in
 * which argument carries the user's text or a fixed setting. The search dialog fills query or
 * search, the second button passes mode 1, the third passes everything empty with mode 0, and the
 * fourth passes CATEGORIES as filter. startLoadTask creates the chooser, stores it in dialog and
 * hands all arguments to YspLoadTask on a background thread. The copy button copies resultView's
 * text.
 */
package com.ixrato.getvideo.ui;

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
import app.util.text.StringHelper;
import app.video.fetch.YspItemCallback;
import app.video.fetch.YspLoadTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * YSP screen: search, live lists, the home listing and categories open a chooser that YspLoadTask
 * fills from the gateway; YspItemCallback routes the chosen row.
 */
public class YspFragment extends Fragment {
    /** The filter that opens the categories: no itype yet, so the itype options are listed. */
    public static final String CATEGORIES = "sort=hot";

    public ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    public int sequence;
    /**
     * Null until the first page-1 load; replaced by each later one.
     */
    public ChooserDialog dialog;
    public TextView resultView;

    /**
     * Page 1 opens a new chooser whose listener pages the same query or filter; later pages reuse
     * fragment.dialog.
     */
    public static void startLoadTask(YspFragment fragment, int page, String query, int mode, String filter, String cid, String lid, String search) {
        if (page == 1) {
            ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
            chooser.setResources(R.string.title_ysp_name, 0, 0, 0);
            // Only query and filter go to the callback; mode, cid, lid and search reach the load
            // task alone.
            chooser.callback = new YspItemCallback(fragment, query, filter);
            chooser.build();
            chooser.show();
            fragment.dialog = chooser;
        }
        // Every page runs on a new thread named Background. On page 1 the chooser already exists
        // when the task starts, because it is built above on the calling thread.
        new Thread(null, new YspLoadTask(fragment, page, query, mode, filter, cid, lid, search), "Background").start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ysp, container, false);
        resultView = rootView.findViewById(R.id.ysp_tv);
        rootView.findViewById(R.id.ysp_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned android.content.ClipboardManager extends the android.text class
                // used here, so the cast holds and setText copies plain text.
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(resultView.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });
        rootView.findViewById(R.id.ysp_bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定 searches everything (query); 视频 lists the matching videos (searchQuery).
                final EditText input = new EditText(getActivity());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("搜索");
                builder.setView(input, 64, 16, 64, 16);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String value = input.getText().toString();
                        // Empty input only shows the toast; the dialog still closes and nothing
                        // loads.
                        if (value.equals("")) {
                            StringHelper.showToast("搜索内容不能为空！", value, getActivity(), Toast.LENGTH_LONG);
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The text goes in as query, with mode 0 and every other string empty.
                            startLoadTask(YspFragment.this, 1, value, 0, "", "", "", "");
                        } else {
                            // The same text goes in as search instead, with query left empty.
                            startLoadTask(YspFragment.this, 1, "", 0, "", "", "", value);
                        }
                    }
                };
                builder.setPositiveButton("确定", listener);
                builder.setNeutralButton("视频", listener);
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        rootView.findViewById(R.id.ysp_bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only load that uses mode 1; every string is empty.
                startLoadTask(YspFragment.this, 1, "", 1, "", "", "", "");
            }
        });
        rootView.findViewById(R.id.ysp_bt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 with every argument empty.
                startLoadTask(YspFragment.this, 1, "", 0, "", "", "", "");
            }
        });
        rootView.findViewById(R.id.ysp_bt4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identical to the previous button except that filter is CATEGORIES.
                startLoadTask(YspFragment.this, 1, "", 0, CATEGORIES, "", "", "");
            }
        });
        return rootView;
    }
}
