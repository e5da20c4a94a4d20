/*
 * Exercises LeEcoFragment's phone and TV parse buttons, its search dialog, and leaving the screen
 * before a reply. click types a vplay address, presses a button and waits for the result text.
 * Phone answers list the title and then definition/link pairs, while TV answers carry links under
 * a tv path.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixrato.getvideo.ui.LeEcoFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeEcoTest {
    private String click(LeEcoFragment f, String address, int button) {
        // Cleared before the click so that waitText returns this click's answer rather than the
        // earlier one.
        f.resultText.setText("");
        f.inputText.setText(address);
        f.getView().findViewById(button).performClick();
        return TestSupport.waitText(f.resultText);
    }

    @Test
    public void phoneAndTvParse() throws Exception {
        LeEcoFragment f = TestSupport.open(TestSupport.startApp(), 4);
        String address = "http://www.le.com/ptv/vplay/3001.html";
        assertEquals("山海旅人 第1集\n1080p\nhttp://cdn.le.example/3001_1080p.mp4\n720p\nhttp://cdn.le.example/3001_720p.mp4",
                click(f, address, R.id.leeco_bt1));
        // the TV API answers only with the client package the screen wrote to files/cmdline
        assertTrue(click(f, address, R.id.leeco_bt2).contains("4k\nhttp://cdn.le.example/tv/3001_4k.mp4"));
        // Id 999 has the vplay form but no video, giving 视频不存在, while a bare host address with no
        // id gives 地址无法识别.
        assertEquals("视频不存在", click(f, "http://www.le.com/ptv/vplay/999.html", R.id.leeco_bt1));
        assertEquals("地址无法识别", click(f, "http://www.le.com/", R.id.leeco_bt2));
    }

    @Test
    public void searchPhoneAndTv() throws Exception {
        LeEcoFragment f = TestSupport.open(TestSupport.startApp(), 4);
        f.getView().findViewById(R.id.leeco_bt11).performClick();
        // The positive button searches on the phone path, where choosing a series lists its
        // episodes and choosing an episode parses it straight away.
        TestSupport.answerDialog("山海", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("山海旅人", "山海旅人 花絮"), TestSupport.chooserTitles(2));
        TestSupport.choose("山海旅人");
        assertEquals(Arrays.asList("山海旅人 第1集", "山海旅人 第2集"), TestSupport.chooserTitles(2));
        TestSupport.choose("山海旅人 第2集");
        assertTrue(TestSupport.waitText(f.resultText).contains("http://cdn.le.example/3002_1080p.mp4"));

        // Cleared so that the wait below sees the TV answer and not the phone result still
        // showing.
        f.resultText.setText("");
        f.getView().findViewById(R.id.leeco_bt11).performClick();
        // On the neutral path, choosing an entry writes its vplay address into the input and then
        // shows TV links, here ending in the 4k stream for id 3100.
        TestSupport.answerDialog("花絮", DialogInterface.BUTTON_NEUTRAL);
        TestSupport.choose("山海旅人 花絮");
        assertEquals("http://www.le.com/ptv/vplay/3100.html", f.inputText.getText().toString());
        assertTrue(TestSupport.waitText(f.resultText).contains("http://cdn.le.example/tv/3100_4k.mp4"));
    }

    @Test
    public void leavingBeforeTheAnswer() throws Exception {
        MainActivity a = TestSupport.startApp();
        // Each button gets a freshly opened fragment on the same activity, because the previous
        // one was left during its own run.
        for (int button : new int[]{R.id.leeco_bt1, R.id.leeco_bt2}) {
            LeEcoFragment f = TestSupport.open(a, 4);
            f.inputText.setText("http://www.le.com/ptv/vplay/3001.html");
            TestSupport.leaveBeforeAnswer(a, () -> f.getView().findViewById(button).performClick());
        }
    }
}
