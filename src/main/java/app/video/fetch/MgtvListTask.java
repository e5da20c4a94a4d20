package app.video.fetch;

import com.ixrato.getvideo.ui.MgtvFragment;

public class MgtvListTask implements Runnable {
    public final MgtvFragment fragment;
    public final int page;
    public final String plid;
    public final String videoId;

    public MgtvListTask(MgtvFragment fragment, int page, String plid, String videoId) {
        this.fragment = fragment;
        this.page = page;
        this.plid = plid;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        // TODO
    }
}
