/*
 * Gives a PreferenceActivity an AppCompat action bar by passing its lifecycle, content and menu
 * calls to one AppCompatDelegate. The delegate is created lazily, on the first call that needs it.
 */
package app.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

/** PreferenceActivity that hosts an AppCompatDelegate, so that it has an AppCompat action bar. */
@SuppressWarnings("deprecation")
public class BaseActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before super.onCreate inflates anything; otherwise
        // AppCompat views are not substituted.
        ensureDelegate().installViewFactory();
        ensureDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ensureDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return ensureDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes through the delegate so that it is placed under the AppCompat decor and
        // action bar, not straight into the window.
        ensureDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        ensureDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        ensureDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ensureDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Forwarding the title keeps the AppCompat action bar's title in step with the activity's.
        ensureDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ensureDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ensureDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is torn down after the activity, so the activity's own teardown still finds
        // it alive.
        ensureDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        ensureDelegate().invalidateOptionsMenu();
    }

    /**
     * A null callback is passed, and the delegate is created on whichever call comes first, so
     * every override can use it.
     */
    public AppCompatDelegate ensureDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
