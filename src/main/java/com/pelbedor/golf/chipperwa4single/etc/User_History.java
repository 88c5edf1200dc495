package com.pelbedor.golf.chipperwa4single.etc;

/**
 * Counters start at zero and are written directly by callers.
 */
public class User_History {
	// 해당 유저 기본 데이터

	public int hits_num = 0;
	public int approach_1 = 0;
	public int approach_2 = 0;
	public int approach_3 = 0;

}
