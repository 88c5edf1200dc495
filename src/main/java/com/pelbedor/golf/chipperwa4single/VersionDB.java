/*
 * Plain holder for a running flag, a version code and two update messages.
 */
package com.pelbedor.golf.chipperwa4single;

class VersionDB {

	public boolean running;
	public String lastest_version_code;
	public String force_update_message;
	public String optional_update_message;
	
}
