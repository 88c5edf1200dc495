/*
 * Defines a user_position table with an _id key, required mode, course and number integers, and a
 * required position text.
 */
package com.pelbedor.golf.chipperwa4single.database;

import android.provider.BaseColumns;

public final class HitPosDBase {
	public static final class CreateDB implements BaseColumns {
		
		public static final String _TABLENAME 	= "user_position";
		public static final String Mode			= "mode";
		public static final String Course 		= "course";
		public static final String No 			= "no";
		public static final String Position		= "position";
		
		/**
		 * The column order _id, mode, course, no, position matches the indexes 1 to 4 that
		 * HitPosDBHelper.print reads.
		 */
		public static final String _CREATE = "create table " + _TABLENAME + "("
											 + _ID 		 + " integer primary key autoincrement, "
											 + Mode		 + " integer not null , "
											 + Course 	 + " integer not null , "
											 + No 		 + " integer not null, "
											 + Position  + " text not null);";
	}
}
