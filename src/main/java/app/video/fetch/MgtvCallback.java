/*
 * Listener that reacts only to selection. It passes the row's clipId, or failing that its plId, to
 * MgtvFragment.startListTask. Paging and confirm are empty, and rows with neither key are ignored.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.MgtvFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class MgtvCallback implements ChooserListener {
    public final MgtvFragment fragment;

    public MgtvCallback(MgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        // A series row holds a clipId or a plId; its videos are listed from the first page.
        if (item.keySet().contains("clipId"))
            MgtvFragment.startListTask(fragment, item.get("clipId"), "", 1);
        else if (item.keySet().contains("plId"))
            MgtvFragment.startListTask(fragment, "", item.get("plId"), 1);
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
