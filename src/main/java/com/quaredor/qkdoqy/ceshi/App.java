/*
 * Keeps the running Application in a static field, set in onCreate just before LitePal is
 * initialised, so code without a Context can reach it; it also picks a storage folder.
 */
package com.quaredor.qkdoqy.ceshi;

import android.app.Application;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else here, so getContext() returns null only before onCreate has
        // run.
        context = this;
        LitePal.initialize(this);
    }

    // The app's folder on external storage, else its internal one.
    public String getStoragePath() {
        File dir = getExternalFilesDir(null);
        return (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }
}
