package app.video.fetch;

import com.ixrato.getvideo.ui.IQiYiFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

/** A video row goes into the input; a channel or album row opens its list. */
public class IQiYiResultListener implements ChooserListener {
    public final IQiYiFragment fragment;
    public final int page;

    public IQiYiResultListener(IQiYiFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        if (item.containsKey("aid")) {
            IQiYiFragment.startLoading(fragment, "", item.get("aid"), "", "", page);
        } else if (item.containsKey("url")) {
            fragment.inputText.setText(item.get("url"));
        }
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
        // The next page of the same request; it is appended to the open dialog.
        if (extra.containsKey("original_url")) {
            IQiYiFragment.startLoading(fragment, extra.get("original_url"), extra.get("original_aid"),
                    extra.get("original_search"), extra.get("original_tvsearch"), page);
        }
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
        // Back from an album's list goes to its channel's list, from a channel's list to the channels.
        if (extra.containsKey("original_parent")) {
            IQiYiFragment.startLoading(fragment, "", extra.get("original_parent"), "", "", page);
        }
    }
}
