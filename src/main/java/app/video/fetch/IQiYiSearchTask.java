package app.video.fetch;

import com.ixrato.getvideo.ui.IQiYiFragment;

public class IQiYiSearchTask implements Runnable {
    public final IQiYiFragment fragment;
    public final String tvSearchKey;
    public final int isApi;
    public final String searchKey;
    public final String url;
    public final String aid;

    public IQiYiSearchTask(IQiYiFragment fragment, String tvSearchKey, int isApi, String searchKey, String url, String aid) {
        this.fragment = fragment;
        this.tvSearchKey = tvSearchKey;
        this.isApi = isApi;
        this.searchKey = searchKey;
        this.url = url;
        this.aid = aid;
    }

    @Override
    public void run() {
        // TODO
    }
}
