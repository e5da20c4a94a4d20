/*
 * Drives PptvFragment through phone and TV search and through its two parse buttons. Parse input
 * uses the "id=..." form. The login stored in preferences decides whether members' streams appear,
 * and StandIn.requests shows which host served the TV search.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.ixrato.getvideo.ui.PptvFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sites.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PptvTest {
    /** Phone search pages on, an entry's sub-channels, choose -> phone parse; TV search -> TV parse. */
    @Test
    public void searchPhoneAndTv() throws Exception {
        PptvFragment f = TestSupport.open(TestSupport.startApp(), 7);
        f.getView().findViewById(R.id.pptv_bt3).performClick();
        TestSupport.answerDialog("欢乐颂", DialogInterface.BUTTON_POSITIVE);
        // The first search page holds 32 entries, and nextPage appends to make 41, with the last
        // one being 片段 40.
        assertEquals(32, TestSupport.chooserTitles(32).size());
        TestSupport.nextPage();
        assertEquals("欢乐颂 片段 40", TestSupport.chooserTitles(41).get(40));
        // Choosing the series opens its three sub-channels instead of parsing; choosing an episode
        // from them runs the phone parse.
        TestSupport.choose("欢乐颂");
        assertEquals(3, TestSupport.chooserTitles(3).size());
        TestSupport.choose("欢乐颂 第2集");
        assertEquals("欢乐颂 第2集\n高清\nhttp://cdn.pptv.example/android3/100002_hd.mp4", TestSupport.waitText(f.resultView));

        f.getView().findViewById(R.id.pptv_bt3).performClick();
        TestSupport.answerDialog("琅琊榜", DialogInterface.BUTTON_NEUTRAL);
        TestSupport.choose("琅琊榜 片段 7");
        // A TV-search choice writes its id in the id= form into the input and then loads the TV
        // links.
        assertEquals("id=101107", f.inputField.getText().toString());
        TestSupport.waitFor("TV links", () -> f.resultView.getText().toString().endsWith("/atv/101107_hd.mp4"));
        // The TV search must have gone to the TV search host, checked through the recorded
        // requests.
        assertTrue(StandIn.requests.stream().anyMatch(r -> r.host().equals("so.ott.api.cp61.ott.cibntv.net")));
    }

    /** "id=..." on both paths with the stored login; unknown id shows the site's message; no id. */
    @Test
    public void parseBothPaths() throws Exception {
        MainActivity a = TestSupport.startApp();
        PptvFragment f = TestSupport.open(a, 7);
        f.inputField.setText("http://v.pptv.com/show/x.html");
        // A show page is rejected synchronously, with no wait needed.
        f.parseButton.performClick();
        assertEquals("地址无法识别", f.resultView.getText().toString());
        f.inputField.setText("id=109999");
        f.secondButton.performClick();
        TestSupport.waitFor("message", () -> f.resultView.getText().toString().equals("节目不存在"));
        // A stale token still gives the free stream, only without the 蓝光 member link.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("pptv_username", "pp").putString("pptv_token", "stale").commit();
        f.inputField.setText("id=102003");
        f.parseButton.performClick();
        String base = "http://cdn.pptv.example/android3/102003";
        TestSupport.waitFor("links without members' stream", () -> f.resultView.getText().toString().equals(
                "甄嬛传 第3集\n高清\n" + base + "_hd.mp4"));
        // A token made of the username followed by the hex of its hashCode is accepted, which adds
        // the _bd link.
        String token = "pp" + Integer.toHexString("pp".hashCode());
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("pptv_token", token).commit();
        f.parseButton.performClick();
        TestSupport.waitFor("phone links", () -> f.resultView.getText().toString().equals(
                "甄嬛传 第3集\n高清\n" + base + "_hd.mp4\n蓝光\n" + base + "_bd.mp4"));
        f.secondButton.performClick();
        // The second button uses the same stored login and ends with the TV path's bd stream.
        TestSupport.waitFor("TV links", () -> f.resultView.getText().toString().endsWith("/atv/102003_bd.mp4"));
    }
}
