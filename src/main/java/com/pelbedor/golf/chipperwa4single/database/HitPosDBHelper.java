/*
 * Stores a position string per mode, course and number in SQLite, using the HitPosDBase layout.
 * open must run first, because every method uses the static mDB it assigns, and close ends use.
 * The table name matches GamePosDBase's, but this layout adds a mode column, so which layout a
 * database file holds depends on which helper's onCreate built it.
 */
package com.pelbedor.golf.chipperwa4single.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HitPosDBHelper {
	private static final int DATABASE_VERSION = 19;
	/**
	 * Shared by all instances: each open overwrites it, and any close shuts it for every holder.
	 */
	public static SQLiteDatabase mDB;
	private Context mCtx = null;
	private String DB_NAME = null;
	
	public HitPosDBHelper(Context ctx, String dbName) {
		this.mCtx = ctx;
		DB_NAME = dbName;
	}
	
	public HitPosDBHelper open() throws SQLException {
		// Version 19 decides between onCreate for a new file and onUpgrade for an older one.
		mDB = new DatabaseHelper(mCtx, DB_NAME, null, DATABASE_VERSION).getWritableDatabase();
		return this;
	}

	public void close() {
		mDB.close();
	}
	
	public long insertColumn(int mode, int course, int no, String position) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(HitPosDBase.CreateDB.Mode, mode);
		initialValues.put(HitPosDBase.CreateDB.Course, course);
		initialValues.put(HitPosDBase.CreateDB.No, no);
		initialValues.put(HitPosDBase.CreateDB.Position, position);
		// Returns the new row id, or -1 if the insert fails.
		return mDB.insert(HitPosDBase.CreateDB._TABLENAME, null, initialValues);
	}
	
	public boolean updateColumn(long id, int mode, int course, int no, String position) {
		ContentValues val = new ContentValues();
		
		val.put(HitPosDBase.CreateDB.Mode, mode);
		val.put(HitPosDBase.CreateDB.Course, course);
		val.put(HitPosDBase.CreateDB.No, no);
		val.put(HitPosDBase.CreateDB.Position, position);
		
		// True only when a row with this id was found and changed.
		return mDB.update(HitPosDBase.CreateDB._TABLENAME, val, HitPosDBase.CreateDB._ID + "=" + id, null) > 0;
	}
	
	public boolean deleteColumn(long id) {
		return mDB.delete(HitPosDBase.CreateDB._TABLENAME, HitPosDBase.CreateDB._ID + "=" + id, null) > 0;
	}

	public Cursor getAllColumns() {
		return mDB.query(HitPosDBase.CreateDB._TABLENAME, null, null, null, null, null, null);
	}
	
	public Cursor getColumn(long id) {
		Cursor c = mDB.query(HitPosDBase.CreateDB._TABLENAME, null, HitPosDBase.CreateDB._ID + "=" + id, null, null, null, null);
		// With a match the cursor is on the single row. An unknown id returns an empty cursor, not
		// null.
		if (c!=null && c.getCount()!=0) c.moveToFirst();
		return c;
	}
	
	public Cursor getUserPosition(int mode, int course, int no) {
		Cursor c = mDB.rawQuery("select * from " + HitPosDBase.CreateDB._TABLENAME + " where " + HitPosDBase.CreateDB.Mode + "=" + mode
								 + " and " + HitPosDBase.CreateDB.Course + "=" + course
								 + " and " + HitPosDBase.CreateDB.No + "=" + no, null);
		// With no unique key across mode, course and no, the cursor may hold several rows. An
		// empty result is closed and null is returned.
		if (c!=null && c.getCount()!=0) return c;
		if (c!=null) c.close();
		return null;		
	}
	
	public void print() {		
		Cursor c = null;
		try {			
			c = mDB.query(
							HitPosDBase.CreateDB._TABLENAME, 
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
			db.execSQL(HitPosDBase.CreateDB._CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION drops every stored position and rebuilds an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + HitPosDBase.CreateDB._TABLENAME);
            onCreate(db);
		}	
	}
}
