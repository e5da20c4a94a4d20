/*
 * Robolectric tests of the screen at menu index 0. They cover parsing a play address, listing and
 * paging episodes, browsing categories and going back, searching, and leaving before an answer
 * arrives. click performs a view click and then idles. waitResult polls until resultView contains
 * the given text, so answers from background threads are awaited, not read at once.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.BesFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BesTest {
    private BesFragment f;

    @Before
    public void open() throws Exception {
        // Each test gets a fresh app start; index 0 opens this screen.
        f = TestSupport.open(TestSupport.startApp(), 0);
    }

    private void click(int id) {
        f.getView().findViewById(id).performClick();
        TestSupport.idle();
    }

    private void waitResult(String part) {
        TestSupport.waitFor(part, () -> f.resultView.getText().toString().contains(part));
    }

    @Test
    public void parsesAddressAndUnknownVid() {
        f.inputView.setText("http://www.bestv.com.cn/play?vid=1001");
        click(R.id.bes_bt1);
        String text = TestSupport.waitText(f.resultView);
        // The answer starts with the title line, then a quality label and its link on each
        // following line.
        assertTrue(text, text.startsWith("海边灯塔\n"));
        assertTrue(text, text.contains("高清：http://cdn.bestv.example/1001_高清.mp4"));
        f.inputView.setText("http://www.bestv.com.cn/play?vid=9999");
        click(R.id.bes_bt1);
        // An unknown vid yields the service's message in place of links.
        waitResult("视频不存在");
    }

    @Test
    public void episodesPageAndChoose() {
        f.inputView.setText("http://www.bestv.com.cn/show");
        click(R.id.bes_bt2);
        // Without a vid the error is set inside the click itself, so it is checked without
        // waiting.
        assertEquals("地址无法识别", f.resultView.getText().toString());
        f.inputView.setText("http://www.bestv.com.cn/play?vid=1001&p=1");
        click(R.id.bes_bt2);
        // The episode list's first page holds ten rows, starting at episode 1.
        assertEquals("海边灯塔 第1集", TestSupport.chooserTitles(10).get(0));
        TestSupport.nextPage();
        // After nextPage the new rows follow the first ten in the same list, so index 11 is
        // episode 12.
        assertEquals("海边灯塔 第12集", TestSupport.chooserTitles(12).get(11));
        TestSupport.choose("海边灯塔 第12集");
        waitResult("http://cdn.bestv.example/100112_超清.mp4");
    }

    @Test
    public void browseCategoriesBackAndChoose() {
        click(R.id.bes_bt3);
        List<String> categories = Arrays.asList("电视剧", "电影");
        assertEquals(categories, TestSupport.chooserTitles(2));
        // Choosing a category replaces the rows with its videos; back brings the category list
        // back.
        TestSupport.choose("电视剧");
        assertEquals(Arrays.asList("海边灯塔", "山间小路"), TestSupport.chooserTitles(2));
        TestSupport.back();
        assertEquals(categories, TestSupport.chooserTitles(2));
        TestSupport.choose("电影");
        TestSupport.choose("星河远航");
        waitResult("2001_标清.mp4");
    }

    @Test
    public void searchChooseAndEmptyToast() {
        click(R.id.bes_bt4);
        // Empty input is refused with a toast before any search starts.
        TestSupport.answerDialog("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        click(R.id.bes_bt4);
        TestSupport.answerDialog("山", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("山间小路"), TestSupport.chooserTitles(1));
        TestSupport.choose("山间小路");
        // A chosen search row writes its play address into the input before that address is
        // parsed.
        assertEquals("http://www.bestv.com.cn/play?vid=1002", f.inputView.getText().toString());
        waitResult("1002_超清.mp4");
    }

    @Test
    public void leavingBeforeTheAnswer() throws Exception {
        f.inputView.setText("http://www.bestv.com.cn/play?vid=1001");
        // The parse starts and the screen is left before its answer comes back.
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> click(R.id.bes_bt1));
    }
}
