/*
 * Shows a finished parse result: it sets the fragment's result view to the given text and pops a
 * short toast that uses that view's context. It touches views, so it must be run on the UI thread.
 */
package app.video.fetch;

import android.widget.Toast;

import com.ixrato.getvideo.ui.CntvFragment;

// 央视：解析通知器
public class CntvParseNotifier implements Runnable {
    public final CntvFragment fragment;
    public final String text;

    public CntvParseNotifier(CntvFragment fragment, String text) {
        super();
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        fragment.resultView.setText(text);
        Toast.makeText(fragment.resultView.getContext(), "解析完成", Toast.LENGTH_SHORT).show();
    }
}
