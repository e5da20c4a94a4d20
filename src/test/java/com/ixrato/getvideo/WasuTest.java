/*
 * Robolectric tests for the screen at menu index 11 (WasuFragment). Each test starts its own app
 * and opens the screen. Categories and search come from wasu_bt2 and wasu_bt3, and a typed address
 * goes through parseButton. Chooser rows lead to a parse whose result is written to resultView.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.WasuFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WasuTest {
    /** Categories -> a listing, next page, back to the categories, choose -> parse; a class's listing. */
    @Test
    public void categoriesPagesBackChoose() throws Exception {
        WasuFragment f = TestSupport.open(TestSupport.startApp(), 11);
        f.getView().findViewById(R.id.wasu_bt2).performClick();
        TestSupport.choose("电视剧");
        // The first page of 电视剧 has 18 rows, and nextPage appends, so after it the twentieth row
        // (index 19) is "山海情 20".
        assertEquals(18, TestSupport.chooserTitles(18).size());
        TestSupport.nextPage();
        assertEquals("山海情 20", TestSupport.chooserTitles(20).get(19));
        TestSupport.back();
        // After back, the category chooser shows at least 19 rows, 电影 among them.
        assertTrue(TestSupport.chooserTitles(19).contains("电影"));
        TestSupport.choose("电影");
        TestSupport.choose("流浪地球 2");
        // The result lists the title, then a quality name and its link on alternating lines.
        assertEquals("流浪地球 2\n标清\nhttp://cdn.wasu.example/1002_sd.mp4\n高清\nhttp://cdn.wasu.example/1002_hd.mp4",
                TestSupport.waitText(f.resultView));
        // a category that names a class within its cid lists that class
        f.getView().findViewById(R.id.wasu_bt2).performClick();
        TestSupport.choose("网络剧");
        assertEquals(Arrays.asList("网剧江湖 1", "网剧江湖 2"), TestSupport.chooserTitles(2));
    }

    /** Search, choose -> parse. */
    @Test
    public void searchAndChoose() throws Exception {
        WasuFragment f = TestSupport.open(TestSupport.startApp(), 11);
        f.getView().findViewById(R.id.wasu_bt3).performClick();
        TestSupport.answerDialog("山海情 1", DialogInterface.BUTTON_POSITIVE);
        // Searching "山海情 1" yields 11 rows.
        assertEquals(11, TestSupport.chooserTitles(11).size());
        TestSupport.choose("山海情 12");
        assertTrue(TestSupport.waitText(f.resultView).endsWith("/11012_hd.mp4"));
    }

    /** A typed address; no id; an unknown id. */
    @Test
    public void parseAddress() throws Exception {
        WasuFragment f = TestSupport.open(TestSupport.startApp(), 11);
        f.inputView.setText("http://www.wasu.cn/");
        f.parseButton.performClick();
        // Asserted right after the click with no wait, so an address without an id must be
        // rejected before performClick returns.
        assertEquals("地址无法识别", f.resultView.getText().toString());
        f.inputView.setText("http://www.wasu.cn/Play/show/id/99999");
        f.parseButton.performClick();
        // An id with no video fails only after the background request, hence the wait.
        TestSupport.waitFor("failure", () -> f.resultView.getText().toString().equals("解析失败"));
        f.inputView.setText("http://www.wasu.cn/Play/show/id/19002");
        f.parseButton.performClick();
        TestSupport.waitFor("links", () -> f.resultView.getText().toString().startsWith("大鱼海棠 2\n"));
    }

    /** The search's answer comes after the user left the screen. */
    @Test
    public void leavingBeforeTheSearch() throws Exception {
        WasuFragment f = TestSupport.open(TestSupport.startApp(), 11);
        // Opening the search dialog and answering it both happen before the screen is left, so the
        // held request is the search itself.
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> {
            f.getView().findViewById(R.id.wasu_bt3).performClick();
            TestSupport.answerDialog("山海情", DialogInterface.BUTTON_POSITIVE);
        });
    }
}
