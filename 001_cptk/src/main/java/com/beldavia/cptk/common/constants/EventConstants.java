/*
 * Names the cophylogeny events as strings. getEvents returns four of them, without extinction, in
 * a new list per call. getEvent maps a numeric id to a name.
 */
package com.beldavia.cptk.common.constants;

import java.util.ArrayList;
import java.util.List;

public class EventConstants {
	
	public static List<String> getEvents() {
		List<String> events = new ArrayList<String>();
		
		events.add(EventConstants.COSPECIATION);
		events.add(EventConstants.SORTING);
		events.add(EventConstants.DUPLICATION);
		events.add(EventConstants.HOSTSWITCH);
		
		return events;
	}
	
	/**
	 * Ids 0 to 4 cover all five events, with 4 being extinction; any other id, such as 5 or -1,
	 * yields an empty string.
	 */
	public static String getEvent(int id) {
		switch(id) {
			case 0: return EventConstants.COSPECIATION;
			case 1: return EventConstants.SORTING;
			case 2: return EventConstants.DUPLICATION;
			case 3: return EventConstants.HOSTSWITCH;
			case 4: return EventConstants.EXTINCTION;
		}
		return "";
	}
	
	public static final String COSPECIATION = "COSPECIATION";

	public static final String SORTING = "SORTING";

	public static final String DUPLICATION = "DUPLICATION";

	public static final String HOSTSWITCH = "HOSTSWITCH";
	
	public static final String EXTINCTION = "EXTINCTION";

}
