package com.beldavia.cptk.reconstruction.dao;

/**
 * HostSwitch is used for the class {@link HostSwitchList}: a HostSwitch is represented as a pair (takeoff,landing).
 * 
 * 
 */
public class HostSwitch {

	/**
	 * Package-private with no accessors: only code in this package reads them.
	 */
	int takeoff;
	int landing;

	public HostSwitch(int takeoff, int landing) {
		this.takeoff = takeoff;
		this.landing = landing;
	}
}
