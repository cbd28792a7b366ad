/*
 * Creates and versions the SQLite file that holds saved routes; RouteCollectDB reads and writes
 * the route table through it.
 */
package com.welsatro.traffic.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	static final int DATABASE_VERSION = 3;
	static final String DATABASE_NAME = "routecollect";
	static final String TABLE_NAME = "route";
	/**
	 * routeId is generated by SQLite and every other column is text; these names must match the
	 * column strings in RouteCollectDB.
	 */
	final String DATABASE_CREATE = "create table " + TABLE_NAME + "("
			+ "routeId integer primary key autoincrement, "
			+ "startPoint text, " + "endPoint text, " + "strStart text, "
			+ "strEnd text, " + "nickname text, " + "routepoint text);";

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("DBOpenHelper", "onCreate");
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("DBOpenHelper", "onUpgrade");
		// An upgrade drops the route table, so saved routes do not survive an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
}
