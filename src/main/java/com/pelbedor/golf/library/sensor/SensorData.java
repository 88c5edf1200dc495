/*
 * Groups raw lines, sensor lines and hit data; both lists start empty and hitdata starts null.
 */
package com.pelbedor.golf.library.sensor;

import com.pelbedor.golf.library.common.User_Hit_Data;

import java.util.ArrayList;

public class SensorData {
	public ArrayList<String> RawData;
	public ArrayList<String> SensorData;
	public User_Hit_Data hitdata;

	public SensorData() {
		RawData = new ArrayList<>();
		SensorData = new ArrayList<>();
	}
}
