/*
 * Probes a URL pattern in which a run of '*' stands for digits. Each number of that width is put
 * in its place, the candidate is requested over HTTP, and the growing report is shown in
 * resultView after every attempt. One background thread does the work, reading query and writing
 * resultText, both fields set by the click handler. Two default shared preferences shape the
 * report: search_add_zero pads numbers to full width, and search_show_yes lists only reachable
 * URLs.
 */
package com.ixrato.getvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import app.util.text.StringHelper;

import java.net.HttpURLConnection;
import java.net.URL;

public class SearchFragment extends Fragment {

    public TextView resultView;
	public EditText inputView;

    public String query = "";
	public String resultText = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_search, container, false);
		resultView = (TextView) root.findViewById(R.id.search_tv);
		inputView = (EditText) root.findViewById(R.id.search_et);
		final Button copyButton = (Button) root.findViewById(R.id.search_copy);
        Button probeButton = (Button) root.findViewById(R.id.search_bt1);

		copyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View p1) {
					ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(resultView.getText());
					Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
				}
			});

		probeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    // Cleared before the thread starts so each probe reports only its own results.
                    resultText = "";
                    query = inputView.getText().toString();
                    // Without a '*' nothing is probed: the view shows a message and no thread is
                    // started.
                    if (!query.contains("*")) {
                        resultView.setText("地址无法识别");
                        return;
                    }
                    Thread t = new Thread(null, new Runnable() {
						@Override
						public void run() {
							// The run of '*' in the pattern marks the digit positions to enumerate
							String prefix = query.substring(0, query.indexOf("*"));
							String suffix = query.substring(query.lastIndexOf("*") + 1);
							int length = query.substring(query.indexOf("*"), query.lastIndexOf("*") + 1).length();
							// The count grows tenfold per '*': three stars give 1000 requests,
							// made one after another.
							for (int i = 0; i < (int) Math.pow(10, (double)length); i++) {

								StringBuilder url = null;
								String number;
								// Both preferences are read on every pass and default to true, so
								// a change takes effect mid-run.
								if (PreferenceManager.getDefaultSharedPreferences(resultView.getContext())
                                    .getBoolean("search_add_zero",true)) {
									url = StringHelper.newBuilder(prefix);
									number = Integer.toString(i);
									int len2 = number.length();
									// With length 3, i = 7 becomes 007. With padding off it stays
									// 7, and the URL is two characters shorter.
									if (len2 < length) {
										while (len2 < length) {
											number = "0" + number;
											len2 = number.length();
										}
									}
								} else {
									url = StringHelper.newBuilder(prefix);
									number = Integer.toString(i);
								}
								String target = StringHelper.appendTwo(url, number, suffix);

								// With search_show_yes on, only reachable URLs are appended, one
								// per line. With it off, every URL is appended followed by yes or
								// no.
								resultText = new StringBuilder()
									.append(resultText)
									.append(PreferenceManager.getDefaultSharedPreferences(resultView.getContext())
										.getBoolean("search_show_yes",true)
										?(isUrlReachable(target)?StringHelper.appendTwo(new StringBuilder(), target, "\n"):""):
										StringHelper.appendTwo(StringHelper.newBuilder(target), (isUrlReachable(target)?" yes":" no"), "\n"))
									.toString();
									
								Activity activity = getActivity();
								if (activity != null) activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											resultView.setText(resultText);
										}});
							}
							Activity activity = getActivity();
							if (activity != null) activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(activity, "探测完成", Toast.LENGTH_SHORT).show();
									}});
						}
                    }, "Background");
								t.start();
                }

            });

        return root;
    }

    /**
     * Returns true only for a 200 or 302 response; any exception, such as a malformed URL or no
     * connection, yields false. setFollowRedirects is static, so redirects stay off for every
     * HttpURLConnection created later in the process, and a 302 is seen as is rather than
     * followed. The method does blocking network I/O and is called here only from the background
     * thread.
     */
    public boolean isUrlReachable(String url) {
        HttpURLConnection urlCon;
        boolean isReachable = false;
        try {
			HttpURLConnection.setFollowRedirects(false);
            urlCon = (HttpURLConnection) new URL(url).openConnection();
            urlCon.setRequestMethod("GET");
            if (urlCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                isReachable = true;
            }
			if (urlCon.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				isReachable = true;
			}
			urlCon.disconnect();
        } catch (Exception e) {
            isReachable = false;
        }
        return isReachable;
    }

   
}
