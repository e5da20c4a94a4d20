/*
 * Handles the chooser dialog's events for the fragment. Picking an item with a url writes it into
 * the input field and clicks the parse button, and picking a category starts page 1 of its listing
 * through WasuFragment.fetchVideo. Page and confirm events use the category saved under
 * original_cid.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.WasuFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

// 华数：列表回调
public class WasuSearchCallback implements ChooserListener {
    public final WasuFragment fragment;

    public WasuSearchCallback(WasuFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int pos, HashMap<String, String> item) {
        // url is tested before cid, so listing and search entries, which carry url, are parsed,
        // while table entries, which carry only cid, are opened as listings.
        if (item.keySet().contains("url")) {   // 有地址，直接解析
            String url = item.get("url");
            fragment.inputView.setText(url);
            // performClick runs the button's click handler at once, as a tap would, so the parse
            // sees the url just set.
            fragment.parseButton.performClick();
        } else if (item.keySet().contains("cid"))   // 分类，加载第一页
            WasuFragment.fetchVideo(fragment, item.get("cid"), "", "", "", 1);
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        // When extra has no original_cid, nothing is fetched for the requested page.
        if (extra.keySet().contains("original_cid"))
            WasuFragment.fetchVideo(fragment, extra.get("original_cid"), "", "", "", page);
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
        // Confirming from a listing calls fetchVideo with every string argument empty and page 1;
        // without original_cid, nothing happens.
        if (extra.keySet().contains("original_cid"))   // 返回分类
            WasuFragment.fetchVideo(fragment, "", "", "", "", 1);
    }
}
