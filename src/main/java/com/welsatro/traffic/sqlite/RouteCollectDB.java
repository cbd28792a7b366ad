/*
 * Saves, lists, renames and deletes routes in the route table created by DBOpenHelper. open() must
 * be called first because every query uses the db field it sets, and close() closes the helper and
 * with it that connection. insertRoute returns the generated routeId, which updateRoute and
 * deleteRoute then take to pick the row.
 */
package com.welsatro.traffic.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welsatro.traffic.bean.RouteCollect;

import java.util.ArrayList;
import java.util.List;

public class RouteCollectDB {
	private SQLiteDatabase db;
	/**
	 * These public strings are the column names used in every query here; changing one breaks the
	 * match with DBOpenHelper's schema.
	 */
	public String startPoint = "startPoint";
	public String endPoint = "endPoint";
	public String strStart = "strStart";
	public String strEnd = "strEnd";
	public String nickname = "nickname";
	public String routeId = "routeId";
	public String routePoint = "routepoint";

	/**
	 * Must equal DBOpenHelper.TABLE_NAME, which is also route.
	 */
	private static final String TABLE_NAME = "route";
	public DBOpenHelper dbHelper;

	public RouteCollectDB(Context context) {
		dbHelper = new DBOpenHelper(context);
	}

	public RouteCollectDB open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		Log.v("DateCountDB", "->open database");
		return this;
	}

	public void close() {
		dbHelper.close();
		Log.v("DateCountDB", "->close database");
	}

	public long insertRoute(RouteCollect rc) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(startPoint, rc.startPoint);
		initialValues.put(endPoint, rc.endPoint);
		initialValues.put(strStart, rc.strStart);
		initialValues.put(strEnd, rc.strEnd);
		initialValues.put(nickname, rc.nickname);
		initialValues.put(routePoint, rc.routePoint);
		// Returns the new routeId, or -1 if the insert fails.
		return db.insert(TABLE_NAME, null, initialValues);
	}
	public List<RouteCollect> getRouteCollect(){
		List<RouteCollect> routeCollectList = new ArrayList<RouteCollect>();
		String qString = "select * from " + TABLE_NAME;
		Cursor cursor = db.rawQuery(qString, null);
		// An empty table skips the loop and returns an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				RouteCollect rc = new RouteCollect();
				rc.routeId = cursor.getInt(cursor.getColumnIndex(routeId));
				rc.startPoint = cursor.getString(cursor
						.getColumnIndex(startPoint));
				rc.endPoint = cursor.getString(cursor.getColumnIndex(endPoint));
				rc.strStart = cursor.getString(cursor.getColumnIndex(strStart));
				rc.strEnd = cursor.getString(cursor.getColumnIndex(strEnd));
				rc.nickname = cursor.getString(cursor.getColumnIndex(nickname));
				rc.routePoint = cursor.getString(cursor
						.getColumnIndex(routePoint));
				routeCollectList.add(rc);
			}
			cursor.close();
		}
		return routeCollectList;
	}
	public boolean updateRoute(RouteCollect rc,int routeid){
		ContentValues initiaValues = new ContentValues();
		initiaValues.put(nickname, rc.nickname);
		// Only the nickname is changed; the id is joined into the where clause as a number, and
		// true means a row with that routeId existed.
		int count = db.update(TABLE_NAME, initiaValues,
				routeId + "=" + routeid, null);
		if(count > 0){
			return true;
		}else{
			return false;
		}
	}
	public boolean deleteRoute(int routeid) {
		boolean flag = false;
		try {
			// The quoted id still matches the integer key through SQLite's numeric conversion; any
			// exception is logged and gives false.
			if (db.delete(TABLE_NAME, routeId + "='" + routeid + "'", null) > 0) {
				flag = true;
			}
		} catch (Exception e) {
			Log.v("delete RouteCollectDB err", e.getMessage());
		}
		return flag;
	}
	
	
}
