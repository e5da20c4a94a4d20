package app.video.fetch;

import com.ixrato.getvideo.ui.BesFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class BesFragmentCallback implements ChooserListener {
    public final BesFragment fragment;

    public BesFragmentCallback(BesFragment fragment) {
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
