package app.video.fetch;

import com.ixrato.getvideo.R;
import com.ixrato.getvideo.ui.LeEcoFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

/**
 * An album row lists its episodes; a video row puts its address into the input and parses it on
 * the phone (flag 0, leeco_bt1) or TV (flag 1, leeco_bt2) path.
 */
public class LeEcoResultListener implements ChooserListener {
    public final LeEcoFragment fragment;
    public final int flag;

    public LeEcoResultListener(LeEcoFragment fragment, int flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        if (item.containsKey("aid")) {
            LeEcoFragment.startLoading(fragment, "", item.get("aid"), "", flag, 1);
        } else if (item.containsKey("vid")) {
            fragment.inputText.setText("http://www.le.com/ptv/vplay/" + item.get("vid") + ".html");
            fragment.getView().findViewById(flag == 0 ? R.id.leeco_bt1 : R.id.leeco_bt2).performClick();
        }
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
