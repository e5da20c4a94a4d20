package app.video.fetch;

import com.ixrato.getvideo.ui.BiliBiliFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class BiliBiliResultListener implements ChooserListener {
    public final BiliBiliFragment fragment;

    public BiliBiliResultListener(BiliBiliFragment fragment) {
        this.fragment = fragment;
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
