/*
 * Handles chooser events for the mode set at construction. A chosen row is routed by the first key
 * it has among url, tvVerId, albumId and cid. The first two fill the input and click a parse
 * button; the last two load page 1 of an album's videos or a category's albums. Paging replays
 * whichever original_* key the rows carry.
 */
package app.video.fetch;

import com.ixrato.getvideo.R;
import com.ixrato.getvideo.ui.SohuFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

// 搜狐视频：列表回调，mode 0 手机端 / 1 TV端
public class SohuResultListener implements ChooserListener {
    public final SohuFragment fragment;
    public final int mode;

    public SohuResultListener(SohuFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        if (item.keySet().contains("url")) {   // 有地址，直接解析
            fragment.inputView.setText(item.get("url"));
            // A url row always uses sohu_bt1, whatever the mode.
            fragment.getView().findViewById(R.id.sohu_bt1).performClick();
        } else if (item.keySet().contains("tvVerId")) {   // TV端视频，OTT解析
            fragment.inputView.setText(item.get("tvVerId"));
            // The tvVerId itself, not an address, goes into the input; mode 1 clicks sohu_bt3, any
            // other mode sohu_bt2.
            fragment.getView().findViewById(mode == 1 ? R.id.sohu_bt3 : R.id.sohu_bt2).performClick();
        } else if (item.keySet().contains("albumId"))   // 专辑，加载其视频
            SohuFragment.fetchSohu(fragment, "", item.get("albumId"), "", mode, 1);
        else if (item.keySet().contains("cid"))   // 分类，加载其专辑
            SohuFragment.fetchSohu(fragment, "", "", item.get("cid"), mode, 1);
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        if (extra.keySet().contains("original_search"))
            SohuFragment.fetchSohu(fragment, extra.get("original_search"), "", "", mode, page);
        else if (extra.keySet().contains("original_albumId"))
            SohuFragment.fetchSohu(fragment, "", extra.get("original_albumId"), "", mode, page);
        else if (extra.keySet().contains("original_cid"))
            SohuFragment.fetchSohu(fragment, "", "", extra.get("original_cid"), mode, page);
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
        // Reloads with all three strings empty, at page 1.
        if (extra.keySet().contains("original_cid"))   // 返回分类
            SohuFragment.fetchSohu(fragment, "", "", "", mode, 1);
    }
}
