package com.pelbedor.golf.library.bluetooth;

/** A sensor's name and address. */
public class BlueToothInfo {
	public String name;
	public String address;
}
