/*
 * Holds the description text and default cost of each cophylogeny event. getCosts builds a new map
 * from event name to description on every call, so a caller can change its map without touching
 * another caller's. Default costs rise from 0 for cospeciation to 3 for hostswitch.
 */
package com.beldavia.cptk.common.constants;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class CostsConstants {

	public static Map<String, String> getCosts() {
		// LinkedHashMap keeps insertion order, so iteration yields cospeciation, sorting,
		// duplication, then hostswitch; extinction is left out.
		Map<String, String> costs = new LinkedHashMap<String, String>();

		costs.put(EventConstants.COSPECIATION, COSPECIATION_TEXT);
		costs.put(EventConstants.SORTING, SORTING_TEXT);
		costs.put(EventConstants.DUPLICATION, DUPLICATION_TEXT);
		costs.put(EventConstants.HOSTSWITCH, HOSTSWITCH_TEXT);

		return costs;
	}
	
	// ==========================================================================
	
	public static final String COSPECIATION_TEXT = "Cost value for the cospeciation event.";

	public static final BigDecimal COSPECIATION_STDCOST = new BigDecimal("0");

	// ==========================================================================
	
	public static final String SORTING_TEXT = "Cost value for the sorting event.";

	public static final BigDecimal SORTING_STDCOST = new BigDecimal("1");

	// ==========================================================================
	
	public static final String DUPLICATION_TEXT = "Cost value for the duplication event.";

	public static final BigDecimal DUPLICATION_STDCOST = new BigDecimal("2");

	// ==========================================================================
	
	public static final String HOSTSWITCH_TEXT = "Cost value for the hostswitch event.";

	public static final BigDecimal HOSTSWITCH_STDCOST = new BigDecimal("3");

	// ==========================================================================
	
	public static final String EXTINCTION_TEXT = "Cost value for the extinction event.";

	/**
	 * Unlike the four BigDecimal defaults, the extinction default is a double, 1.0.
	 */
	public static final double EXTINCTION_STDCOST = 1.0;
}
