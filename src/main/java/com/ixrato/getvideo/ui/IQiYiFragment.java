/*
 * Lets the user paste a link into a text box, run one of four parsers on it, and see the parser's
 * text output, which can then be copied to the clipboard. Each parse runs on a new background
 * thread that reads the input, calls a SiteParsers method, and hands the string back through
 * runOnUiThread to resultText. The remaining buttons go through startLoading: an episode-list
 * lookup, a load with no inputs at all, and a search dialog. startLoading opens a ChooserDialog
 * for page 1, stores it in the dialog field, and starts an IQiYiSearchTask on its own thread.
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

import com.ixrato.getvideo.R;

import androidx.appcompat.app.AlertDialog;
import app.api.SiteParsers;

import app.chooser.ChooserDialog;
import app.video.fetch.IQiYiSearchTask;
import app.video.fetch.IQiYiResultListener;

import app.util.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its public fields are written by this class and are also reachable by the listener and task
 * objects that startLoading hands the fragment to.
 */
public class IQiYiFragment extends Fragment {
	public TextView resultText;
	public EditText inputText;
	public ArrayList<HashMap<String, String>> items = new ArrayList<>();
	/**
	 * Set only by startLoading when page is 1, and replaced by each new first-page load.
	 */
	public ChooserDialog dialog;
	/**
	 * Holds only the most recent parse runnable, since every parse button overwrites it before
	 * starting its thread. Earlier threads keep running, so when they overlap, the last one to
	 * finish sets resultText.
	 */
	public Runnable task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_iqiyi, container, false);
		final Button iQiYiCopy = (Button) view.findViewById(R.id.iqiyi_copy);
		final Button iQiYiButton1 = (Button) view.findViewById(R.id.iqiyi_bt1);
		final Button iQiYiButton2 = (Button) view.findViewById(R.id.iqiyi_bt2);
		final Button iQiYiButton5 = (Button) view.findViewById(R.id.iqiyi_bt5);
		final Button iQiYiButton6 = (Button) view.findViewById(R.id.iqiyi_bt6);
		final Button iQiYiButton17 = (Button) view.findViewById(R.id.iqiyi_bt17);
		final Button iQiYiButton18 = (Button) view.findViewById(R.id.iqiyi_bt18);
		final Button iQiYiButton19 = (Button) view.findViewById(R.id.iqiyi_bt19);
		resultText = (TextView) view.findViewById(R.id.iqiyi_tv);
		inputText = (EditText) view.findViewById(R.id.iqiyi_et);
		iQiYiCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies whatever resultText shows at that moment, including an empty string if
				// nothing has been parsed yet.
				ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(resultText.getText());
				Toast.makeText(getActivity(), "复制完成", Toast.LENGTH_LONG).show();
			}
		});
		iQiYiButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This catch covers only building and starting the thread. Errors inside run() are
				// handled by the inner catch.
				try {
					task = new Runnable() {
						@Override
						public void run() {
							// Starts as the empty string, so a parser exception clears resultText
							// instead of leaving the old output.
							String result = "";
							try {
								// The EditText is read on the background thread at run time, so
								// text typed after the click but before the thread runs is what
								// gets parsed.
								result = SiteParsers.parseIqiyiPhone(inputText.getText().toString(), getActivity());
							} catch (Exception e) {
								e.printStackTrace();
							}
							final String finalResult = result;
							// getActivity() returns null once the fragment is detached. In that
							// case the result is dropped rather than posted.
							Activity activity = getActivity();
							if (activity != null) activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									resultText.setText(finalResult);
								}
							});
						}
					};
					// A separate thread keeps the parser's work off the main thread. The result
					// comes back only through runOnUiThread.
					new Thread(null, task, "Background").start();
				} catch (Exception e) { }
			}
		});

		iQiYiButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					task = new Runnable() {
						@Override
						public void run() {
							String result = "";
							try {
								result = SiteParsers.parseIqiyiPhoneDownload(inputText.getText().toString(), getActivity());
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
					new Thread(null, task, "Background").start();
				} catch (Exception e) { }
			}
		});

		iQiYiButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					task = new Runnable() {
						@Override
						public void run() {
							String result = "";
							try {
								result = SiteParsers.parseIqiyiH5(inputText.getText().toString(), getActivity());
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
					new Thread(null, task, "Background").start();
				} catch (Exception e) { }
			}
		});

		iQiYiButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					task = new Runnable() {
						@Override
						public void run() {
							String result = "";
							try {
								result = SiteParsers.parseIqiyiTv(inputText.getText().toString(), getActivity());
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
					new Thread(null, task, "Background").start();
				} catch (Exception e) { }
			}
		});

		iQiYiButton17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the parse buttons, this runnable is not stored in task, and its result
				// opens the chooser instead of being written to resultText.
				new Thread(null, new Runnable() {
					@Override
					public void run() {
						try {
							// The value from iqiyiVideoId is passed to iqiyiEpisodeListUrl together with the raw input. Any
							// exception from either call is only logged, and the screen is left
							// unchanged.
							String qipuId = SiteParsers.iqiyiVideoId(inputText.getText().toString());
							final String result = SiteParsers.iqiyiEpisodeListUrl(inputText.getText().toString(), qipuId);
							// TextUtils.isEmpty is true for both null and "", so either case shows
							// the fixed message and no chooser is opened.
							if (TextUtils.isEmpty(result)) {
								Activity activity = getActivity();
								if (activity != null) activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										resultText.setText("地址无法识别");
									}
								});
							} else {
								Activity activity = getActivity();
								if (activity != null) activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Posted to the UI thread because startLoading builds and
										// shows a dialog. The looked-up string goes in the url
										// slot, with the other strings empty and page 1.
										startLoading(IQiYiFragment.this, result, "", "", "", 1);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, "Background").start();
			}
		});

		iQiYiButton18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called directly on the UI thread with every string empty and page 1, so the task
				// receives no url, aid or search key.
				startLoading(IQiYiFragment.this, "", "", "", "", 1);
			}
		});

		iQiYiButton19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A throwaway EditText created per click. Both button listeners read it when
				// pressed.
				final EditText input = new EditText(getActivity());
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("搜索");
				// Adds 64 pixels of padding left and right and 16 pixels top and bottom around the
				// input.
				builder.setView(input, 64, 16, 64, 16);
				android.content.DialogInterface.OnClickListener positive = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String searchKey = input.getText().toString();
						// Only an exactly empty string is rejected. A key of spaces passes through
						// to startLoading.
						if (searchKey.equals("")) {
							StringHelper.showToast("搜索内容不能为空！", searchKey, getActivity(), Toast.LENGTH_LONG);
						} else {
							// The confirm button passes the text as searchKey, while the TV button
							// passes it as tvSearchKey. Both leave url and aid empty.
							startLoading(IQiYiFragment.this, "", "", searchKey, "", 1);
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
							startLoading(IQiYiFragment.this, "", "", "", searchKey, 1);
						}
					}
				};
				builder.setNeutralButton("TV端", tvListener);
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
		return view;
	}

	/**
	 * Only page 1 builds a chooser dialog. Any other page starts the search task without one
	 * and leaves fragment.dialog as it was.
	 */
	public static void startLoading(IQiYiFragment fragment, String url, String aid, String searchKey, String tvSearchKey, int page) {
		// For example, page 1 creates and shows a dialog and then starts the task, while page 2
		// only starts the task.
		if (page == 1) {
			ChooserDialog chooserDialog = new ChooserDialog(fragment.getActivity());
			// The title comes from a string resource, and the other three resource arguments are
			// passed as 0.
			chooserDialog.setResources(R.string.title_iqiyi_name, 0, 0, 0);
			// page is given to both the listener and the task.
			chooserDialog.callback = new IQiYiResultListener(fragment, page);
			// build is called before show, and the dialog is stored in the fragment only after it
			// has been shown.
			chooserDialog.build();
			chooserDialog.show();
			fragment.dialog = chooserDialog;
		}
		// The task's argument order differs from this method's: it takes tvSearchKey first, then
		// page, then searchKey, url and aid.
		new Thread(null, new IQiYiSearchTask(fragment, tvSearchKey, page, searchKey, url, aid), "Background").start();
	}
}
