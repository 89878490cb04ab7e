/*
 * Opens the player's SQLite database file and exposes it through the DBHelper interface that
 * DBExecutor consumes, keeping one shared static instance.
 */
package com.allenex.lib.wycplayer_module.player.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yunqing.core.db.database.DBHelper;

public class PlayerDBHelper extends SQLiteOpenHelper implements DBHelper {



	/**
	 * 默认数据库名称
	 */
	public static final String DEFAULT_DBNAME = "allenex_player.db";

	/**
	 * 默认数据库版本号
	 */
	public static final int DEFAULT_DBVERION = 1;

	private static PlayerDBHelper kaoQianDBHelper;

	/**
	 * Creates the instance lazily on the first call. The context given on that call is the one
	 * kept, and contexts passed later are ignored.
	 */
	public static PlayerDBHelper getInstance(Context context){
		if(kaoQianDBHelper == null)
			kaoQianDBHelper = new PlayerDBHelper(context);
		return kaoQianDBHelper;
	}

	private String path;

	public PlayerDBHelper(Context context) {
		super(context, DEFAULT_DBNAME, null, DEFAULT_DBVERION);
		// Resolves the full file path up front, so getDatabasePath can return it without opening
		// the database.
		path = context.getDatabasePath(DEFAULT_DBNAME).getPath();
	}

	public PlayerDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		path = context.getDatabasePath(name).getPath();
	}

	/**
	 * Returns a writable database, or null if opening it throws (after printing the stack trace),
	 * so callers must handle null.
	 */
	@Override
	public SQLiteDatabase getDatabase() {
		SQLiteDatabase sd = null;

		try {
			sd = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sd;

	}

	@Override
	public String getDatabasePath() {
		return path;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
