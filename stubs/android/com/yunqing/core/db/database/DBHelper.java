// Stand-in for com.yunqing.core.db: what the mapper needs of a database (an app's
// SQLiteOpenHelper implements it).
package com.yunqing.core.db.database;

import android.database.sqlite.SQLiteDatabase;

public interface DBHelper {
    /** The open database, or null when it can't be opened. */
    SQLiteDatabase getDatabase();

    String getDatabasePath();
}
