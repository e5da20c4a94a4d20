/*
 * Robolectric tests for the screen at menu index 10 (SohuFragment), run through the real UI
 * against the local site server. Each test gets a freshly started app from open(). The tests cover
 * three parse buttons for a typed address, a page's playlist, category browsing with paging and
 * back, and search from a dialog's two buttons. The last test leaves the screen while an answer is
 * held back. The helpers click, then idle the main looper, and read results only once text
 * appears.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.SohuFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SohuTest {
    private static final String CDN = "http://cdn.sohu.example/";
    /**
     * Set anew before every test by open(), so no state carries between tests.
     */
    private SohuFragment f;

    @Before
    public void open() throws Exception {
        f = TestSupport.open(TestSupport.startApp(), 10);
    }

    private void click(int id) {
        f.getView().findViewById(id).performClick();
        TestSupport.idle();
    }

    private String parse(int button, String address) {
        // waitText returns as soon as the view holds any text, so the previous answer must be
        // cleared first or it would be read back as the new one.
        f.resultView.setText("");
        f.inputView.setText(address);
        click(button);
        return TestSupport.waitText(f.resultView);
    }

    private String chosenResult(String title) {
        f.resultView.setText("");
        TestSupport.choose(title);
        return TestSupport.waitText(f.resultView);
    }

    /**
     * The expected three-quality result. For example, phone("山海21", "22101") gives the title, then
     * CDN + "22101_nor.mp4", "_high.mp4" and "_super.mp4", one per line.
     */
    private static String phone(String title, String vid) {
        return title + "\n" + CDN + vid + "_nor.mp4\n" + CDN + vid + "_high.mp4\n" + CDN + vid + "_super.mp4";
    }

    @Test
    public void parsesPhoneAndOttAndRejectsBadAddresses() {
        String page = "http://m.tv.sohu.com/v20203.shtml";
        assertEquals(phone("山海2 第3集", "20203"), parse(R.id.sohu_bt1, page));
        // The second and third buttons give two ott links each, as mp4 and as m3u8, with no
        // "super" quality.
        assertEquals("山海2 第3集\n" + CDN + "ott/20203_nor.mp4\n" + CDN + "ott/20203_high.mp4", parse(R.id.sohu_bt2, page));
        assertEquals("山海2 第3集\n" + CDN + "ott/20203_nor.m3u8\n" + CDN + "ott/20203_high.m3u8", parse(R.id.sohu_bt3, page));
        assertEquals("地址无法识别", parse(R.id.sohu_bt1, "http://tv.sohu.com/list/abc.html"));
        assertEquals("解析失败\n视频不存在", parse(R.id.sohu_bt1, "http://m.tv.sohu.com/v20204.shtml"));
        // The second button also accepts a bare id as input, and the missing id 20204 fails the
        // same way.
        assertEquals("解析失败\n视频不存在", parse(R.id.sohu_bt2, "20204"));
    }

    @Test
    public void listsThePlaylistOfAPage() {
        f.inputView.setText("http://tv.sohu.com/v20202.shtml");
        click(R.id.sohu_bt10);
        // The playlist is fetched off the main thread, so the test waits until the fragment has
        // created its dialog.
        TestSupport.waitFor("chooser", () -> f.dialog != null);
        assertEquals(Arrays.asList("山海2 第1集", "山海2 第2集", "山海2 第3集"), TestSupport.chooserTitles(3));
        assertEquals(phone("山海2 第3集", "20203"), chosenResult("山海2 第3集"));
        // Choosing a row also rewrites the input to the chosen episode's m.tv address.
        assertEquals("http://m.tv.sohu.com/v20203.shtml", f.inputView.getText().toString());
    }

    @Test
    public void browsesCategoriesPagesAndBack() {
        click(R.id.sohu_bt11);
        assertEquals(Arrays.asList("电影", "电视剧"), TestSupport.chooserTitles(2));
        TestSupport.choose("电视剧");
        assertEquals(20, TestSupport.chooserTitles(20).size());
        // The positive button acts as back, returning to the category list.
        TestSupport.back();
        assertEquals(Arrays.asList("电影", "电视剧"), TestSupport.chooserTitles(2));
        TestSupport.choose("电视剧");
        TestSupport.chooserTitles(20);
        TestSupport.nextPage();
        // nextPage appends to the list rather than replacing it, so page two's rows sit at indexes
        // 20 and 21 of 22.
        assertEquals(Arrays.asList("山海21", "山海22"), TestSupport.chooserTitles(22).subList(20, 22));
        assertEquals(phone("山海21", "22101"), chosenResult("山海21"));
    }

    @Test
    public void searchesOnPhoneAndTv() {
        click(R.id.sohu_bt12);
        // The positive button searches as on a phone: 22 show rows, each opening its episodes.
        TestSupport.answerDialog("山海", DialogInterface.BUTTON_POSITIVE);
        assertEquals(22, TestSupport.chooserTitles(22).size());
        TestSupport.choose("山海2");
        assertEquals(Arrays.asList("山海2 第1集", "山海2 第2集", "山海2 第3集"), TestSupport.chooserTitles(3));
        assertEquals(phone("山海2 第1集", "20201"), chosenResult("山海2 第1集"));

        click(R.id.sohu_bt12);
        // The neutral button searches as on a TV. Its episode results are the two ott m3u8 links,
        // as from the third parse button.
        TestSupport.answerDialog("山海2", DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("山海2", "山海20", "山海21", "山海22"), TestSupport.chooserTitles(4));
        TestSupport.choose("山海2");
        TestSupport.chooserTitles(3);
        assertEquals("山海2 第2集\n" + CDN + "ott/20202_nor.m3u8\n" + CDN + "ott/20202_high.m3u8", chosenResult("山海2 第2集"));
    }

    @Test
    public void leavingBeforeTheCategories() throws Exception {
        // Passes only if no thread named "Background" throws after the screen is swapped for index
        // 9 while the categories answer is held.
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> click(R.id.sohu_bt11));
    }
}
