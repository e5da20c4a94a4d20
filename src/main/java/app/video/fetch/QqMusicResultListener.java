/*
 * songmid wins when a row has both keys: it becomes a song page address that the parse button
 * handles. albummid reloads page 1 of that album, passing isAlbum through unchanged.
 */
package app.video.fetch;

import com.ixrato.getvideo.ui.QqMusicFragment;

import java.util.HashMap;

import app.chooser.ChooserDialog.ChooserListener;

/** A song row is parsed through the song button; an album row lists the album's songs. */
public class QqMusicResultListener implements ChooserListener {
    public final QqMusicFragment fragment;
    /**
     * Not used to route the row; it is only passed on to the next fetch.
     */
    public final boolean isAlbum;

    public QqMusicResultListener(QqMusicFragment fragment, boolean isAlbum) {
        this.fragment = fragment;
        this.isAlbum = isAlbum;
    }

    @Override
    public void onItemSelected(int position, HashMap<String, String> item) {
        if (item.containsKey("songmid")) {
            fragment.inputView.setText("https://y.qq.com/song.html?songmid=" + item.get("songmid"));
            fragment.parseButton.performClick();
        } else if (item.containsKey("albummid")) {
            QqMusicFragment.fetchQqMusic(fragment, "", item.get("albummid"), isAlbum, 1);
        }
    }

    @Override
    public void onPageRequested(int page, HashMap<String, String> extra) {
    }

    @Override
    public void onConfirm(HashMap<String, String> extra) {
    }
}
