/*
 * Paging repeats the search words that BiliBiliSearchTask stored under original_search in every
 * row, with the requested page; confirm does nothing.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.BiliBiliFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

// 哔哩哔哩：搜索结果回调，选中的地址放入输入框，由解析按钮解析
public class BiliBiliResultListener implements ChooserListener {
    public final BiliBiliFragment fragment;

    public BiliBiliResultListener(BiliBiliFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        // A row without a url leaves the input as it is, and nothing is parsed here.
        if (item.keySet().contains("url"))
            fragment.inputView.setText(item.get("url"));
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        if (extra.keySet().contains("original_search"))
            BiliBiliFragment.startParse(fragment, "", "", "", extra.get("original_search"), page);
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
