package app.video.fetch;

import com.ixrato.getvideo.ui.IQiYiFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class IQiYiResultListener implements ChooserListener {
    public final IQiYiFragment fragment;
    public final int isApi;

    public IQiYiResultListener(IQiYiFragment fragment, int isApi) {
        this.fragment = fragment;
        this.isApi = isApi;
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
