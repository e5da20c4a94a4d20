/*
 * Robolectric tests of the host activity. They cover the agreement dialog and its showAgreement
 * preference over three launches, every menu screen with its copy button, the about dialog, and
 * DeviceInfo's values and fallbacks. Each test starts the app through TestSupport.startApp. Clicks
 * are followed by TestSupport.idle before asserting, so dialog and preference changes have been
 * applied.
 */
package com.ixrato.getvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void agreementShowsUntilNeverRemind() throws Exception {
        MainActivity activity = TestSupport.startApp();
        // The activity runs under the application class, whose static instance is that same
        // object.
        assertSame(MainApplication.instance, activity.getApplication());
        AlertDialog agreement = TestSupport.latestDialog();
        assertEquals("本应用仅供学习交流，解析所得内容版权归原网站所有，请勿用于商业用途。",
                ((TextView) agreement.findViewById(android.R.id.message)).getText().toString());
        // Accepting once leaves showAgreement true. The read defaults to true, so an unset key
        // also passes.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showAgreement", true));

        // The second launch must show the agreement again, since it was only accepted, not
        // silenced.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        AlertDialog again = TestSupport.latestDialog();
        // The negative button stores showAgreement false and closes the dialog.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showAgreement", true));
        assertFalse(again.isShowing());

        // On a third launch no new dialog appears, so the latest dialog is still the one closed
        // above.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        assertSame(again, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuMovesBetweenAllScreensAndCopyButtonsCopy() throws Exception {
        MainActivity activity = TestSupport.startApp();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each SCREENS entry is opened by its menu index and checked against the title at the same
        // index of TITLES.
        for (int i = 0; i < MainActivity.SCREENS.length; i++) {
            Fragment screen = TestSupport.open(activity, i);
            assertSame(MainActivity.SCREENS[i], screen.getClass());
            assertEquals(activity.getString(MainActivity.TITLES[i]), activity.getTitle().toString());
            // The view-id prefix comes from the class name. BesFragment gives bes, so the ids are
            // bes_tv and bes_copy, and BiliBiliFragment gives bilibili.
            String prefix = MainActivity.SCREENS[i].getSimpleName().replace("Fragment", "").toLowerCase();
            TextView result = screen.requireView().findViewById(id(activity, prefix + "_tv"));
            Button copy = screen.requireView().findViewById(id(activity, prefix + "_copy"));
            // Any text works: the copy must carry it to the clipboard unchanged and show the 复制完成
            // toast.
            result.setText("http://example.invalid/" + prefix + ".mp4");
            copy.performClick();
            assertEquals(result.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制完成", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a layout lacking the expected id fails with
     * that name in the message.
     */
    private static int id(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        assertTrue("no view id " + name, id != 0);
        return id;
    }

    @Test
    public void aboutDialogFromMenu() throws Exception {
        MainActivity activity = TestSupport.startApp();
        shadowOf(activity).clickMenuItem(MainActivity.MENU_ABOUT);
        TestSupport.idle();
        AlertDialog about = TestSupport.latestDialog();
        assertEquals("把视频和音乐页面地址解析为可播放的链接。",
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(about.isShowing());
    }

    @Test
    public void deviceInfoValuesAndFallbacks() throws Exception {
        MainActivity activity = TestSupport.startApp();
        // Clearing the cached field makes the next call read Settings again. An empty ANDROID_ID
        // then gives sixteen zeros, and a set value comes back unchanged.
        DeviceInfo.androidId = "";
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("0000000000000000", DeviceInfo.getAndroidId(activity));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceInfo.getAndroidId(activity));
        DeviceInfo.imei = "";
        // With the cache cleared, the IMEI comes back as fifteen zeros here.
        assertEquals("000000000000000", DeviceInfo.getImei(activity));
        DeviceInfo.macAddress = "";
        String mac = DeviceInfo.getMacAddress(activity);
        // Either NONE or six uppercase hex pairs joined by colons.
        assertTrue(mac, mac.equals("NONE") || mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        DeviceInfo.updateScreenSize(activity);
        // Width must be positive and no larger than height.
        assertTrue(DeviceInfo.screenWidth > 0 && DeviceInfo.screenWidth <= DeviceInfo.screenHeight);
        assertNotNull(activity.getSupportActionBar());
    }
}
