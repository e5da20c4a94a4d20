/*
 * Shows the given text in the fragment's result view, plus a short completion toast whose context
 * is the fragment's activity. It changes a view, so it has to run on the UI thread.
 */
package app.video.fetch;

import android.widget.Toast;

import com.ixrato.getvideo.ui.CntvFragment;

// 央视：显示解析结果
public class CntvTitleUpdater implements Runnable {
    public final CntvFragment fragment;
    public final String text;

    public CntvTitleUpdater(CntvFragment fragment, String text) {
        super();
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.resultView.setText(text);
        Toast.makeText(fragment.getActivity(), "解析完成", Toast.LENGTH_SHORT).show();
    }
}
