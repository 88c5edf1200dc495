/*
 * Keeps a history text for each mode, course and number in an SQLite table defined by
 * HitHistoryDBase, and stamps every insert and update with the current local time. The helper must
 * be opened first, because all methods use the static mDB that open assigns, and it is closed
 * afterwards. Lookups return Cursors that the caller owns. getUserHistory filters on all three
 * keys and returns null when nothing matches.
 */
package com.pelbedor.golf.chipperwa4single.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HitHistoryDBHelper {
	private static final int DATABASE_VERSION = 6;
	/**
	 * Shared across instances: open replaces it, and close on any instance shuts it for everyone.
	 */
	public static SQLiteDatabase mDB;
	private Context mCtx = null;
	private String DB_NAME = null;
	
	public HitHistoryDBHelper(Context ctx, String dbName) {
		this.mCtx = ctx;
		DB_NAME = dbName;
	}
	
	public HitHistoryDBHelper open() throws SQLException {
		// Version 6 decides whether getWritableDatabase runs onCreate for a new file or onUpgrade
		// for an older one.
		mDB = new DatabaseHelper(mCtx, DB_NAME, null, DATABASE_VERSION).getWritableDatabase();
		return this;
	}

	public void close() {
		mDB.close();
	}
	
	public long insertColumn(int mode, int course, int no, String history) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(HitHistoryDBase.CreateDB.Mode, mode);
		initialValues.put(HitHistoryDBase.CreateDB.Course, course);
		initialValues.put(HitHistoryDBase.CreateDB.No, no);
		
		// A new formatter is built on each call and gives year-month-day hour:minute:second in the
		// device's time zone. The result is stored as plain text.
		SimpleDateFormat sdfNow = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
		String startDate = sdfNow.format(new Date());
		
		initialValues.put(HitHistoryDBase.CreateDB.Date, startDate);
		initialValues.put(HitHistoryDBase.CreateDB.History, history);
		
		// Returns the new row id, or -1 when the insert fails.
		return mDB.insert(HitHistoryDBase.CreateDB._TABLENAME, null, initialValues);
	}
	
	public boolean updateColumn(long id, int mode, int course, int no, String history) {
		ContentValues val = new ContentValues();
		
		val.put(HitHistoryDBase.CreateDB.Mode, mode);
		val.put(HitHistoryDBase.CreateDB.Course, course);
		val.put(HitHistoryDBase.CreateDB.No, no);
		
		SimpleDateFormat sdfNow = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault() );
		// The record time is reset on every update, so it reflects the last write rather than the
		// first insert.
		String startDate = sdfNow.format(new Date());
		
		val.put(HitHistoryDBase.CreateDB.Date, startDate);
		val.put(HitHistoryDBase.CreateDB.History, history);
		
		// True only if a row with this id existed.
		return mDB.update(HitHistoryDBase.CreateDB._TABLENAME, val, HitHistoryDBase.CreateDB._ID + "=" + id, null) > 0;
	}
	
	public boolean deleteColumn(long id) {
		return mDB.delete(HitHistoryDBase.CreateDB._TABLENAME, HitHistoryDBase.CreateDB._ID + "=" + id, null) > 0;
	}

	public Cursor getAllColumns() {
		return mDB.query(HitHistoryDBase.CreateDB._TABLENAME, null, null, null, null, null, null);
	}
	
	public Cursor getColumn(long id) {
		Cursor c = mDB.query(HitHistoryDBase.CreateDB._TABLENAME, null, HitHistoryDBase.CreateDB._ID + "=" + id, null, null, null, null);
		// With a match the cursor is on the single row. Otherwise an empty, non-null cursor comes
		// back.
		if (c!=null && c.getCount()!=0) c.moveToFirst();
		return c;
	}
	
	public Cursor getUserHistory(int mode, int course, int no) {
		Cursor c = mDB.rawQuery("select * from " + HitHistoryDBase.CreateDB._TABLENAME + " where " + HitHistoryDBase.CreateDB.Mode + "=" + mode
								+ " and " + HitHistoryDBase.CreateDB.Course + "=" + course
								+ " and " + HitHistoryDBase.CreateDB.No + "=" + no, null);
		
		// No unique key covers mode, course and no, so several rows can match. A match is returned
		// before its first row, for the caller to move through and close.
		if (c!=null && c.getCount()!=0) return c;
		if (c!=null) c.close();
		return null;		
	}
	
	public void print(String hist) {		
		Cursor c = null;
		try {			
			c = mDB.query(
							HitHistoryDBase.CreateDB._TABLENAME, 
							null, null, null, null, null, null
			);			

			if (c!=null && c.getCount()!=0) {
				c.moveToFirst();
				// walks every row; the values are read but not used
				while(!c.isAfterLast()) {
					c.getInt(1);
					c.getInt(2);
					c.getInt(3);
					c.getString(4);
					c.getString(5);
					
					c.moveToNext();
				}				
				c.close();			
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) c.close();
		}		
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(HitHistoryDBase.CreateDB._CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION drops all stored history and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + HitHistoryDBase.CreateDB._TABLENAME);
            onCreate(db);
		}	
	}
}
