/*
 * Robolectric tests for the screen at menu index 12 (YspFragment). ysp_bt1 opens a search dialog
 * whose positive and neutral buttons search differently, and ysp_bt2, ysp_bt3 and ysp_bt4 list
 * live channels, home blocks and categories. Chooser rows open deeper lists, and an episode row
 * writes its title and link to R.id.ysp_tv.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ixrato.getvideo.ui.YspFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The YSP screen through the gateway stand-in (sealed TARS calls over https). */
@RunWith(RobolectricTestRunner.class)
public class YspTest {
    private YspFragment screen;

    @Before
    public void open() throws Exception {
        screen = TestSupport.open(TestSupport.startApp(), 12);
    }

    private void click(int id) {
        screen.getView().findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Compares every row, so a list longer than the titles given also fails, since chooserTitles
     * returns all rows once at least that many exist.
     */
    private static void assertRows(String... titles) {
        assertEquals(Arrays.asList(titles), TestSupport.chooserTitles(titles.length));
    }

    @Test
    public void searchListsShowsAndEpisodesWithoutMarkupAndPages() {
        click(R.id.ysp_bt1);
        TestSupport.answerDialog("中国", DialogInterface.BUTTON_POSITIVE);
        List<String> page1 = TestSupport.chooserTitles(10);
        // The first page lists shows before episodes and holds 10 rows.
        assertEquals(Arrays.asList("航拍中国", "舌尖上的中国", "美丽中国", "航拍中国 第1集"), page1.subList(0, 4));
        assertEquals(10, page1.size());
        TestSupport.nextPage();
        // nextPage appends two more rows, giving 12 in all.
        assertEquals(Arrays.asList("美丽中国 第2集", "美丽中国 第3集"), TestSupport.chooserTitles(12).subList(10, 12));
    }

    @Test
    public void liveListsBothChannelsInOrder() {
        click(R.id.ysp_bt2);
        assertRows("CCTV-1 综合", "CCTV-13 新闻", "北京卫视", "东方卫视");
    }

    @Test
    public void homeListsVideoBlocksThenPairs() {
        click(R.id.ysp_bt3);
        assertRows("新闻联播", "焦点访谈", "航拍中国", "舌尖上的中国", "美丽中国",
                "新闻联播 第1集", "焦点访谈 第1集", "航拍中国 第1集", "舌尖上的中国 第1集", "美丽中国 第1集");
    }

    @Test
    public void categoriesListItypeOptionsThenCardsAndPages() {
        click(R.id.ysp_bt4);
        assertRows("新闻", "纪录片");
        TestSupport.choose("纪录片");
        assertRows("纪录片精选", "换一批");
        TestSupport.nextPage();
        // The category's next page appends a second card and its 换一批 row after the first pair.
        assertRows("纪录片精选", "换一批", "航拍中国", "换一批");
        // a card without cid or lid loads the filter's next page
        TestSupport.choose("换一批");
        assertRows("纪录片精选", "换一批", "航拍中国", "换一批", "舌尖上的中国", "换一批");
        TestSupport.choose("舌尖上的中国");
        assertRows("舌尖上的中国 第1集", "舌尖上的中国 第2集", "舌尖上的中国 第3集");
    }

    @Test
    public void videoListsOfCidLidAndSearchAndAChosenVideo() {
        click(R.id.ysp_bt3);
        TestSupport.choose("航拍中国");
        assertRows("航拍中国 第1集", "航拍中国 第2集", "航拍中国 第3集");
        TestSupport.choose("航拍中国 第2集");
        TextView result = screen.getView().findViewById(R.id.ysp_tv);
        // The result is the episode title, then its play link on the next line.
        assertEquals("航拍中国 第2集\nhttps://w.yangshipin.cn/video?vid=c2001v2", TestSupport.waitText(result));

        click(R.id.ysp_bt1);
        TestSupport.answerDialog("精选", DialogInterface.BUTTON_POSITIVE);
        TestSupport.choose("纪录片精选");
        // Under the positive search, the 纪录片精选 row lists the first episode of each of three shows.
        assertRows("航拍中国 第1集", "舌尖上的中国 第1集", "美丽中国 第1集");

        click(R.id.ysp_bt1);
        // The neutral search goes straight to episodes, with no show rows first.
        TestSupport.answerDialog("舌尖", DialogInterface.BUTTON_NEUTRAL);
        assertRows("舌尖上的中国 第1集", "舌尖上的中国 第2集", "舌尖上的中国 第3集");
    }
}
