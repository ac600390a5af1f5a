/*
 * Stand-in for LitePal (org.litepal), which no package registry reached here serves: only the
 * members this app calls. The database is litepal.db in the app's database folder.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static SQLiteDatabase getDatabase() {
        // Opens a new handle on every call under a fixed name, whereas LitePal reads the database
        // name from litepal.xml and reuses one helper.
        return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }
}
