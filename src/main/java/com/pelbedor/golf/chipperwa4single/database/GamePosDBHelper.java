/*
 * Stores one position string per course and number in an SQLite table laid out by GamePosDBase. A
 * caller builds the helper with a database file name and calls open before anything else, because
 * every other method goes through the static mDB handle that open sets. The caller calls close
 * when done. Reads hand back Cursor objects that the caller must close, and print walks the whole
 * table without producing any output.
 */
package com.pelbedor.golf.chipperwa4single.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GamePosDBHelper {
	//this version is important, increase this if you want to change schema
	private static final int DATABASE_VERSION = 16;
	/**
	 * Static, so every instance shares one handle: the latest open call replaces it, and close on
	 * any instance closes it for all of them.
	 */
	public static SQLiteDatabase mDB;
	private Context mCtx = null;
	private String DB_NAME = null;
	
	public GamePosDBHelper(Context ctx, String dbName) {
		this.mCtx = ctx;
		DB_NAME = dbName;
	}
	
	public GamePosDBHelper open() throws SQLException {
		// getWritableDatabase runs onCreate when the file is new, or onUpgrade when the stored
		// version is lower than DATABASE_VERSION.
		mDB = new DatabaseHelper(mCtx, DB_NAME, null, DATABASE_VERSION).getWritableDatabase();
		return this;
	}

	public void close() {
		mDB.close();
	}
	
	public long insertColumn(int course, int no, String position) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(GamePosDBase.CreateDB.Course, course);
		initialValues.put(GamePosDBase.CreateDB.No, no);
		initialValues.put(GamePosDBase.CreateDB.Position, position);
		// Returns the new row id, or -1 if the insert fails, for example when position is null and
		// breaks the not null rule.
		return mDB.insert(GamePosDBase.CreateDB._TABLENAME, null, initialValues);
	}
	
	public boolean updateColumn(long id, int course, int no, String position) {
		ContentValues val = new ContentValues();
		
		val.put(GamePosDBase.CreateDB.Course, course);
		val.put(GamePosDBase.CreateDB.No, no);
		val.put(GamePosDBase.CreateDB.Position, position);
		
		// The id is joined into the where clause, so true means at least one row had that id, and
		// an unknown id gives false.
		return mDB.update(GamePosDBase.CreateDB._TABLENAME, val, GamePosDBase.CreateDB._ID + "=" + id, null) > 0;
	}
	
	public boolean deleteColumn(long id) {
		return mDB.delete(GamePosDBase.CreateDB._TABLENAME, GamePosDBase.CreateDB._ID + "=" + id, null) > 0;
	}

	public Cursor getAllColumns() {
		return mDB.query(GamePosDBase.CreateDB._TABLENAME, null, null, null, null, null, null);
	}
	
	public Cursor getColumn(long id) {
		Cursor c = mDB.query(GamePosDBase.CreateDB._TABLENAME, null, GamePosDBase.CreateDB._ID + "=" + id, null, null, null, null);
		// With a match the cursor sits on the single row. With no match it is returned empty
		// rather than null, so callers must check getCount.
		if (c!=null && c.getCount()!=0) c.moveToFirst();
		return c;
	}
	
	public Cursor getUserPosition(int course, int no) {
		Cursor c = mDB.rawQuery("select * from " + GamePosDBase.CreateDB._TABLENAME + " where " + GamePosDBase.CreateDB.Course + "=" + course
								+ " and " + GamePosDBase.CreateDB.No + "=" + no, null);
		// Unlike getColumn, an empty result is closed and null is returned. A non-empty cursor is
		// still before its first row, so the caller must move it and later close it.
		if (c!=null && c.getCount()!=0) return c;
		if (c!=null) c.close();
		return null;		
	}

	public void print() {		
		Cursor c = null;
		try {			
			c = mDB.query(
							GamePosDBase.CreateDB._TABLENAME, 
							null, null, null, null, null, null
			);			

			if (c!=null && c.getCount()!=0) {
				c.moveToFirst();
				// walks every row; the values are read but not used
				while(!c.isAfterLast()) {
					c.getInt(1);
					c.getInt(2);
					c.getString(3);
				
					c.moveToNext();
				}
				
				c.close();			
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}		
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(GamePosDBase.CreateDB._CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DATABASE_VERSION wipes every saved position, since the table is dropped and
			// rebuilt empty rather than migrated.
			db.execSQL("DROP TABLE IF EXISTS " + GamePosDBase.CreateDB._TABLENAME);
            onCreate(db);
		}	
	}
}
