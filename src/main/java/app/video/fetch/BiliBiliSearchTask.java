package app.video.fetch;

import com.ixrato.getvideo.ui.BiliBiliFragment;

public class BiliBiliSearchTask implements Runnable {
    public final BiliBiliFragment fragment;
    public final String words;
    public final int type;

    public BiliBiliSearchTask(BiliBiliFragment fragment, String words, int type) {
        this.fragment = fragment;
        this.words = words;
        this.type = type;
    }

    @Override
    public void run() {
        // TODO
    }
}
