package app.video.fetch;

import com.ixrato.getvideo.ui.QqMusicFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

public class QqMusicResultListener implements ChooserListener {
    public final QqMusicFragment fragment;
    public final boolean isAlbum;

    public QqMusicResultListener(QqMusicFragment fragment, boolean isAlbum) {
        this.fragment = fragment;
        this.isAlbum = isAlbum;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
