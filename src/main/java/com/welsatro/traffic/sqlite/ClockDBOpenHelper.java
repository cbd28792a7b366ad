/*
 * Stores clock entries in one SQLite table, each tied to a route id, and supports insert, update,
 * listing, lookup by route and deletion by row id or by route. Every public method gets its own
 * database from the helper and closes it before returning, so callers need no open or close step
 * and can call the methods in any order.
 */
package com.welsatro.traffic.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welsatro.traffic.bean.ClockBean;

import java.util.ArrayList;
import java.util.List;

public class ClockDBOpenHelper extends SQLiteOpenHelper {
	/**
	 * With onUpgrade empty, raising this number changes the stored version but leaves the clock
	 * table and its rows as they are.
	 */
	public static final int VERSION = 2;
	public static final String NAME = "clock.db";

	public ClockDBOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only _id, time_week_id, available and routeid are declared integer; image, name and
		// time_date have no declared type, so SQLite keeps whatever type was bound, and the
		// readers below take image back with getInt and name and time_date with getString.
		db.execSQL("create table clock ( _id integer primary key autoincrement,image,name,time_date,time_week_id integer,available integer, routeid integer) ");
	}

	/**
	 * 向数据库添加记录
	 * 
	 * @param clockBean
	 */
	public int insertClock(ClockBean clockBean) {
		int newId = 0;
		SQLiteDatabase sdb = this.getWritableDatabase();
		sdb.execSQL(
				"insert into clock (image,name,time_date,time_week_id,available, routeid) values(?,?,?,?,?,?)",
				new Object[] {
						clockBean.image,
						clockBean.name,
						clockBean.time_date,
						clockBean.time_week_id,
						clockBean.available,
						clockBean.routeId });
		// last_insert_rowid() belongs to the connection, so it has to run on sdb before sdb is
		// closed; the query yields that same value once per row in clock, and only the first is
		// read. For example, if the insert got _id 7, every returned row holds 7 and newId becomes
		// 7.
		String sqlGetId = "select last_insert_rowid() from clock";
		Cursor cursor = sdb.rawQuery(sqlGetId, null);
		cursor.moveToFirst();
		newId = cursor.getInt(0);// 得到当前生成的id值
		Log.i("insertClock", "" + newId);
		cursor.close();
		sdb.close();
		return newId;
	}

	/**
	 * 更新数据
	 * 
	 * @param clockBean
	 */
	public void updateClock(ClockBean clockBean) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		// Only time_date, time_week_id and available are rewritten; image, name and routeid keep
		// their stored values, and an id that matches no row changes nothing without an error.
		sdb.execSQL(
				"update clock set time_date=?,time_week_id=?,available=? where _id=?",
				new Object[] {
						clockBean.time_date,
						clockBean.time_week_id,
						clockBean.available,
						clockBean.id });
		sdb.close();
	}

	/**
	 * 把数据库查到的数据放到List中
	 * 
	 * @return list
	 */
	public List<ClockBean> findAllClock() {
		ClockBean clockBean = null;
		List<ClockBean> list = new ArrayList<ClockBean>();
		SQLiteDatabase sdb = this.getReadableDatabase();
		Cursor cursor = sdb.rawQuery("select * from clock", null);
		// An empty table skips the loop and returns an empty list, not null.
		while (cursor.moveToNext()) {
			clockBean = new ClockBean();
			clockBean.id = cursor.getInt(cursor.getColumnIndex("_id"));
			clockBean.image = cursor.getInt(cursor.getColumnIndex("image"));
			clockBean.name = cursor.getString(cursor.getColumnIndex("name"));
			clockBean.time_date = cursor.getString(cursor
					.getColumnIndex("time_date"));
			clockBean.time_week_id = cursor.getInt(cursor
					.getColumnIndex("time_week_id"));
			clockBean.available = cursor.getInt(cursor
					.getColumnIndex("available"));
			clockBean.routeId = cursor.getInt(cursor.getColumnIndex("routeid"));
			list.add(clockBean);
		}
		cursor.close();
		sdb.close();
		return list;
	}
	
	/**
	 * 查找记录
	 * 
	 * @param routeId
	 * @return clockBean
	 */
	public ClockBean findClockByRouteId(int routeId) {
		ClockBean clockBean = null;
		SQLiteDatabase sdb = this.getReadableDatabase();
		Cursor cursor = sdb.rawQuery("select * from clock where routeid =? ",
				new String[] { String.valueOf(routeId) });
		// Only the first matching row is read, so when several clocks share a route the rest are
		// ignored; with no match the method returns null.
		if (cursor != null && cursor.getCount()>0) {            
            cursor.moveToFirst();
            clockBean = new ClockBean();
			clockBean.id = cursor.getInt(cursor.getColumnIndex("_id"));
			clockBean.image = cursor.getInt(cursor.getColumnIndex("image"));
			clockBean.name = cursor.getString(cursor.getColumnIndex("name"));
			clockBean.time_date = cursor.getString(cursor
					.getColumnIndex("time_date"));
			clockBean.time_week_id = cursor.getInt(cursor
					.getColumnIndex("time_week_id"));
			clockBean.available = cursor.getInt(cursor
					.getColumnIndex("available"));
			clockBean.routeId = cursor.getInt(cursor.getColumnIndex("routeid"));
        }
		if (cursor != null) {
			cursor.close();
		}
		sdb.close();
		return clockBean;
	}

	/**
	 * 删除数据库记录
	 * 
	 * @param id
	 */
	public void deleteById(int id) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		String sql = "delete from clock where _id =? ";
		sdb.execSQL(sql, new Object[] { id });
		sdb.close();
	}

	/**
	 * 删除数据库记录
	 * 
	 * @param routeId
	 */
	public void deleteByRouteId(int routeId) {
		SQLiteDatabase sdb = this.getWritableDatabase();
		String sql = "delete from clock where routeid =? ";
		// Removes every clock row with this route id, not just the first.
		sdb.execSQL(sql, new Object[] { routeId });
		sdb.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
