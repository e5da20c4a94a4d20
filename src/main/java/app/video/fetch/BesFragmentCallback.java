/*
 * Turns taps in the Bes chooser dialog into new loads: a row with a url is put into the input and
 * parsed through the parse button, a category row opens its first page, and paging and confirm
 * call BesFragment.startParse again using the original_* value that BesLoadTask stored in each
 * row.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.BesFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

// Bes：列表回调
public class BesFragmentCallback implements ChooserListener {
    public final BesFragment fragment;

    public BesFragmentCallback(BesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        if (item.keySet().contains("url")) {   // 有地址，直接解析
            fragment.inputView.setText(item.get("url"));
            fragment.parseButton.performClick();
        } else if (item.keySet().contains("cid"))   // 分类，加载第一页
            BesFragment.startParse(fragment, "", item.get("cid"), "", "", 1);
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        // Checked in the order page, more, cid; when extra holds none of them, nothing is loaded.
        if (extra.keySet().contains("original_page"))
            BesFragment.startParse(fragment, "", "", extra.get("original_page"), "", page);
        else if (extra.keySet().contains("original_more"))
            BesFragment.startParse(fragment, "", "", "", extra.get("original_more"), page);
        else if (extra.keySet().contains("original_cid"))
            BesFragment.startParse(fragment, "", extra.get("original_cid"), "", "", page);
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
        // Confirm acts only on a list opened from a category, and reloads page 1 with "0" as the
        // first argument.
        if (extra.keySet().contains("original_cid"))   // 返回分类
            BesFragment.startParse(fragment, "0", "", "", "", 1);
    }
}
