/*
 * Tests QqMusicFragment's two song lookups, its album chooser and its search dialog. click types a
 * song address or a bare songmid=, presses a button and waits for the result. Link names join a
 * format prefix, the songmid and an extension, e.g. C400 + 001SongB + .m4a.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.QqMusicFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QqMusicTest {
    private static final String CDN = "http://cdn.qqmusic.example/";

    private QqMusicFragment open() throws Exception {
        return TestSupport.open(TestSupport.startApp(), 8);
    }

    private String click(QqMusicFragment f, String input, int button) {
        // Cleared so that waitText returns this click's answer.
        f.resultView.setText("");
        f.inputView.setText(input);
        f.getView().findViewById(button).performClick();
        return TestSupport.waitText(f.resultView);
    }

    @Test
    public void songAndAlbum() throws Exception {
        QqMusicFragment f = open();
        assertEquals("雨后 - 林夏\n" + CDN + "C400001SongB.m4a", click(f, "https://y.qq.com/song.html?songmid=001SongB", R.id.qqmusic_bt1));
        // A bare songmid= input is accepted, and an unknown id gives 歌曲不存在.
        assertEquals("歌曲不存在", click(f, "songmid=nope", R.id.qqmusic_bt1));
        f.inputView.setText("https://y.qq.com/album.html?albummid=003AlbA1");
        // An album address opens a chooser of its songs instead of writing a result.
        f.parseButton.performClick();
        assertEquals(Arrays.asList("晴天小路 - 林夏", "雨后 - 林夏"), TestSupport.chooserTitles(2));
    }

    @Test
    public void secondLookup() throws Exception {
        QqMusicFragment f = open();
        // The second lookup lists three formats, each as a label line followed by its link.
        assertEquals("夜航船 - 周远\nM500\n" + CDN + "M500001SongC.mp3\nM800\n" + CDN + "M800001SongC.mp3\nF000\n" + CDN + "F000001SongC.flac",
                click(f, "songmid=001SongC", R.id.qqmusic_bt2));
        assertEquals("歌曲不存在", click(f, "songmid=nope", R.id.qqmusic_bt2));
    }

    @Test
    public void searchSongsAndAlbums() throws Exception {
        QqMusicFragment f = open();
        f.getView().findViewById(R.id.qqmusic_bt3).performClick();
        // The positive button searches songs, and choosing one parses it with the first lookup.
        TestSupport.answerDialog("林夏", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("晴天小路 - 林夏", "雨后 - 林夏"), TestSupport.chooserTitles(2));
        TestSupport.choose("雨后 - 林夏");
        assertEquals("雨后 - 林夏\n" + CDN + "C400001SongB.m4a", TestSupport.waitText(f.resultView));

        f.resultView.setText("");
        f.getView().findViewById(R.id.qqmusic_bt3).performClick();
        // The neutral button searches albums, so choosing 夜航 lists its single song before that
        // song is parsed.
        TestSupport.answerDialog("夜", DialogInterface.BUTTON_NEUTRAL);
        TestSupport.choose("夜航 - 周远");
        assertEquals(Arrays.asList("夜航船 - 周远"), TestSupport.chooserTitles(1));
        TestSupport.choose("夜航船 - 周远");
        assertEquals("夜航船 - 周远\n" + CDN + "C400001SongC.m4a", TestSupport.waitText(f.resultView));

        f.getView().findViewById(R.id.qqmusic_bt3).performClick();
        // An empty keyword is refused on the neutral button too.
        TestSupport.answerDialog("", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
