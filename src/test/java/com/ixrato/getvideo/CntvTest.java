/*
 * Robolectric tests of the screen at menu index 2. They page the list, choose a row and check the
 * parsed links. They parse addresses with and without a guid, and under a custom cntv_cdn host.
 * They also leave the screen before the list's answer. Results from background threads are awaited
 * with TestSupport.waitText or waitFor.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.ixrato.getvideo.ui.CntvFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CntvTest {
    /** The 4K list (each page's first entry skipped), next page, a chosen row's page parsed. */
    @Test
    public void listPagesAndChoose() throws Exception {
        CntvFragment f = TestSupport.open(TestSupport.startApp(), 2);
        f.getView().findViewById(R.id.cntv_bt2).performClick();
        assertEquals("航拍中国 4K 第1集", TestSupport.chooserTitles(19).get(0));
        TestSupport.nextPage();
        // The second page's rows are added to the first, 25 in all.
        assertEquals(25, TestSupport.chooserTitles(25).size());
        TestSupport.choose("大国工匠 4K 第5集");
        String g = "00000000000000000000000000c40018";
        assertEquals("大国工匠 4K 第5集\nhttp://hls.cntv.example/asp/hls/4000/" + g + "/main.m3u8\nhttp://mp4.cntv.example/4k/"
                + g + "_1.mp4\nhttp://mp4.cntv.example/4k/" + g + "_2.mp4", TestSupport.waitText(f.resultView));
        // Choosing a row also writes its page address into the input.
        assertEquals("http://tv.cctv.com/4k/VIDE1024.shtml", f.inputView.getText().toString());
    }

    /** Guid in the address, links on the cntv_cdn host, shown by CntvParseNotifier; no guid, unknown guid. */
    @Test
    public void parseWithCdn() throws Exception {
        MainActivity a = TestSupport.startApp();
        CntvFragment f = TestSupport.open(a, 2);
        f.inputView.setText("http://tv.cctv.com/4k/index.shtml");
        f.parseButton.performClick();
        // An address with no guid gives the error text.
        assertEquals("地址无法识别", TestSupport.waitText(f.resultView));
        f.inputView.setText("http://tv.cctv.com/4k/play.shtml?guid=ffff");
        f.parseButton.performClick();
        TestSupport.waitFor("failure", () -> f.resultView.getText().toString().equals("解析失败"));
        // commit() writes synchronously, so the host is stored before the click that reads it.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("cntv_cdn", "cdn.example.net").commit();
        String g = "00000000000000000000000000c40002";
        f.inputView.setText("http://tv.cctv.com/4k/play.shtml?guid=" + g);
        f.parseButton.performClick();
        TestSupport.waitFor("links", () -> f.resultView.getText().toString().startsWith("故宫"));
        // Every link's host is the cntv_cdn value, with the guid in each path.
        assertEquals("故宫 4K 第1集\nhttp://cdn.example.net/asp/hls/4000/" + g + "/main.m3u8\nhttp://cdn.example.net/4k/"
                + g + "_1.mp4\nhttp://cdn.example.net/4k/" + g + "_2.mp4", f.resultView.getText().toString());
        // The toast is shown once the parse finishes.
        assertEquals("解析完成", ShadowToast.getTextOfLatestToast());
    }

    /** The list's answer comes after the user left the screen. */
    @Test
    public void leavingBeforeTheList() throws Exception {
        CntvFragment f = TestSupport.open(TestSupport.startApp(), 2);
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> f.getView().findViewById(R.id.cntv_bt2).performClick());
    }
}
