/*
 * Checks MiaoPaiFragment's single parse button. A show page gives the title and a 720p link, and
 * an unknown media id gives 视频不存在. Leaving the screen before the reply arrives is also exercised.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;

import com.ixrato.getvideo.ui.MiaoPaiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiaoPaiTest {
    private String parse(MiaoPaiFragment f, String address) {
        // Cleared so that waitText returns this click's answer.
        f.resultText.setText("");
        f.urlInput.setText(address);
        f.getView().findViewById(R.id.miaopai_bt1).performClick();
        return TestSupport.waitText(f.resultText);
    }

    @Test
    public void parse() throws Exception {
        MiaoPaiFragment f = TestSupport.open(TestSupport.startApp(), 6);
        assertEquals("海边的日落\nhttp://cdn.miaopai.example/Xk3~aP9q_720p.mp4", parse(f, "http://www.miaopai.com/show/Xk3~aP9q.htm"));
        // The n.miaopai.com/media/ form is also read for an id, which here is unknown.
        assertEquals("视频不存在", parse(f, "http://n.miaopai.com/media/nope"));
    }

    @Test
    public void leavingBeforeTheAnswer() throws Exception {
        MiaoPaiFragment f = TestSupport.open(TestSupport.startApp(), 6);
        f.urlInput.setText("http://www.miaopai.com/show/Xk3~aP9q.htm");
        // TestSupport.leaveBeforeAnswer receives both the activity and the click that starts the
        // parse.
        TestSupport.leaveBeforeAnswer((MainActivity) f.requireActivity(), () -> f.getView().findViewById(R.id.miaopai_bt1).performClick());
    }
}
