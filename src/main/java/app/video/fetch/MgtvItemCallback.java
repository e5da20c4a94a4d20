/*
 * Handles picks made in the MGTV chooser dialog. A picked entry becomes an mgtv.com page address
 * in the fragment's input field, and parsing starts. A request for another page starts a new list
 * task.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.MgtvFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class MgtvItemCallback implements ChooserListener {
    public final MgtvFragment fragment;

    public MgtvItemCallback(MgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int which, HashMap<String, String> result) {
        // Entries without a videoId are ignored.
        if (result.keySet().contains("videoId")) {
            String videoId = result.get("videoId");
            if (result.keySet().contains("clipId"))
                fragment.urlInput.setText("http://www.mgtv.com/b/" + result.get("clipId") + "/" + videoId + ".html");
            else if (result.keySet().contains("plId"))
                fragment.urlInput.setText("http://www.mgtv.com/l/" + result.get("plId") + "/" + videoId + ".html");
            fragment.parseButton.performClick();
        }
    }

    @Override
    public void onConfirm(HashMap<String, String> result) {
    }

    @Override
    public void onPageRequested(int next, HashMap<String, String> result) {
        // Both original keys must be present, and next may not exceed pageTotal, which is parsed
        // as an integer: with pageTotal "3", page 3 is loaded but page 4 is not.
        if (result.containsKey("original_clipId") && result.containsKey("original_plId") && next <= Integer.parseInt(result.get("pageTotal")))
            MgtvFragment.startListTask(fragment, result.get("original_clipId"), result.get("original_plId"), next);
    }
}
