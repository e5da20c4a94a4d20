/*
 * Opens SettingsActivity from MainActivity's menu with chosen preferences stored beforehand, then
 * taps preference rows and reads the resulting toasts. The tests cover summaries that follow
 * values, mgtv login and ticket checks, PPTV login with its fallback and token checks, Youku
 * tokens pasted as JSON, and unreachable hosts. toastAfter clears old toasts before each tap so
 * that the wait ends only on the toast that tap raised.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sites.StandIn;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class SettingsTest {
    private SettingsActivity settings;
    private SharedPreferences prefs;

    /** Opens Settings from MainActivity's menu, with the given preferences stored first. */
    private void open(String... keyValues) throws Exception {
        MainActivity main = TestSupport.startApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(main);
        SharedPreferences.Editor editor = prefs.edit();
        // Arguments are read as key/value pairs, so their count must be even; all values are
        // stored as strings.
        for (int i = 0; i < keyValues.length; i += 2) editor.putString(keyValues[i], keyValues[i + 1]);
        editor.commit();
        shadowOf(main).clickMenuItem(MainActivity.MENU_SETTINGS);
        // Built from the intent that the menu click started, after the commit above, so the screen
        // reads the stored values.
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the preference row with the given key, as the list does. */
    private void tap(String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the Preference object for the key, and the first
            // match is clicked.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private String toastAfter(String key) {
        // Reset so that the latest toast is null until this tap raises one, which keeps an earlier
        // toast from ending the wait.
        ShadowToast.reset();
        tap(key);
        TestSupport.waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void summariesFollowValuesAndUpCloses() throws Exception {
        open("cntv_cdn", "cdn1", "mgtv_ticket", "T1");
        EditTextPreference cdn = (EditTextPreference) settings.findPreference("cntv_cdn");
        assertEquals("cdn1", cdn.getSummary());
        assertEquals("T1", settings.findPreference("mgtv_ticket").getSummary());
        // The summary follows a value set after the screen opened, not only the initial value.
        cdn.setText("cdn2");
        assertEquals("cdn2", cdn.getSummary());
        assertTrue(settings.ensureDelegate().getSupportActionBar() != null);
        // The action bar's home item finishes the activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void mgtvLoginStoresTicketWhichThenChecksValid() throws Exception {
        open("mgtv_username", "mango", "mgtv_password", "mango-pass");
        assertEquals("登录成功\n芒果用户", toastAfter("mgtv_login"));
        String ticket = prefs.getString("mgtv_ticket", "");
        assertTrue(ticket.length() > 0);
        assertEquals(ticket, settings.findPreference("mgtv_ticket").getSummary());
        assertEquals("ticket有效", toastAfter("pref_mgtv_tutorial"));
        for (StandIn.Request r : StandIn.requests) {
            // The key fetch and the login must both go over https.
            if (r.path().equals("/mobile/getRsaKey") || r.path().equals("/v1/user/login")) assertTrue(r.url, r.url.startsWith("https:"));
        }
    }

    @Test
    public void mgtvLoginAndTicketFailures() throws Exception {
        open("mgtv_username", "mango", "mgtv_password", "wrong", "mgtv_ticket", "stale");
        assertEquals("登录失败\n用户名或密码错误", toastAfter("mgtv_login"));
        // A failed login leaves the stored ticket untouched, which the check then reports invalid.
        assertEquals("stale", prefs.getString("mgtv_ticket", ""));
        assertEquals("ticket无效\nticket已失效", toastAfter("pref_mgtv_tutorial"));
        prefs.edit().putString("mgtv_password", "").commit();
        // With the password emptied, the login is refused with a message before anything else is
        // shown.
        assertEquals("用户名或密码不能为空", toastAfter("mgtv_login"));
    }

    /** Sites that can't be reached: the checks crash nothing, and the PPTV login says it failed. */
    @Test
    public void unreachableSites() throws Exception {
        // The password holds +, & and % so that the login's encoding of them is exercised.
        open("pptv_user", "pp", "pptv_password", "pp+pass&1%");
        try {
            StandIn.down = "mobile.api.hunantv.com";
            TestSupport.noThreadThrows(() -> tap("pref_mgtv_tutorial"));
            StandIn.down = "api.passport.pptv.com";
            TestSupport.noThreadThrows(() -> tap("pref_pptv_tutorial"));
            // With the passport host down, the PPTV login's toast is just 登录失败.
            assertEquals("登录失败", toastAfter("pptv_login"));
        } finally {
            StandIn.down = null;
        }
    }

    @Test
    public void youkuTokensFromPastedJson() throws Exception {
        open();
        tap("pref_youkutv_tutorial");
        TestSupport.answerDialog("{\"content\":{\"stoken\":\"s/1\",\"ptoken\":\"p 2\"}}", DialogInterface.BUTTON_POSITIVE);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Tokens are stored URL-encoded: "/" becomes %2F and a space becomes +.
        assertEquals("s%2F1", prefs.getString("youkutv_stoken", ""));
        assertEquals("p+2", prefs.getString("youkutv_ptoken", ""));
        tap("pref_youkutv_tutorial");
        TestSupport.answerDialog("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        tap("pref_youkutv_tutorial");
        TestSupport.answerDialog("{\"content\":{}}", DialogInterface.BUTTON_POSITIVE);
        // JSON lacking the token keys gives a toast starting with 失败 followed by the exception.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败org.json.JSONException"));
    }

    @Test
    public void pptvLoginFallsBackToSuningAndTokenChecks() throws Exception {
        open("pptv_user", "sn", "pptv_password", "sn-pass");
        // User sn fails the first login and succeeds on the second, and the toast lists each step;
        // pptv_username is then stored as sn.
        assertEquals("尝试登录PPTV聚力账号\n失败\n用户名或密码错误\n尝试登录苏宁易购账号\n成功", toastAfter("pptv_login"));
        assertEquals("sn", prefs.getString("pptv_username", ""));
        assertEquals("token有效\n用户sn", toastAfter("pref_pptv_tutorial"));
        prefs.edit().putString("pptv_token", "old").commit();
        // A token changed by hand is reported invalid.
        assertEquals("token无效\ntoken已失效", toastAfter("pref_pptv_tutorial"));
    }

    @Test
    public void pptvLoginDirectAndFailures() throws Exception {
        open("pptv_user", "pp", "pptv_password", "pp+pass&1%");
        assertEquals("尝试登录PPTV聚力账号\n成功", toastAfter("pptv_login"));
        assertEquals("pp", prefs.getString("pptv_username", ""));
        prefs.edit().putString("pptv_password", "bad").commit();
        // A bad password fails both logins in turn, so the toast ends with the second failure.
        assertTrue(toastAfter("pptv_login").endsWith("尝试登录苏宁易购账号\n失败\n用户名或密码错误"));
        prefs.edit().putString("pptv_user", "").commit();
        // An empty user name is refused before any login is tried.
        assertEquals("用户名或密码不能为空", toastAfter("pptv_login"));
    }
}
