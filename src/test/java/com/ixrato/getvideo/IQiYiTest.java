/*
 * Drives IQiYiFragment under Robolectric by typing an address or answering a search dialog,
 * clicking one of its buttons, and then reading either the result text or the chooser dialog's
 * titles. Addresses are built from numeric ids by page. parse clears the old result before each
 * click so that the awaited text belongs to that click. The tests cover the parse buttons, the
 * episode list of one address, browsing channels with paging and back, phone and TV search, and
 * leaving the screen while a reply is still pending.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.IQiYiFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IQiYiTest {
    /** An episode's page, as the stand-in's catalogue names it (album 202861101, 山海情, 23 episodes). */
    private static String page(long tvId) {
        return "http://www.iqiyi.com/v_" + Long.toString(tvId, 36) + ".html";
    }

    private static IQiYiFragment open() throws Exception {
        return TestSupport.open(TestSupport.startApp(), 3);
    }

    private static String parse(IQiYiFragment f, int button, String address) {
        f.inputText.setText(address);
        // Cleared first so that waitText returns this click's answer and not the text left by the
        // previous one.
        f.resultText.setText("");
        f.getView().findViewById(button).performClick();
        return TestSupport.waitText(f.resultText);
    }

    @Test
    public void fourButtonsParseTheAddress() throws Exception {
        IQiYiFragment f = open();
        String ep2 = page(20286110102L);
        String phone = parse(f, R.id.iqiyi_bt1, ep2);
        // A phone answer is a title line, a definition line and then links; this link must name
        // the episode id with the _300 suffix.
        assertTrue(phone, phone.startsWith("山海情 第2集\n高清\nhttp://") && phone.contains("/20286110102_300.m3u8"));
        assertTrue(parse(f, R.id.iqiyi_bt5, ep2).contains("蓝光\nhttp://data.video.iqiyi.example/videos/20286110102_300.mp4"));
        assertTrue(parse(f, R.id.iqiyi_bt6, ep2).contains("1920x1080\nhttp://data.video.iqiyi.example/videos/20286110102_1920x1080.m3u8"));
        // The play?tvid= form is accepted as well as a v_ page, and the TV answer starts with the
        // title followed by another line before its .ts links.
        String tv = parse(f, R.id.iqiyi_bt2, "http://www.iqiyi.com/play?tvid=1010001");
        assertTrue(tv, tv.startsWith("流浪地球\n500\n") && tv.contains("/1010001_tv800.ts"));
        // The unknown id fails differently by path: as a v_ page on bt1 the address is not
        // recognised, while as a tvid on bt6 the video is reported missing.
        assertEquals("地址无法识别", parse(f, R.id.iqiyi_bt1, page(99999L)));
        assertEquals("视频不存在", parse(f, R.id.iqiyi_bt6, "http://www.iqiyi.com/play?tvid=99999"));
    }

    @Test
    public void episodeListOfTheAddress() throws Exception {
        IQiYiFragment f = open();
        f.inputText.setText(page(20286110102L));
        f.getView().findViewById(R.id.iqiyi_bt17).performClick();
        // the chooser opens once the album is known
        TestSupport.waitFor("chooser", () -> ShadowDialog.getLatestDialog().findViewById(R.id.chooser_list) != null);
        // Twenty titles form the first page of the 23-episode album; the remaining three arrive
        // only after nextPage, as the channel test shows.
        List<String> titles = TestSupport.chooserTitles(20);
        assertEquals(20, titles.size());
        assertEquals("山海情 第1集", titles.get(0));
        TestSupport.choose("山海情 第3集");
        // Choosing an episode writes that episode's page into the input: 山海情 第3集 gives the id
        // ending in 03.
        assertEquals(page(20286110103L), f.inputText.getText().toString());
        // a film has no album, an unknown page no id
        for (String unknown : new String[]{page(1010002L), page(99999L)}) {
            assertEquals("地址无法识别", parse(f, R.id.iqiyi_bt17, unknown));
        }
    }

    @Test
    public void channelsAlbumsPagesAndBack() throws Exception {
        IQiYiFragment f = open();
        f.getView().findViewById(R.id.iqiyi_bt18).performClick();
        assertEquals(Arrays.asList("电影", "电视剧", "动漫"), TestSupport.chooserTitles(3));
        TestSupport.choose("电视剧");
        assertEquals(Arrays.asList("山海情", "狂飙"), TestSupport.chooserTitles(2));
        TestSupport.choose("山海情");
        // The first page of 20 must be shown before nextPage, which appends the last three
        // entries, so the list grows to 23 with 第23集 at index 22.
        TestSupport.chooserTitles(20);
        TestSupport.nextPage();
        List<String> titles = TestSupport.chooserTitles(23);
        assertEquals("山海情 第23集", titles.get(22));
        assertEquals(23, titles.size());
        // Each back steps up one level, from episodes to albums and then from albums to the three
        // channels.
        TestSupport.back();
        assertEquals(Arrays.asList("山海情", "狂飙"), TestSupport.chooserTitles(2));
        TestSupport.back();
        assertEquals(3, TestSupport.chooserTitles(3).size());
    }

    @Test
    public void searchPhoneAndTv() throws Exception {
        IQiYiFragment f = open();
        f.getView().findViewById(R.id.iqiyi_bt19).performClick();
        // The positive button takes the phone path, where choosing an album opens its episode
        // list.
        TestSupport.answerDialog("山", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("山海情"), TestSupport.chooserTitles(1));
        TestSupport.choose("山海情");
        assertEquals("山海情 第1集", TestSupport.chooserTitles(20).get(0));

        f.getView().findViewById(R.id.iqiyi_bt19).performClick();
        // The neutral button takes the TV path, where a choice fills the input with a play?tvid=
        // address instead of listing episodes.
        TestSupport.answerDialog("流浪", DialogInterface.BUTTON_NEUTRAL);
        TestSupport.choose("流浪地球");
        assertEquals("http://www.iqiyi.com/play?tvid=1010001", f.inputText.getText().toString());

        f.getView().findViewById(R.id.iqiyi_bt19).performClick();
        // An empty keyword is refused with a toast.
        TestSupport.answerDialog("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheAnswer() throws Exception {
        IQiYiFragment f = open();
        f.inputText.setText(page(20286110102L));
        // TestSupport.leaveBeforeAnswer receives both the activity and the click that starts the
        // bt1 parse.
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> f.getView().findViewById(R.id.iqiyi_bt1).performClick());
    }
}
