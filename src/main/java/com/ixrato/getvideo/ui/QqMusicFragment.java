/*
 * Turns a pasted QQ Music link or a typed search into text or a chooser list. The parse button
 * pulls a songmid or an albummid out of the input with a regex. A song id, like the query button,
 * runs a SiteParsers call on a background thread and posts the returned string to resultView on
 * the UI thread. An album id and the search dialog instead call fetchQqMusic, which on page 1
 * shows a ChooserDialog wired to a QqMusicResultListener and then starts a QqMusicSearchTask
 * thread; both receive this fragment instance.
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

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import app.api.SiteParsers;

import com.ixrato.getvideo.R;

import app.chooser.ChooserDialog;
import app.api.MediaUrlResolver;
import app.video.fetch.QqMusicResultListener;
import app.video.fetch.QqMusicSearchTask;

import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class QqMusicFragment extends Fragment {

	/**
	 * Assigned only by fetchQqMusic when page is 1. A call for a later page leaves it holding the
	 * dialog from the last page-1 call, or null if there was none.
	 */
	public ChooserDialog dialog;
	/**
	 * Replaced by each parse or query click that starts a background run, so it holds the runnable
	 * of the latest such click.
	 */
	public Runnable pendingTask;
	public ArrayList<HashMap<String, String>> history = new ArrayList<>();

	public TextView resultView;
	public EditText inputView;
	public Button parseButton;

	/**
	 * Shows a chooser dialog only when page is 1. It stores the dialog in fragment.dialog before
	 * the search thread starts, so the dialog already exists when the task runs. Any other page
	 * skips the dialog but still starts the task.
	 */
	public static void fetchQqMusic(QqMusicFragment fragment, String keyword, String albumMid, boolean isAlbum, int page) {
		if (page == 1) {
			ChooserDialog chooser = new ChooserDialog(fragment.getActivity());
			chooser.setResources(R.string.title_qqmusic_name,0,0,0);
			chooser.callback = new QqMusicResultListener(fragment, isAlbum);
			chooser.build();
			chooser.show();
			fragment.dialog = chooser;
		}
		// The task is started for every page, not just page 1. Its constructor takes albumMid,
		// page, keyword and isAlbum in that order, which differs from this method's parameter
		// order, so keep them aligned when editing.
		Thread t = new Thread(null, new QqMusicSearchTask(fragment, albumMid, page, keyword, isAlbum), "Background");
		t.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_qqmusic, container, false);
		resultView = (TextView) root.findViewById(R.id.qqmusic_tv);
		inputView = (EditText) root.findViewById(R.id.qqmusic_et);
		final Button copyButton = (Button) root.findViewById(R.id.qqmusic_copy);
		parseButton = (Button) root.findViewById(R.id.qqmusic_bt1);
		Button queryButton = (Button) root.findViewById(R.id.qqmusic_bt2);
		Button searchButton = (Button) root.findViewById(R.id.qqmusic_bt3);

		copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View p1) {
				// The system service is an android.content.ClipboardManager, which extends the
				// older android.text class used here, so the cast holds. The whole current result
				// text is copied.
				ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(resultView.getText());
				Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
			}
		});

		parseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View p1) {
					try {
						String vid = "";
						String inputUrl = inputView.getText().toString();
						// The capture allows only word characters, so for input ending in
						// songmid=abc123&x=1 the id stops at the '&'. Input without the key leaves
						// vid empty.
						if (inputUrl.contains("songmid=")) {
							vid = MediaUrlResolver.firstGroup("songmid=(\\w+)", inputUrl);
						}
						// An empty vid skips the song path and falls through to the album check.
						// If neither key yields an id, the click does nothing and shows no
						// message.
						if (!TextUtils.isEmpty(vid)) {
							pendingTask = new Runnable() {
								@Override
								public void run() {
									String result = "";
									try {
										// The input is read again here, on the background thread,
										// so edits made after the click but before this runs are
										// what get parsed.
										String vid = "";
										String inputUrl = inputView.getText().toString();
										if (inputUrl.contains("songmid=")) {
											vid = MediaUrlResolver.firstGroup("songmid=(\\w+)", inputUrl);
										}
										result = SiteParsers.parseQqMusicSong(vid);
									} catch (Exception e) {
										e.printStackTrace();
									}
									final String output = result;
									// getActivity returns null once the fragment is detached, and
									// the result is then dropped instead of touching the UI.
									Activity activity = getActivity();
									if (activity != null) activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												resultView.setText(output);
											}});
								}
							};
							Thread t = new Thread(null, pendingTask, "Background");
							t.start();
							// Returning here keeps a link that carries a songmid from also
							// starting the album path.
							return;
						}
						// No song id: fall back to an album id
						String id = "";
						String inputUrl2 = inputView.getText().toString();
						if (inputUrl2.contains("albummid=")) {
							id = MediaUrlResolver.firstGroup("albummid=(\\w+)", inputUrl2);
						}
						if (!TextUtils.isEmpty(id)) {
							// Page 1 opens the chooser dialog. The keyword is empty and isAlbum is
							// true, so the album id drives the search.
							fetchQqMusic(QqMusicFragment.this, "", id, true, 1);
						}
					} catch (Exception e) {
					}
				}
			});

		queryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View p1) {
					try {
						pendingTask = new Runnable() {
							@Override
							public void run() {
								String result = "";
								try {
									// The whole input text goes to the parser, not an id extracted
									// from it.
									result = SiteParsers.parseQqMusicFiles(inputView.getText().toString());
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
							}
						};
						Thread t = new Thread(null, pendingTask, "Background");
						t.start();
					} catch (Exception e) {
					}
				}
			});

		searchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View p1) {
					final EditText input = new EditText(getActivity());
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("搜索");
					builder.setView(input, 64, 16, 64, 16);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String searchTxt = input.getText().toString();
							// Only an exactly empty string is rejected; text made only of spaces
							// passes and starts a search.
							if (searchTxt.equals("")) {
								StringHelper.showToast("搜索内容不能为空！", searchTxt, getActivity(), Toast.LENGTH_LONG);
							} else {
								// The confirm button searches with isAlbum false and the album
								// button below uses true. Both pass the text as keyword with an empty
								// albumMid and page 1.
								fetchQqMusic(QqMusicFragment.this, searchTxt, "", false, 1);
							}
						}
					});
					builder.setNeutralButton("专辑", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String searchTxt = input.getText().toString();
							if (searchTxt.equals("")) {
								StringHelper.showToast("搜索内容不能为空！", searchTxt, getActivity(), Toast.LENGTH_LONG);
							} else {
								fetchQqMusic(QqMusicFragment.this, searchTxt, "", true, 1);
							}
						}
					});
					// A null listener makes the cancel button just dismiss the dialog.
					builder.setNegativeButton("取消", null);
					builder.show();
				}
			});

		return root;
	}
}
