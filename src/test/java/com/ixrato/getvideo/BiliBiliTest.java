/*
 * Robolectric tests of the screen at menu index 1. They cover resolving an address through both
 * parse buttons, an unknown id, a paged search whose chosen row fills the input, and leaving
 * before the answer. resolve clicks a button and waits for resultView's new text.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.BiliBiliFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BiliBiliTest {
    private BiliBiliFragment f;

    @Before
    public void open() throws Exception {
        f = TestSupport.open(TestSupport.startApp(), 1);
    }

    private String resolve(int button) {
        // Cleared first so the previous answer is not taken for this one.
        f.resultView.setText("");
        f.getView().findViewById(button).performClick();
        return TestSupport.waitText(f.resultView);
    }

    @Test
    public void resolvesBothKinds() {
        f.inputView.setText("https://www.bilibili.com/video/av170003");
        // bt1 answers with the 1080P quality header and bt2 with the 480P one, both under the same
        // title.
        String hd = resolve(R.id.bilibili_bt1);
        assertTrue(hd, hd.startsWith("猫咪日常 3\n高清 1080P\n"));
        assertTrue(hd, hd.contains("http://upos.bilivideo.example/170003/280003-1-q4.flv"));
        String low = resolve(R.id.bilibili_bt2);
        assertTrue(low, low.startsWith("猫咪日常 3\n流畅 480P\n"));
        assertTrue(low, low.contains("http://upos.bilivideo.example/170003/280003-2-q2.mp4"));
        f.inputView.setText("https://www.bilibili.com/video/av1");
        // An unknown av id returns exactly the service's no-result message.
        assertEquals("啥都木有", resolve(R.id.bilibili_bt1));
    }

    @Test
    public void searchPagesChooseAndEmptyToast() {
        f.getView().findViewById(R.id.bilibili_bt11).performClick();
        TestSupport.answerDialog("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        f.getView().findViewById(R.id.bilibili_bt11).performClick();
        TestSupport.answerDialog("猫咪", DialogInterface.BUTTON_POSITIVE);
        // The first search page has ten rows; after nextPage, index 11 holds the twelfth result.
        assertEquals(10, TestSupport.chooserTitles(10).size());
        TestSupport.nextPage();
        assertEquals("猫咪日常 12", TestSupport.chooserTitles(12).get(11));
        TestSupport.choose("猫咪日常 12");
        // Choosing writes the video's address into the input, and the next parse reads it from
        // there.
        assertEquals("http://www.bilibili.com/video/av170012", f.inputView.getText().toString());
        assertTrue(resolve(R.id.bilibili_bt2).contains("/170012/280012-1-q2.mp4"));
    }

    @Test
    public void leavingBeforeTheAnswer() throws Exception {
        f.inputView.setText("https://www.bilibili.com/video/av170003");
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> f.getView().findViewById(R.id.bilibili_bt1).performClick());
    }
}
