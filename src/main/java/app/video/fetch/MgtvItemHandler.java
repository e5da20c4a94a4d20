/*
 * Handles picks, page requests and confirmation from the chooser dialog for the fragment's browse
 * and search lists. The keys in a row decide the action. fstlvlId starts a first-page load for
 * that channel, dynamicId parses detail on a background thread and then sends what 1 to the
 * fragment's handler, and videoId builds a page address, writes it to the URL input and clicks
 * parse. Page requests reload with the new page number on whichever original_ key the row carries.
 */
package app.video.fetch;

import android.os.Message;
import android.text.TextUtils;

import com.ixrato.getvideo.ui.MgtvFragment;

import app.api.MediaUrlResolver;
import app.chooser.ChooserDialog.ChooserListener;
import app.util.text.StringHelper;

import java.util.HashMap;

public class MgtvItemHandler implements ChooserListener {
    public final MgtvFragment fragment;

    public MgtvItemHandler(MgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int i, final HashMap<String, String> hashMap) {
        // Keys are tested in a fixed order, so a row holding several of them takes only the first
        // matching branch.
        if (hashMap.keySet().contains("fstlvlId")) {
            MgtvFragment.startLoadTask(this.fragment, hashMap.get("fstlvlId"), "", "", 1);
        } else if (hashMap.keySet().contains("dynamicId")) {
            final String dynamicId = hashMap.get("dynamicId");
            // The result text is cleared on the calling thread before the background work starts.
            this.fragment.resultText.setText("");
            new Thread(null, new Runnable() {
                @Override
                public void run() {
                    MgtvFragment.parseDynamicDetail(MgtvItemHandler.this.fragment, dynamicId);
                    Message msg = MgtvItemHandler.this.fragment.handler.obtainMessage();
                    msg.what = 1;
                    MgtvItemHandler.this.fragment.handler.sendMessage(msg);
                }
            }, "Background").start();
        } else if (hashMap.keySet().contains("videoId")) {
            String id = hashMap.get("videoId");
            String clipId = "";
            if (hashMap.keySet().contains("image")) {
                // clipId is taken from the image path as the first of two number segments after a
                // word segment, and a non-empty clipId key overrides it.
                clipId = MediaUrlResolver.firstGroup("\\w+/(\\d+)/\\d+", hashMap.get("image"));
            }
            if (hashMap.keySet().contains("clipId") && !TextUtils.isEmpty(hashMap.get("clipId"))) {
                clipId = hashMap.get("clipId");
            }
            // The url is chosen in this order: plId, then webUrl, then the /b/ form with clipId,
            // which may be empty.
            if (hashMap.keySet().contains("plId") && !TextUtils.isEmpty(hashMap.get("plId"))) {
                this.fragment.urlInput.setText(StringHelper.newBuilder("http://www.mgtv.com/l/").append(hashMap.get("plId")).append("/").append(id).append(".html").toString());
            } else if (hashMap.keySet().contains("webUrl") && !TextUtils.isEmpty(hashMap.get("webUrl"))) {
                this.fragment.urlInput.setText(hashMap.get("webUrl"));
            } else {
                this.fragment.urlInput.setText("http://www.mgtv.com/b/" + clipId + "/" + id + ".html");
            }
            this.fragment.parseButton.performClick();
        }
    }

    @Override
    public void onPageRequested(int i, HashMap<String, String> hashMap) {
        if (hashMap.keySet().contains("original_channelId")) {
            MgtvFragment.startLoadTask(this.fragment, hashMap.get("original_channelId"), "", "", i);
        } else if (hashMap.keySet().contains("original_search")) {
            MgtvFragment.startLoadTask(this.fragment, "", hashMap.get("original_search"), "", i);
        } else if (hashMap.keySet().contains("original_tvsearch")) {
            MgtvFragment.startLoadTask(this.fragment, "", "", hashMap.get("original_tvsearch"), i);
        }
    }

    @Override
    public void onConfirm(HashMap<String, String> hashMap) {
        if (hashMap.keySet().contains("original_channelId")) {
            // Confirming on a channel list starts page 1 with all three string arguments empty.
            MgtvFragment.startLoadTask(this.fragment, "", "", "", 1);
        }
    }
}
