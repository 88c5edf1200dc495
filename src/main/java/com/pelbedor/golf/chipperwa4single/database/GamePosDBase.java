/*
 * Defines the user_position table: an _id key from BaseColumns, required course and number
 * integers, and a required position text.
 */
package com.pelbedor.golf.chipperwa4single.database;

import android.provider.BaseColumns;

public final class GamePosDBase {
	public static final class CreateDB implements BaseColumns {
		
		public static final String _TABLENAME 	= "user_position";
		public static final String Course 		= "course";
		public static final String No 			= "no";
		public static final String Position		= "position";
		
		/**
		 * The column order is _id, course, no, position, which is why GamePosDBHelper.print reads
		 * indexes 1 to 3.
		 */
		public static final String _CREATE = "create table " + _TABLENAME + "("
											 + _ID 		 + " integer primary key autoincrement, "
											 + Course 	 + " integer not null , "
											 + No 		 + " integer not null, "
											 + Position  + " text not null);";
	}
}
