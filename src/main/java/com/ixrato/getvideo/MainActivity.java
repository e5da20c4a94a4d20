/*
 * Runs the app's main screen, swapping one site fragment at a time into the content area. TITLES
 * and SCREENS are parallel arrays: an index picks both the fragment class and its title, and the
 * same index serves as the options-menu item id. Two further ids past the screens open the
 * settings activity and the about dialog. On first launch it shows the first screen and, unless
 * turned off, the agreement dialog.
 */
package com.ixrato.getvideo;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixrato.getvideo.ui.AboutDialogFragment;
import com.ixrato.getvideo.ui.AgreementDialogFragment;
import com.ixrato.getvideo.ui.BesFragment;
import com.ixrato.getvideo.ui.BiliBiliFragment;
import com.ixrato.getvideo.ui.CntvFragment;
import com.ixrato.getvideo.ui.IQiYiFragment;
import com.ixrato.getvideo.ui.LeEcoFragment;
import com.ixrato.getvideo.ui.MgtvFragment;
import com.ixrato.getvideo.ui.MiaoPaiFragment;
import com.ixrato.getvideo.ui.PptvFragment;
import com.ixrato.getvideo.ui.QqMusicFragment;
import com.ixrato.getvideo.ui.SearchFragment;
import com.ixrato.getvideo.ui.SohuFragment;
import com.ixrato.getvideo.ui.WasuFragment;
import com.ixrato.getvideo.ui.YspFragment;

/** Hosts one site screen at a time; the menu moves between them and opens Settings and About. */
public class MainActivity extends AppCompatActivity {
    /**
     * Entry i here must title entry i of SCREENS; adding a screen means adding to both arrays at
     * the same position.
     */
    public static final int[] TITLES = {R.string.title_bes_name, R.string.title_bilibili_name, R.string.title_cntv_name,
            R.string.title_iqiyi_name, R.string.title_leeco_name, R.string.title_mgtv_name, R.string.title_miaopai_name,
            R.string.title_pptv_name, R.string.title_qqmusic_name, R.string.title_search_name, R.string.title_sohu_name,
            R.string.title_wasu_name, R.string.title_ysp_name};
    public static final Class<?>[] SCREENS = {BesFragment.class, BiliBiliFragment.class, CntvFragment.class,
            IQiYiFragment.class, LeEcoFragment.class, MgtvFragment.class, MiaoPaiFragment.class, PptvFragment.class,
            QqMusicFragment.class, SearchFragment.class, SohuFragment.class, WasuFragment.class, YspFragment.class};
    /**
     * Derived from the screen count so these ids never clash with screen ids: with 13 screens,
     * settings is 13 and about is 14.
     */
    public static final int MENU_SETTINGS = SCREENS.length;
    public static final int MENU_ABOUT = SCREENS.length + 1;
    public static final String SCREEN_TAG = "screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragments back from the fragment manager, so the screen and
        // dialog are set up only on a fresh start.
        if (savedInstanceState == null) {
            showScreen(0);
            // showAgreement defaults to true, so the dialog shows until something stores false.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showAgreement", true)) {
                new AgreementDialogFragment().show(getSupportFragmentManager(), "agreement");
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void showScreen(int index) {
        // Replacing under the fixed tag keeps one screen fragment in the content view; the cast is
        // unchecked, so every SCREENS entry must be a Fragment subclass.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, (Class<? extends Fragment>) SCREENS[index], null, SCREEN_TAG)
                .commit();
        setTitle(TITLES[index]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            menu.add(Menu.NONE, i, i, TITLES[i]);
        }
        menu.add(Menu.NONE, MENU_SETTINGS, MENU_SETTINGS, R.string.title_settings);
        menu.add(Menu.NONE, MENU_ABOUT, MENU_ABOUT, R.string.about);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For example id 9 shows SearchFragment titled by title_search_name.
        if (id < SCREENS.length) {
            showScreen(id);
        } else if (id == MENU_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == MENU_ABOUT) {
            new AboutDialogFragment().show(getSupportFragmentManager(), "about");
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
