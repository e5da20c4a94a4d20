/*
 * Checks SearchFragment's address prober, which expands a run of * in the input into every number
 * of that width and lists the results. probe waits for the 探测完成 toast before reading them.
 * Preferences decide zero padding and whether only reachable addresses are shown.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.ixrato.getvideo.ui.SearchFragment;

import java.net.HttpURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String HOST = "http://cdn.probe.example/v/";

    private String probe(SearchFragment f) {
        int toasts = ShadowToast.shownToastCount();
        // Two stars make a run of two digits, so the numbers 0 to 99 are tried.
        f.inputView.setText(HOST + "**.mp4");
        f.getView().findViewById(R.id.search_bt1).performClick();
        TestSupport.waitFor("探测完成", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("探测完成", ShadowToast.getTextOfLatestToast());
        return f.resultView.getText().toString();
    }

    /** The prober turns redirects off for the whole JVM; later tests expect the default. */
    @After
    public void followRedirectsAgain() {
        HttpURLConnection.setFollowRedirects(true);
    }

    @Test
    public void probeNumberedAddresses() throws Exception {
        MainActivity a = TestSupport.startApp();
        SearchFragment f = TestSupport.open(a, 9);
        // defaults: numbers padded to the run's length, only reachable addresses (200 or 302) listed
        assertEquals(HOST + "07.mp4\n" + HOST + "12.mp4\n", probe(f));

        // With both options off, numbers are written unpadded and every address is listed with yes
        // or no, giving 100 lines from 0.mp4 to 99.mp4.
        PreferenceManager.getDefaultSharedPreferences(a).edit()
                .putBoolean("search_add_zero", false).putBoolean("search_show_yes", false).commit();
        String all = probe(f);
        assertEquals(100, all.split("\n").length);
        assertTrue(all.startsWith(HOST + "0.mp4 no\n"));
        assertTrue(all.contains(HOST + "7.mp4 yes\n" + HOST + "8.mp4 no\n"));
        assertTrue(all.contains(HOST + "12.mp4 yes\n"));
        assertFalse(all.contains("07.mp4"));

        // Without any * there is nothing to expand, so the address is refused at once.
        f.inputView.setText(HOST + "7.mp4");
        f.getView().findViewById(R.id.search_bt1).performClick();
        assertEquals("地址无法识别", f.resultView.getText().toString());
    }
}
