package app.video.fetch;

import com.ixrato.getvideo.ui.LeEcoFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class LeEcoResultListener implements ChooserListener {
    public final LeEcoFragment fragment;
    public final int flag;

    public LeEcoResultListener(LeEcoFragment fragment, int flag) {
        this.fragment = fragment;
        this.flag = flag;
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
