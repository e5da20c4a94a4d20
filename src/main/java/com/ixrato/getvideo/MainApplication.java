/*
 * Stores the running Application in a static field when the process starts.
 */
package com.ixrato.getvideo;

import android.app.Application;

public class MainApplication extends Application {
    public static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
