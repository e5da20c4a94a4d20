/*
 * Turns a picked related-video row into a page address, writes it to the fragment's URL input and
 * clicks the parse button. It also starts a related-video load for later pages while the requested
 * page is within the total. Rows built by MgtvRelatedTask carry the videoId, original_videoId and
 * pageTotal keys read here.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.MgtvFragment;

import app.chooser.ChooserDialog.ChooserListener;

import java.util.HashMap;

public class MgtvClickHandler implements ChooserListener {
    public final MgtvFragment fragment;

    public MgtvClickHandler(MgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(HashMap<String, String> hashMap) {
    }

    @Override
    public void onItemSelected(int i, HashMap<String, String> hashMap) {
        String videoId;
        if (hashMap.keySet().contains("videoId")) {
            videoId = hashMap.get("videoId");
            // A row with videoId but neither clipId nor plId leaves the input text unchanged, yet
            // the button is still clicked.
            if (hashMap.keySet().contains("clipId")) {
                this.fragment.urlInput.setText("http://www.mgtv.com/b/" + hashMap.get("clipId") + "/" + videoId + ".html");
            } else {
                if (hashMap.keySet().contains("plId")) {
                    this.fragment.urlInput.setText("http://www.mgtv.com/l/" + hashMap.get("plId") + "/" + videoId + ".html");
                }
            }
            this.fragment.parseButton.performClick();
        }
    }

    @Override
    public void onPageRequested(int i, HashMap<String, String> hashMap) {
        // With pageTotal "3", page 3 still loads and page 4 does not.
        if (hashMap.containsKey("original_videoId") && i <= Integer.parseInt(hashMap.get("pageTotal"))) {
            MgtvFragment.startRelatedTask(this.fragment, hashMap.get("original_videoId"), i);
        }
    }
}
