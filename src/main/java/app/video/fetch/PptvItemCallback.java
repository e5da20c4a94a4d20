/*
 * Handles picks made in the PPTV chooser dialog. An entry carrying subChannels opens its
 * sub-channel list through a new search. Any other entry with an id is written as "id=<id>" into
 * the input field and submitted with one of two buttons, chosen by type. Paging repeats the
 * original keyword search at the requested page.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.PptvFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class PptvItemCallback implements ChooserListener {
    public final PptvFragment fragment;
    /**
     * type 0 selects parseButton and any other value selects secondButton; type is also passed on
     * to every search started here.
     */
    public final int type;

    public PptvItemCallback(PptvFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onItemSelected(int which, HashMap<String, String> result) {
        // subChannels is checked first, so an entry carrying both subChannels and id opens its
        // sub-channels instead of being parsed. The stored value is the whole entry's JSON, passed
        // with an empty keyword and page 1.
        if (result.keySet().contains("subChannels")) {
            String subChannels = result.get("subChannels");
            PptvFragment.startSearch(fragment, "", subChannels, type, 1);
        } else if (result.keySet().contains("id") && type == 0) {
            String id = result.get("id");
            fragment.inputField.setText("id=" + id);
            fragment.parseButton.performClick();
        } else if (result.keySet().contains("id")) {
            String id = result.get("id");
            fragment.inputField.setText("id=" + id);
            fragment.secondButton.performClick();
        }
    }

    @Override
    public void onConfirm(HashMap<String, String> result) {
    }

    @Override
    public void onPageRequested(int next, HashMap<String, String> result) {
        // Only keyword-search entries carry original_search. Sub-channel entries have none, so
        // asking for another page of them does nothing.
        if (result.keySet().contains("original_search"))
            PptvFragment.startSearch(fragment, result.get("original_search"), "", type, next);
    }
}
