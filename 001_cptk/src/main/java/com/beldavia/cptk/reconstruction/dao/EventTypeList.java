package com.beldavia.cptk.reconstruction.dao;

import java.util.ArrayList;

/**
 * A list for several EventType-Objects.
 * 
 *
 */
public class EventTypeList extends ArrayList<EventType> {
	
	/**
	 * Plain ArrayList of EventType; the fixed UID keeps serialized form stable.
	 */
	private static final long serialVersionUID = -6372196046768257193L;
	
}
