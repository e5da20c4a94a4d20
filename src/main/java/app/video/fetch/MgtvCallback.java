package app.video.fetch;

import com.ixrato.getvideo.ui.MgtvFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class MgtvCallback implements ChooserListener {
    public final MgtvFragment fragment;

    public MgtvCallback(MgtvFragment fragment) {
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
