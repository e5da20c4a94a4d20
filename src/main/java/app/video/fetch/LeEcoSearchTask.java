package app.video.fetch;

import com.ixrato.getvideo.ui.LeEcoFragment;

public class LeEcoSearchTask implements Runnable {
    public final LeEcoFragment fragment;
    public final String url;
    public final int isApi;
    public final int flag;
    public final String searchKey;
    public final String aid;

    public LeEcoSearchTask(LeEcoFragment fragment, String url, int isApi, int flag, String searchKey, String aid) {
        this.fragment = fragment;
        this.url = url;
        this.isApi = isApi;
        this.flag = flag;
        this.searchKey = searchKey;
        this.aid = aid;
    }

    @Override
    public void run() {
        // TODO
    }
}
