package com.pelbedor.golf.library.common;

/** One course of the par-3 course list (golf_course*.json). */
public class GolfCourseInfo {
	public String cc_name;
	public String desc_en;
	public String desc_en_yard;
	public String desc_ja;
	public String desc_ja_yard;
	public String desc_ko;
	public String desc_ko_yard;
	public String desc_zh_rCN;
	public String desc_zh_rCN_yard;
}
