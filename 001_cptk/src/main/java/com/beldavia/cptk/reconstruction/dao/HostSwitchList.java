package com.beldavia.cptk.reconstruction.dao;

import java.util.ArrayList;

/**
 * A list of pairs (takeoff,landing).
 * 
 *
 */
public class HostSwitchList extends ArrayList<HostSwitch> {

	/**
	 * Plain ArrayList of HostSwitch pairs; the fixed UID keeps serialized form stable.
	 */
	private static final long serialVersionUID = 6003319675536844151L;

}
