package app.video.fetch;

import com.ixrato.getvideo.ui.QqMusicFragment;

public class QqMusicSearchTask implements Runnable {
    public final QqMusicFragment fragment;
    public final String id;
    public final int source;
    public final String vid;
    public final boolean isAlbum;

    public QqMusicSearchTask(QqMusicFragment fragment, String id, int source, String vid, boolean isAlbum) {
        this.fragment = fragment;
        this.id = id;
        this.source = source;
        this.vid = vid;
        this.isAlbum = isAlbum;
    }

    @Override
    public void run() {
        // TODO
    }
}
