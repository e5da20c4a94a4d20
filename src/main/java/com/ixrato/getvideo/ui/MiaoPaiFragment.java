/*
 * Resolves a pasted short-video address into a result string on a background thread and shows it
 * in a text view, with a button that copies that text. The parse button builds a Runnable, keeps
 * it in the task field and runs it on a new thread. The Runnable then posts the result back to the
 * UI thread through the activity.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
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

import app.api.SiteParsers;

import com.ixrato.getvideo.R;

import java.util.ArrayList;

public class MiaoPaiFragment extends Fragment {
    public TextView resultText;
    public EditText urlInput;
    /**
     * Replaced on every click, so it holds only the most recently started job.
     */
    public Runnable task;

    public MiaoPaiFragment() {
        new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_miaopai, container, false);

        resultText = view.findViewById(R.id.miaopai_tv);
        urlInput = view.findViewById(R.id.miaopai_et);

        Button copyButton = view.findViewById(R.id.miaopai_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(resultText.getText());
                Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
            }
        });

        Button bt = view.findViewById(R.id.miaopai_bt1);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    task = new Runnable() {
                        public void run() {
                            String result = "";
                            try {
                                // A parse failure is printed and leaves result empty, which clears
                                // the text view.
                                result = SiteParsers.parseMiaoPai(urlInput.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String finalResult = result;
                            // The fragment may have been detached while the network call ran; then
                            // getActivity() is null and the result is dropped.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultText.setText(finalResult);
                                }
                            });
                        }
                    };

                    // Each click starts a new thread, so repeated clicks can run several parses at
                    // once, and whichever finishes last sets the text.
                    Thread thread = new Thread(null, task, "Background");
                    thread.start();
                } catch (Exception e) {
                }
            }
        });

        return view;
    }
}
