package app.video.fetch;

import com.ixrato.getvideo.ui.BesFragment;

public class BesLoadTask implements Runnable {
    public final BesFragment fragment;
    public final String itemVid;
    public final String itemCid;
    public final int type;
    public final String itemPage;
    public final String itemMore;

    public BesLoadTask(BesFragment fragment, String itemVid, String itemCid, int type, String itemPage, String itemMore) {
        this.fragment = fragment;
        this.itemVid = itemVid;
        this.itemCid = itemCid;
        this.type = type;
        this.itemPage = itemPage;
        this.itemMore = itemMore;
    }

    @Override
    public void run() {
        // TODO
    }
}
