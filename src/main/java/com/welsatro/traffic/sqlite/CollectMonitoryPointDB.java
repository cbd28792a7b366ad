/*
 * Keeps collected monitoring points in their own SQLite database and maps each row to and from
 * MonitoryPointBean. The constructor only builds the inner helper; open() must run before any
 * other method, because every query uses the db field it sets, and close() closes the helper and
 * with it that connection. Each row has its own autoincrement key collectmonitorypointId, separate
 * from the point's id: deletion can use either, lookup uses the point id and update uses the row
 * key.
 */
package com.welsatro.traffic.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welsatro.traffic.bean.MonitoryPointBean;

import java.util.LinkedList;

public class CollectMonitoryPointDB {

	
	/**
	 * Row key generated by SQLite; insert leaves it out so each stored point gets a new value.
	 */
	private final String KEY_COLLECTMONITORYPOINT_ID = "collectmonitorypointId";
	/**
	 * Point id copied from the bean; the schema does not make it unique, so the same point can be
	 * stored more than once.
	 */
	private final String KEY_MONITORYPOINT_ID = "id";
	private final String KEY_MONITORYPOINT_CITYID = "cityid";
	private final String KEY_MONITORYPOINT_COUNTYID = "countyid";
	private final String KEY_MONITORYPOINT_ROADID1 = "roadid";
	private final String KEY_MONITORYPOINT_ROADID2 = "roadid2";
	private final String KEY_MONITORYPOINT_NAME = "name";
	private final String KEY_MONITORYPOINT_PUID_CHINAELNO = "puid_chinaelno";
	private final String KEY_MONITORYPOINT_RTSP_NET = "videortsp";
	private final String KEY_MONITORYPOINT_LON = "lon";
	private final String KEY_MONITORYPOINT_LAT = "lat";
	private final String KEY_MONITORYPOINT_IMAGEPATH = "imagepath";
	private final String KEY_MONITORYPOINT_ADD = "address";
	private final String KEY_MONITORYPOINT_ISONLINE = "isonline";
	private final String KEY_MONITORYPOINT_DIRECTION = "direction";
	/**
	 * Created in the constructor; it owns the database file, and db is the writable connection it
	 * hands out in open().
	 */
	private DatabaseRegionHelper DBHelper;
	/**
	 * Null until open() runs, and every query in this class goes through it.
	 */
	private SQLiteDatabase db;
	private final Context context;
	private final String DATABASE_TABLE = "collectmonitorypoint";

	public CollectMonitoryPointDB(Context context) {
		this.context = context;
		DBHelper = new DatabaseRegionHelper(this.context);
	}

	public CollectMonitoryPointDB open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes db, so open() must be called again before further use.
	 */
	public void close() {
        DBHelper.close();
	}

	/**
	 * Returns the new collectmonitorypointId, or -1 when SQLite rejects the row, for example when
	 * a bean field mapped to a not-null text column such as name or direction is null.
	 */
	public long insertMonitoryPointBean(MonitoryPointBean monitorypoint) {
		
		ContentValues init = new ContentValues();
		init.put(KEY_MONITORYPOINT_ID, monitorypoint.id);
		init.put(KEY_MONITORYPOINT_CITYID, monitorypoint.cityid);
		init.put(KEY_MONITORYPOINT_COUNTYID, monitorypoint.countyid);
		init.put(KEY_MONITORYPOINT_ROADID1, monitorypoint.roadid1);
		init.put(KEY_MONITORYPOINT_NAME, monitorypoint.name);
		init.put(KEY_MONITORYPOINT_PUID_CHINAELNO,
				monitorypoint.puid_chinaelno);
		init.put(KEY_MONITORYPOINT_RTSP_NET, monitorypoint.videortsp);
		init.put(KEY_MONITORYPOINT_LAT, monitorypoint.lat);
		init.put(KEY_MONITORYPOINT_LON, monitorypoint.lon);
		init.put(KEY_MONITORYPOINT_IMAGEPATH, monitorypoint.imagepath);
		init.put(KEY_MONITORYPOINT_ADD, monitorypoint.add);
		init.put(KEY_MONITORYPOINT_ISONLINE, monitorypoint.isonline);
		init.put(KEY_MONITORYPOINT_DIRECTION, monitorypoint.direction);
		Log.v("CollectMonitoryPointDB", "->insertControlPoint");
		return db.insert(DATABASE_TABLE, null, init);
	}

	public boolean deleteMonitoryPointBean(int collectMonitoryPointID) {
		boolean flag = false;
		try{
			// The row key is written into the where clause inside quotes; because the column has
			// integer affinity SQLite turns the quoted text back into a number, so '12' still
			// matches key 12. Returns true only if at least one row was removed; any exception is
			// logged and gives false.
			if (db.delete(DATABASE_TABLE, KEY_COLLECTMONITORYPOINT_ID + "='"
				+ collectMonitoryPointID + "'", null) > 0) {
			    flag = true;
			}
		}catch (Exception e) {
			Log.v("deleteControlPoint CollectMonitoryPointDB err", e.getMessage());
		}
		return flag;
	}
	
	public boolean deleteMonitoryPointBeanById(String monitorypointId) {
		boolean flag = false;
		try{
			// Matches on the point id rather than the row key and removes every stored copy of
			// that point; the id is bound as an argument instead of joined into the clause.
			if (db.delete(DATABASE_TABLE, KEY_MONITORYPOINT_ID + "=?",
				new String[] { monitorypointId }) > 0) {
				flag = true;
			}
		}catch (Exception e) {
			Log.v("deleteControlPoint CollectMonitoryPointDB err", e.getMessage());
		}
		return flag;
	}
	
	public LinkedList<MonitoryPointBean> getAllMonitoryPointBean() {
		LinkedList<MonitoryPointBean> mMonitoryPointBeanList = new LinkedList<MonitoryPointBean>();
		// The projection lists the same fourteen columns as the schema, so each getColumnIndex
		// below finds its column.
		Cursor cursor = db.query(DATABASE_TABLE, new String[] {
				KEY_COLLECTMONITORYPOINT_ID, KEY_MONITORYPOINT_ID, KEY_MONITORYPOINT_CITYID,
				KEY_MONITORYPOINT_COUNTYID, KEY_MONITORYPOINT_ROADID1, KEY_MONITORYPOINT_NAME,
				KEY_MONITORYPOINT_PUID_CHINAELNO, KEY_MONITORYPOINT_RTSP_NET,
				KEY_MONITORYPOINT_LON, KEY_MONITORYPOINT_LAT, KEY_MONITORYPOINT_IMAGEPATH,
				KEY_MONITORYPOINT_ADD, KEY_MONITORYPOINT_ISONLINE, KEY_MONITORYPOINT_DIRECTION },
				null, null, null, null, null);

		// An empty table skips the loop and returns an empty list.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					MonitoryPointBean monitorypointBean = new MonitoryPointBean();

					// Columns are looked up by name, so their order in the projection does not
					// matter.
					monitorypointBean.collectmonitorypointId = cursor.getInt(cursor.getColumnIndex(KEY_COLLECTMONITORYPOINT_ID));
					monitorypointBean.id = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_ID));
					monitorypointBean.cityid = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_CITYID));
					monitorypointBean.countyid = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_COUNTYID));
					monitorypointBean.roadid1 = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_ROADID1));
					monitorypointBean.name = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_NAME));
					monitorypointBean.puid_chinaelno = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_PUID_CHINAELNO));
					monitorypointBean.videortsp = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_RTSP_NET));
					monitorypointBean.lon = cursor.getDouble(cursor.getColumnIndex(KEY_MONITORYPOINT_LON));
					monitorypointBean.lat = cursor.getDouble(cursor.getColumnIndex(KEY_MONITORYPOINT_LAT));
					monitorypointBean.imagepath = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_IMAGEPATH));
					monitorypointBean.add = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_ADD));
					monitorypointBean.isonline = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_ISONLINE));
					monitorypointBean.direction = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_DIRECTION));
					mMonitoryPointBeanList.add(monitorypointBean);

				} while (cursor.moveToNext());

			}
		}
		cursor.close();
		return mMonitoryPointBeanList;

	}
	
	public MonitoryPointBean getMonitoryPointById(int monitoryPointId) {
	
		MonitoryPointBean monitorypointBean = null;
		Cursor cursor = db.query(DATABASE_TABLE, new String[] {
				KEY_COLLECTMONITORYPOINT_ID, KEY_MONITORYPOINT_ID, KEY_MONITORYPOINT_CITYID,
				KEY_MONITORYPOINT_COUNTYID, KEY_MONITORYPOINT_ROADID1, KEY_MONITORYPOINT_NAME,
				KEY_MONITORYPOINT_PUID_CHINAELNO, KEY_MONITORYPOINT_RTSP_NET,
				KEY_MONITORYPOINT_LON, KEY_MONITORYPOINT_LAT, KEY_MONITORYPOINT_IMAGEPATH,
				KEY_MONITORYPOINT_ADD, KEY_MONITORYPOINT_ISONLINE, KEY_MONITORYPOINT_DIRECTION },
				KEY_MONITORYPOINT_ID + "='" + monitoryPointId + "'", null, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				
				monitorypointBean = new MonitoryPointBean();

				monitorypointBean.collectmonitorypointId = cursor.getInt(cursor.getColumnIndex(KEY_COLLECTMONITORYPOINT_ID));
				monitorypointBean.id = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_ID));
				monitorypointBean.cityid = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_CITYID));
				monitorypointBean.countyid = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_COUNTYID));
				monitorypointBean.roadid1 = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_ROADID1));
				monitorypointBean.name = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_NAME));
				monitorypointBean.puid_chinaelno = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_PUID_CHINAELNO));
				monitorypointBean.videortsp = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_RTSP_NET));
				monitorypointBean.lon = cursor.getDouble(cursor.getColumnIndex(KEY_MONITORYPOINT_LON));
				monitorypointBean.lat = cursor.getDouble(cursor.getColumnIndex(KEY_MONITORYPOINT_LAT));
				monitorypointBean.imagepath = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_IMAGEPATH));
				monitorypointBean.add = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_ADD));
				monitorypointBean.isonline = cursor.getInt(cursor.getColumnIndex(KEY_MONITORYPOINT_ISONLINE));
				monitorypointBean.direction = cursor.getString(cursor.getColumnIndex(KEY_MONITORYPOINT_DIRECTION));
			}
		}
		cursor.close();
		return monitorypointBean;
	}
	
	public boolean updateMonitoryPointBean(MonitoryPointBean monitorypoint) {
		ContentValues init = null;
		boolean flag = false;
		try{
			init = new ContentValues();
			init.put(KEY_MONITORYPOINT_ID, monitorypoint.id);
			init.put(KEY_MONITORYPOINT_CITYID, monitorypoint.cityid);
			init.put(KEY_MONITORYPOINT_COUNTYID, monitorypoint.countyid);
			init.put(KEY_MONITORYPOINT_ROADID1, monitorypoint.roadid1);
			init.put(KEY_MONITORYPOINT_NAME, monitorypoint.name);
			init.put(KEY_MONITORYPOINT_PUID_CHINAELNO,
					monitorypoint.puid_chinaelno);
			init.put(KEY_MONITORYPOINT_RTSP_NET, monitorypoint.videortsp);
			init.put(KEY_MONITORYPOINT_LAT, monitorypoint.lat);
			init.put(KEY_MONITORYPOINT_LON, monitorypoint.lon);
			init.put(KEY_MONITORYPOINT_IMAGEPATH, monitorypoint.imagepath);
			init.put(KEY_MONITORYPOINT_ADD, monitorypoint.add);
			init.put(KEY_MONITORYPOINT_ISONLINE, monitorypoint.isonline);
			init.put(KEY_MONITORYPOINT_DIRECTION, monitorypoint.direction);
			Log.v("CollectMonitoryPointDB", "->updateControlPoint");
			// Finds the row by its key collectmonitorypointId and overwrites every other column
			// from the bean, including the point id; true means at least one row changed, while a
			// missing key, a rejected null or any other exception gives false.
			if (db.update(DATABASE_TABLE, init, KEY_COLLECTMONITORYPOINT_ID+"='"+monitorypoint.collectmonitorypointId+"'", null) > 0) {
		         flag = true;
		    }
		}catch (Exception e) {
			Log.v("updateControlPoint CollectMonitoryPointDB err", e.getMessage());
		}
		return flag;
	}

	/**
	 * PRIVATE CLASS
	 * */

	private class DatabaseRegionHelper extends SQLiteOpenHelper {
		/**
		 * Raising this version runs onUpgrade, which discards all stored points.
		 */
		static final int DATABASE_VERSION = 3;
		static final String DATABASE_NAME = "collectmonitorypointdb";
		/**
		 * Built per instance because it reads the outer object's column and table names, which
		 * needs the helper to be an inner class; lon and lat are declared double and read back
		 * with getDouble.
		 */
		final String DATABASE_CREATE = "create table " + DATABASE_TABLE +" ("
			+ KEY_COLLECTMONITORYPOINT_ID + " integer primary key autoincrement, "
			+ KEY_MONITORYPOINT_ID + " int not null,"
			+ KEY_MONITORYPOINT_CITYID + " int not null,"
			+ KEY_MONITORYPOINT_COUNTYID + " int not null,"
			+ KEY_MONITORYPOINT_ROADID1 + " int not null,"
			+ KEY_MONITORYPOINT_NAME + " text not null,"
			+ KEY_MONITORYPOINT_PUID_CHINAELNO + " text not null,"
			+ KEY_MONITORYPOINT_RTSP_NET + " text,"
			+ KEY_MONITORYPOINT_LON + " double not null,"
			+ KEY_MONITORYPOINT_LAT + " double not null,"
			+ KEY_MONITORYPOINT_IMAGEPATH + " text,"
			+ KEY_MONITORYPOINT_ADD + " text not null,"
			+ KEY_MONITORYPOINT_ISONLINE + " integer not null,"
			+ KEY_MONITORYPOINT_DIRECTION + " text not null"
			+");";

		/**
		 * On first open the platform helper runs onCreate; when the stored version is lower than
		 * DATABASE_VERSION it runs onUpgrade.
		 */
		DatabaseRegionHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping first lets the plain create table statement in onCreate run without hitting
			// the existing table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}

	}
}
