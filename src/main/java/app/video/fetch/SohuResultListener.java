package app.video.fetch;

import com.ixrato.getvideo.ui.SohuFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class SohuResultListener implements ChooserListener {
    public final SohuFragment fragment;
    public final int mode;

    public SohuResultListener(SohuFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
