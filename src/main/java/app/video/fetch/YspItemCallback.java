package app.video.fetch;

import android.text.TextUtils;

import com.ixrato.getvideo.ui.YspFragment;

import app.chooser.ChooserDialog.ChooserListener;

import java.util.HashMap;

/**
 * Routes a chosen YSP row by its keys, in the order option, cid, lid, refresh_filter, vid; pages
 * the query or filter that the list came from.
 */
public class YspItemCallback implements ChooserListener {
    public final YspFragment fragment;
    public final String query;
    public final String filter;

    public YspItemCallback(YspFragment fragment, String query, String filter) {
        this.fragment = fragment;
        this.query = query;
        this.filter = filter;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        if (item.containsKey("option")) {
            YspFragment.startLoadTask(fragment, 1, "", 0, "itype=" + item.get("option"), "", "", "");
        } else if (!TextUtils.isEmpty(item.get("cid"))) {
            YspFragment.startLoadTask(fragment, 1, "", 0, "", item.get("cid"), "", "");
        } else if (!TextUtils.isEmpty(item.get("lid"))) {
            YspFragment.startLoadTask(fragment, 1, "", 0, "", "", item.get("lid"), "");
        } else if (item.containsKey("refresh_filter")) {
            // A card with no cid or lid asks for the filter's next page, in the same chooser.
            fragment.dialog.page++;
            fragment.dialog.show();
            YspFragment.startLoadTask(fragment, fragment.dialog.page, "", 0, item.get("refresh_filter"), "", "", "");
        } else if (item.containsKey("vid")) {
            fragment.resultView.setText(item.get("title") + "\nhttps://w.yangshipin.cn/video?vid=" + item.get("vid"));
        }
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        if (!TextUtils.isEmpty(query)) {
            YspFragment.startLoadTask(fragment, page, query, 0, "", "", "", "");
        } else if (filter.contains("itype")) {
            // only an itype's cards page; the itype options come whole
            YspFragment.startLoadTask(fragment, page, "", 0, filter, "", "", "");
        }
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
