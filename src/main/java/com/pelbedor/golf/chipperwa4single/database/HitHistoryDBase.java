/*
 * Defines the user_hithistory table: an _id key plus required mode, course and number integers, a
 * record time text and a history text.
 */
package com.pelbedor.golf.chipperwa4single.database;

import android.provider.BaseColumns;

public final class HitHistoryDBase {
	public static final class CreateDB implements BaseColumns {
		
		public static final String _TABLENAME 	= "user_hithistory";
		public static final String Mode			= "mode";
		public static final String Course 		= "course";
		public static final String No 			= "no";
		/**
		 * The constant is named Date but the column is rec_time. HitHistoryDBHelper fills it with
		 * a formatted time string.
		 */
		public static final String Date			= "rec_time";
		public static final String History 		= "history";
		
		/**
		 * This column order gives HitHistoryDBHelper.print its indexes 1 to 5.
		 */
		public static final String _CREATE = "create table " + _TABLENAME + "("
											 + _ID 		 + " integer primary key autoincrement, "
											 + Mode		 + " integer not null , "
											 + Course 	 + " integer not null , "
											 + No 		 + " integer not null, "
											 + Date  	 + " text not null, "
											 + History   + " text not null);";						
	}
}
