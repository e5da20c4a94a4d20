/*
 * Tests MgtvFragment's parse, list, browse and search buttons against addresses on the mgtv host.
 * Each test gets a fresh activity, fragment and default preferences from open(). Preferences
 * select the parse paths, the tickets, H.265 and list order. Results are read once the parse's
 * finishing toast has been shown. click and choose both go through parsed, which snapshots the
 * toast count before acting so that only a new toast ends the wait. Chooser lists are checked page
 * by page, including back navigation and the paths that fall back when a host is down or a list is
 * missing.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrato.getvideo.ui.MgtvFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sites.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MgtvTest {
    private MgtvFragment f;
    private SharedPreferences prefs;

    @Before
    public void open() throws Exception {
        MainActivity a = TestSupport.startApp();
        f = TestSupport.open(a, 5);
        prefs = PreferenceManager.getDefaultSharedPreferences(a);
    }

    /** Runs an action that ends in a parse, waits for its 解析完成 and returns the result text. */
    private String parsed(Runnable action) {
        // Counted before the action so that only a toast raised by this parse ends the wait. A
        // result can be written in several blocks, and the toast marks the last one.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        TestSupport.waitFor("解析完成", () -> ShadowToast.shownToastCount() > toasts);
        return f.resultText.getText().toString();
    }

    private String click(String url, int button) {
        f.urlInput.setText(url);
        return parsed(() -> f.getView().findViewById(button).performClick());
    }

    private String choose(String title) {
        return parsed(() -> TestSupport.choose(title));
    }

    @Test
    public void parseMethodsAloneAndTogether() {
        String vip = "http://www.mgtv.com/b/1002/1002003.html";
        // mgtv_parse picks the paths by digit. "0" alone serves the VIP episode without a ticket,
        // "1" refuses it, and "2" uses the TV ticket. "012" below runs all three in that order,
        // each adding its own title/link block.
        prefs.edit().putString("mgtv_parse", "0").commit();
        assertEquals("山河故事 第3集 超清 h264\nhttp://cdn.mgtv.example/1002003/3_h264.mp4", click(vip, R.id.mgtv_bt1));
        prefs.edit().putString("mgtv_parse", "1").commit();
        assertEquals("VIP视频请登录后下载", click(vip, R.id.mgtv_bt1));
        // the TV path sends its own ticket
        prefs.edit().putString("mgtv_parse", "2").putString("mgtv_ott_ticket", "t2").commit();
        assertEquals("山河故事 第3集\nhttp://cdn.mgtv.example/ott/1002003_9.ts", click(vip, R.id.mgtv_bt1));
        // a stale phone ticket gets no VIP definition
        prefs.edit().putString("mgtv_parse", "1").putString("mgtv_ticket", "stale").commit();
        assertEquals("VIP视频请登录后下载", click(vip, R.id.mgtv_bt1));
        // with the login's ticket and H.265 the VIP definition is served on every path
        String ticket = "T" + Integer.toHexString("mango".hashCode());
        prefs.edit().putString("mgtv_parse", "012").putBoolean("mgtv_h265", true).putString("mgtv_ticket", ticket).commit();
        assertEquals("山河故事 第3集 蓝光 h265\nhttp://cdn.mgtv.example/1002003/4_h265.mp4\n"
                + "山河故事 第3集 蓝光\nhttp://cdn.mgtv.example/1002003/4_mp4.mp4\n"
                + "山河故事 第3集\nhttp://cdn.mgtv.example/ott/1002003_9.ts", click(vip, R.id.mgtv_bt1));
    }

    @Test
    public void badAddressAndUnknownPart() {
        f.urlInput.setText("http://www.mgtv.com/");
        f.getView().findViewById(R.id.mgtv_bt1).performClick();
        // Both bt1 and bt0 reject an address without an id synchronously, so the text is read
        // without waiting.
        assertEquals("地址不正确", f.resultText.getText().toString());
        f.resultText.setText("");
        f.getView().findViewById(R.id.mgtv_bt0).performClick();
        assertEquals("地址不正确", f.resultText.getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        f.getView().findViewById(R.id.mgtv_bt6).performClick();
        // bt6 answers only after the looper runs, and for a bad address it must report 地址错误
        // without opening the episode chooser.
        TestSupport.idle();
        assertEquals("地址错误", f.resultText.getText().toString());
        assertSame("no episode list opens", before, ShadowDialog.getLatestDialog());
        prefs.edit().putString("mgtv_parse", "1").commit();
        // Id 1002999 is unknown to path 1, which shows its error text failed.
        assertEquals("failed", click("http://www.mgtv.com/b/1002/1002999.html", R.id.mgtv_bt1));
    }

    @Test
    public void wholeSeriesPagesOrdersAndOttFallback() {
        // 62 parts: page 1 (60) from last to first, then page 2
        String[] lines = click("http://www.mgtv.com/b/1001/1001001.html", R.id.mgtv_bt0).split("\n");
        assertEquals(124, lines.length);
        assertEquals("快乐星期六 第60期 超清 h264", lines[0]);
        assertEquals("快乐星期六 第1期 超清 h264", lines[118]);
        assertEquals("快乐星期六 第62期 超清 h264", lines[120]);
        assertEquals("快乐星期六 第61期 超清 h264", lines[122]);
        // the second season has no mobile list: the TV list is parsed, first to last
        prefs.edit().putBoolean("mgtv_flashback", false).commit();
        String text = click("http://www.mgtv.com/b/1003/1003001.html", R.id.mgtv_bt0);
        assertEquals("山河故事 第二季 第1集 高清 h264\nhttp://cdn.mgtv.example/1003001/2_h264.mp4\n"
                + "山河故事 第二季 第2集 高清 h264\nhttp://cdn.mgtv.example/1003002/2_h264.mp4", text);
    }

    @Test
    public void relatedPagesFromTheOriginalVideo() {
        f.urlInput.setText("http://www.mgtv.com/b/1001/1001001.html");
        f.getView().findViewById(R.id.mgtv_bt2).performClick();
        // The first page holds 30 items starting at 第2期, and nextPage appends rather than
        // replaces, so index 30 of the 60 is page 2's first item, 第32期.
        assertEquals("快乐星期六 第2期", TestSupport.chooserTitles(30).get(0));
        TestSupport.nextPage();
        assertEquals("快乐星期六 第32期", TestSupport.chooserTitles(60).get(30));
        assertTrue(choose("快乐星期六 第40期").startsWith("快乐星期六 第40期 超清"));
    }

    @Test
    public void seriesThenItsPlaylist() {
        f.urlInput.setText("http://www.mgtv.com/b/1001/1001001.html");
        f.getView().findViewById(R.id.mgtv_bt3).performClick();
        assertEquals(Arrays.asList("快乐星期六", "快乐星期六 精彩花絮"), TestSupport.chooserTitles(2));
        // Choosing the second series opens its three-item playlist instead of parsing, and
        // choosing a playlist item then parses it.
        TestSupport.choose("快乐星期六 精彩花絮");
        assertEquals(3, TestSupport.chooserTitles(3).size());
        assertTrue(choose("快乐星期六 精彩花絮 花絮2").startsWith("快乐星期六 精彩花絮 花絮2 高清"));
    }

    @Test
    public void channelsPagesBackAndChoose() {
        f.getView().findViewById(R.id.mgtv_bt4).performClick();
        assertEquals(Arrays.asList("综艺", "电视剧"), TestSupport.chooserTitles(2));
        TestSupport.choose("综艺");
        assertEquals(Arrays.asList("快乐星期六 独播", "夏夜歌会"), TestSupport.chooserTitles(2));
        TestSupport.nextPage();
        // nextPage adds one more series to the channel list, so it reaches three entries with 周末歌会
        // at index 2.
        assertEquals("周末歌会", TestSupport.chooserTitles(3).get(2));
        TestSupport.back();
        assertEquals(Arrays.asList("综艺", "电视剧"), TestSupport.chooserTitles(2));
        TestSupport.choose("电视剧");
        TestSupport.chooserTitles(2);
        // Choosing a series here parses its first episode.
        assertTrue(choose("山河故事 VIP").startsWith("山河故事 第1集 超清"));
    }

    @Test
    public void searchTvThenPhoneWithDynamic() {
        f.getView().findViewById(R.id.mgtv_bt5).performClick();
        TestSupport.answerDialog("山河", DialogInterface.BUTTON_NEUTRAL);
        List<String> tv = TestSupport.chooserTitles(7);
        // TV search lists the series first and their episodes after them.
        assertEquals(Arrays.asList("山河故事", "山河故事 第二季", "山河故事 第1集"), tv.subList(0, 3));
        assertTrue(choose("山河故事 第2集").startsWith("山河故事 第2集 超清"));
        // the dynamic item's result stands alone, not under the parse above
        f.getView().findViewById(R.id.mgtv_bt5).performClick();
        TestSupport.answerDialog("快乐", DialogInterface.BUTTON_POSITIVE);
        // The phone search results come in pages of 30, 30 and 5, and the dynamic item is the 65th
        // entry.
        assertEquals(Arrays.asList("快乐星期六 独播", "快乐星期六 精彩花絮", "快乐星期六 第1期"), TestSupport.chooserTitles(30).subList(0, 3));
        TestSupport.nextPage();
        assertEquals("快乐星期六 第58期", TestSupport.chooserTitles(60).get(59));
        TestSupport.nextPage();
        assertEquals("快乐星期六 后台探班", TestSupport.chooserTitles(65).get(64));
        assertEquals("快乐星期六 后台探班\nhttp://cdn.mgtv.example/dyn/m9001_SD.mp4", choose("快乐星期六 后台探班"));
    }

    /** A search whose info host can't be reached shows what it has; no thread throws. */
    @Test
    public void searchWhileTheInfoHostIsDown() throws Exception {
        // Each row gives the host to make unreachable through StandIn.down, the keyword, and the
        // dialog button that picks phone or TV search.
        Object[][] cases = {{"mobile.api.hunantv.com", "快乐", DialogInterface.BUTTON_POSITIVE},
                {"ott.bz.mgtv.com", "山河", DialogInterface.BUTTON_NEUTRAL}, {"ott.bz.mgtv.com", "第1集", DialogInterface.BUTTON_NEUTRAL}};
        for (Object[] c : cases) {
            StandIn.down = (String) c[0];
            try {
                TestSupport.noThreadThrows(() -> {
                    f.getView().findViewById(R.id.mgtv_bt5).performClick();
                    TestSupport.answerDialog((String) c[1], (Integer) c[2]);
                });
            } finally {
                // Reset in finally so that a failing case leaves no host down for later cases or
                // tests.
                StandIn.down = null;
            }
        }
    }

    @Test
    public void episodeListPages() {
        f.urlInput.setText("http://www.mgtv.com/b/1001/1001005.html");
        f.getView().findViewById(R.id.mgtv_bt6).performClick();
        TestSupport.chooserTitles(30);
        TestSupport.nextPage();
        TestSupport.chooserTitles(60);
        TestSupport.nextPage();
        // Pages of 30, 30 and 2 make 62 entries in all, with 第62期 last.
        assertEquals("快乐星期六 第62期", TestSupport.chooserTitles(62).get(61));
        TestSupport.nextPage(); // past pageTotal: nothing more
        assertEquals(62, TestSupport.chooserTitles(62).size());
        assertTrue(choose("快乐星期六 第61期").startsWith("快乐星期六 第61期 超清"));
    }
}
