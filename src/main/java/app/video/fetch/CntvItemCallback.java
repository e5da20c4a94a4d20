package app.video.fetch;

import com.ixrato.getvideo.ui.CntvFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

// 央视：4K列表回调
public class CntvItemCallback implements ChooserListener {
    public final CntvFragment fragment;

    public CntvItemCallback(CntvFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int pos, HashMap<String, String> item) {
        // The row's page address goes into the input field and is parsed like a typed one.
        fragment.inputView.setText(item.get("url"));
        fragment.parseButton.performClick();
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        CntvFragment.startListTask(fragment, page);
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
