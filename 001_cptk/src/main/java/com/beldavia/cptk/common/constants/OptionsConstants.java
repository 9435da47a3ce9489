package com.beldavia.cptk.common.constants;

import com.beldavia.cptk.common.util.Tupel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contains all constants for working with the options
 */
public class OptionsConstants
{	
	// The constant and the description for the host switching
	public static final String	HOSTSWITCH_ID					= "HOSTSWITCH";
	/**
	 * Each _ID string names an option and its _TEXT string is the description paired with it in
	 * getOptions.
	 */
	public static final String	HOSTSWITCH_TEXT					= "Options for permitted host switchs.";

	// The different values of the host switch
	public static final String	HOSTSWITCH_0_ID					= "0";
	/**
	 * Value IDs such as "0" repeat across options, so a value only has meaning together with its
	 * option ID.
	 */
	public static final String	HOSTSWITCH_0_TEXT				= "all host switches are permitted (if the timezone fits)";
	public static final String	HOSTSWITCH_1_ID					= "1";
	/**
	 * The "[default]" marker is only part of the description text; nothing in this class applies a
	 * default value.
	 */
	public static final String	HOSTSWITCH_1_TEXT				= "host switches to ancestor nodes are not permitted [default]";
	public static final String	HOSTSWITCH_2_ID					= "2";
	public static final String	HOSTSWITCH_2_TEXT				= "no host switches are permitted";

	// The constant and the description for the sorting
	public static final String	SORTING_ID						= "SORTING";
	public static final String	SORTING_TEXT					= "Options for additional sorting costs during host switches.";

	// The different values of the sorting
	public static final String	SORTING_0_ID					= "0";
	public static final String	SORTING_0_TEXT					= "direct host switch, no additional sorting costs for the host switch";
	public static final String	SORTING_1_ID					= "1";
	public static final String	SORTING_1_TEXT					= "host switch to a node in the same timezone and additional costs for sortings along the rest of the path [default]";
	public static final String	SORTING_2_ID					= "2";
	public static final String	SORTING_2_TEXT					= "costs for the host switch plus sorting costs for the whole path through the common ancestor";

	// The constant and the description for the duplication
	public static final String	DUPLICATION_ID					= "DUPLICATION";
	public static final String	DUPLICATION_TEXT				= "Options for additional duplication events during host switches.";

	// The different values of the duplication
	public static final String	DUPLICATION_0_ID				= "0";
	public static final String	DUPLICATION_0_TEXT				= "host switches cause additional duplication events";
	public static final String	DUPLICATION_1_ID				= "1";
	public static final String	DUPLICATION_1_TEXT				= "host switches do not cause additional duplication events [default]";

	// The constant and the description for the take-off site of host switches
	public static final String	TAKEOFF_ID						= "TAKEOFF";
	public static final String	TAKEOFF_TEXT					= "Options for the take-off site of host switches in case of timezone usage.";

	// The different values of the take-off
	public static final String	TAKEOFF_0_ID					= "0";
	public static final String	TAKEOFF_0_TEXT					= "take-off happens immediately before the speciation [default]";
	public static final String	TAKEOFF_1_ID					= "1";
	public static final String	TAKEOFF_1_TEXT					= "take-off can also occur after the speciation when it is delayed by sortings";

	// The constant and the description for the full host switching
	public static final String	FULL_HOSTSWITCH_ID				= "FULLHOSTSWITCH";
	public static final String	FULL_HOSTSWITCH_TEXT			= "Options for permitting full host switches (all children of a node perform a host switch).";

	// The different values of the full host switching
	public static final String	FULL_HOSTSWITCH_0_ID			= "0";
	public static final String	FULL_HOSTSWITCH_0_TEXT			= "full host switches are not permitted [default]";
	public static final String	FULL_HOSTSWITCH_1_ID			= "1";
	public static final String	FULL_HOSTSWITCH_1_TEXT			= "full host switches are permitted";

	// The constant and the description for the rank option
	public static final String	RANK_ID							= "RANK";
	public static final String	RANK_TEXT						= "Options for using timezone information.";

	// The different values of the rank option
	public static final String	RANK_0_ID						= "0";
	public static final String	RANK_0_TEXT						= "timezones won't be used [default]";
	public static final String	RANK_1_ID						= "1";
	public static final String	RANK_1_TEXT						= "timezones will be used";

	// The constant and the description for the probability option
	public static final String	PROBABILITY_COSTS_ID			= "PROBABILITYCOSTS";
	public static final String	PROBABILITY_COSTS_TEXT			= "Options for the kind of cost value input.";

	// The different values the probability option
	public static final String	PROBABILITY_COSTS_0_ID			= "0";
	public static final String	PROBABILITY_COSTS_0_TEXT		= "absolute values [default]";
	public static final String	PROBABILITY_COSTS_1_ID			= "1";
	/**
	 * These probability constraints are only stated in this text; nothing in this class checks
	 * them.
	 */
	public static final String	PROBABILITY_COSTS_1_TEXT		= "probabilistic values (each value must be > 0 and < 1, the sum of all values mut be 1.";
	
	// The constant and the description for the leaf speciation cost option
	public static final String	LEAF_SPECIACION_COST_ID			= "LEAFSPECIACIONCOST";
	public static final String	LEAF_SPECIACION_COST_TEXT		= "Options for charging speciation costs in case parasite leafs are inserted due to multiple host associations.";

	// The different values of the leaf speciation cost option
	public static final String	LEAF_SPECIACION_COST_0_ID		= "0";
	public static final String	LEAF_SPECIACION_COST_0_TEXT		= "costs of inserted speciations won't be charged [default]";
	public static final String	LEAF_SPECIACION_COST_1_ID		= "1";
	public static final String	LEAF_SPECIACION_COST_1_TEXT		= "costs of inserted speciations will be charged";
	
	// The constant and the description for the root mapping option
	public static final String	ROOT_MAPPING_ID					= "ROOTMAPPING";
	public static final String	ROOT_MAPPING_TEXT				= "Options for forcing a root-to-root mapping.";

	// The different values of the root mapping option
	public static final String	ROOT_MAPPING_0_ID				= "0";
	public static final String	ROOT_MAPPING_0_TEXT				= "root-to-root mapping won't be forced [default]";
	public static final String	ROOT_MAPPING_1_ID				= "1";
	public static final String	ROOT_MAPPING_1_TEXT				= "root-to-root mapping will be forced";
	
	// The constant and the description for checking the chronologie
	public static final String	CHECK_CHRONOLOGY_ID				= "CHECKCHRONOLOGY";
	public static final String	CHECK_CHRONOLOGY_TEXT			= "Options for checking chronological consistency.";

	// The different values for the check the chronologie
	public static final String	CHECK_CHRONOLOGY_0_ID			= "0";
	public static final String	CHECK_CHRONOLOGY_0_TEXT			= "chronological consistency won't be checked [default]";
	public static final String	CHECK_CHRONOLOGY_1_ID			= "1";
	public static final String	CHECK_CHRONOLOGY_1_TEXT			= "chronological consistency will be checked";
	
	
	// The constant and the description for the automatic costs option
	public static final String	AUTOMATIC_COSTS_ID				= "AUTOMATICCOSTS";
	public static final String	AUTOMATIC_COSTS_TEXT			= "Options for calculating the cost values automatically.";

	// The different values the automatic costs option
	public static final String	AUTOMATIC_COSTS_0_ID			= "0";
	public static final String	AUTOMATIC_COSTS_0_TEXT			= "given cost values will be used [default]";
	public static final String	AUTOMATIC_COSTS_1_ID			= "1";
	public static final String	AUTOMATIC_COSTS_1_TEXT			= "cost values will be calculated automatically";

	// The constant and the description for the automatic method option
	public static final String	AUTOMATIC_METHOD_ID				= "AUTOMATICMETHOD";
	public static final String	AUTOMATIC_METHOD_TEXT			= "Options for the used method of calculating the cost values automatically.";

	// The different values the automatic method option
	public static final String	AUTOMATIC_METHOD_0_ID			= "0";
	public static final String	AUTOMATIC_METHOD_0_TEXT			= "cost values will be choosen randomly";
	public static final String	AUTOMATIC_METHOD_1_ID			= "1";
	public static final String	AUTOMATIC_METHOD_1_TEXT			= "cost values will be calculated using the simplex method with random start values";
	public static final String	AUTOMATIC_METHOD_2_ID			= "2";
	public static final String	AUTOMATIC_METHOD_2_TEXT			= "cost values will be calculated using the simplex method on the quality function [default]";
	
	// The constant and the description for the random cycles and values option
	public static final String	RANDOM_CYCLES_ID				= "RANDOMCYCLES";
	/**
	 * The default of 5000 exists only in this text; checkOption accepts any int value, including
	 * zero and negative numbers.
	 */
	public static final String	RANDOM_CYCLES_TEXT				= "a numeric value, specifying the amount of calculations which should be done with randon cost values [default: 5000]";
	public static final String	RANDOM_SEED_ID					= "RANDOMSEED";
	/**
	 * checkOption accepts any non-empty seed, numeric or not, which matches the fallback described
	 * here.
	 */
	public static final String	RANDOM_SEED_TEXT				= "a numeric value, specifying the seed for initializing the random number generator (a non numeric value will use the system time) [default: auto]";

	/**
	 * Returns all constants in a map
	 * @return the constants
	 */
	public static Map<String, Tupel<String, Map<String, String>>> getOptions()
	{
		// A LinkedHashMap keeps insertion order, so options are listed in the order they are put
		// below. A new map is built on every call, so a caller may change the result without
		// affecting later calls.
		final Map<String, Tupel<String, Map<String, String>>> options = new LinkedHashMap<String, Tupel<String, Map<String, String>>>();
		Map<String, String> option;
		Tupel<String, Map<String, String>> entry;
		
		// for host switch option
		option = new LinkedHashMap<String, String>();
		// The value maps are LinkedHashMaps too, so values keep the order "0", "1", "2" in which
		// they are put.
		option.put(HOSTSWITCH_0_ID, HOSTSWITCH_0_TEXT);
		option.put(HOSTSWITCH_1_ID, HOSTSWITCH_1_TEXT);
		option.put(HOSTSWITCH_2_ID, HOSTSWITCH_2_TEXT);
		// The Tupel pairs the option description with its map from allowed value IDs to value
		// descriptions.
		entry = new Tupel<String, Map<String, String>>(HOSTSWITCH_TEXT, option);
		options.put(HOSTSWITCH_ID, entry);
		
		// for sorting option
		option = new LinkedHashMap<String, String>();
		option.put(SORTING_0_ID, SORTING_0_TEXT);
		option.put(SORTING_1_ID, SORTING_1_TEXT);
		option.put(SORTING_2_ID, SORTING_2_TEXT);
		entry = new Tupel<String, Map<String, String>>(SORTING_TEXT, option);
		options.put(SORTING_ID, entry);
		
		// for duplication option
		option = new LinkedHashMap<String, String>();
		option.put(DUPLICATION_0_ID, DUPLICATION_0_TEXT);
		option.put(DUPLICATION_1_ID, DUPLICATION_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(DUPLICATION_TEXT, option);
		options.put(DUPLICATION_ID, entry);
		
		// for take off option
		option = new LinkedHashMap<String, String>();
		option.put(TAKEOFF_0_ID, TAKEOFF_0_TEXT);
		option.put(TAKEOFF_1_ID, TAKEOFF_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(TAKEOFF_TEXT, option);
		options.put(TAKEOFF_ID, entry);
		
		// for full host switching option
		option = new LinkedHashMap<String, String>();
		option.put(FULL_HOSTSWITCH_0_ID, FULL_HOSTSWITCH_0_TEXT);
		option.put(FULL_HOSTSWITCH_1_ID, FULL_HOSTSWITCH_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(FULL_HOSTSWITCH_TEXT, option);
		options.put(FULL_HOSTSWITCH_ID, entry);
		
		// for rank option
		option = new LinkedHashMap<String, String>();
		option.put(RANK_0_ID, RANK_0_TEXT);
		option.put(RANK_1_ID, RANK_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(RANK_TEXT, option);
		options.put(RANK_ID, entry);
		
		// for leaf speciation cost option
		option = new LinkedHashMap<String, String>();
		option.put(LEAF_SPECIACION_COST_0_ID, LEAF_SPECIACION_COST_0_TEXT);
		option.put(LEAF_SPECIACION_COST_1_ID, LEAF_SPECIACION_COST_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(LEAF_SPECIACION_COST_TEXT, option);
		options.put(LEAF_SPECIACION_COST_ID, entry);
		
		// for root mapping option
		option = new LinkedHashMap<String, String>();
		option.put(ROOT_MAPPING_0_ID, ROOT_MAPPING_0_TEXT);
		option.put(ROOT_MAPPING_1_ID, ROOT_MAPPING_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(ROOT_MAPPING_TEXT, option);
		options.put(ROOT_MAPPING_ID, entry);
		
		// for check chronology option
		option = new LinkedHashMap<String, String>();
		option.put(CHECK_CHRONOLOGY_0_ID, CHECK_CHRONOLOGY_0_TEXT);
		option.put(CHECK_CHRONOLOGY_1_ID, CHECK_CHRONOLOGY_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(CHECK_CHRONOLOGY_TEXT, option);
		options.put(CHECK_CHRONOLOGY_ID, entry);
		
		// for automatic costs option
		option = new LinkedHashMap<String, String>();
		option.put(AUTOMATIC_COSTS_0_ID, AUTOMATIC_COSTS_0_TEXT);
		option.put(AUTOMATIC_COSTS_1_ID, AUTOMATIC_COSTS_1_TEXT);
		entry = new Tupel<String, Map<String, String>>(AUTOMATIC_COSTS_TEXT, option);
		options.put(AUTOMATIC_COSTS_ID, entry);
		
		// for automatic method option
		option = new LinkedHashMap<String, String>();
		option.put(AUTOMATIC_METHOD_0_ID, AUTOMATIC_METHOD_0_TEXT);
		option.put(AUTOMATIC_METHOD_1_ID, AUTOMATIC_METHOD_1_TEXT);
		option.put(AUTOMATIC_METHOD_2_ID, AUTOMATIC_METHOD_2_TEXT);
		entry = new Tupel<String, Map<String, String>>(AUTOMATIC_METHOD_TEXT, option);
		options.put(AUTOMATIC_METHOD_ID, entry);
		
		// for random cycles
		entry = new Tupel<String, Map<String, String>>(RANDOM_CYCLES_TEXT, null);
		// Free-form options carry a null value map instead of a list of allowed values, so code
		// that iterates the values must check for null first.
		options.put(RANDOM_CYCLES_ID, entry);
		
		// for random seed
		entry = new Tupel<String, Map<String, String>>(RANDOM_SEED_TEXT, null);
		options.put(RANDOM_SEED_ID, entry);
		
		// Keys are the option IDs. Each entry holds the option description and either its value
		// map or null.
		return options;
	}
	
	/**
	 * Checks if the given option is valid and the given value for this option possible
	 * @param option the option
	 * @param value the value
	 * @return true if valid
	 */
	public static boolean checkOption(final String option, final String value)
	{
		// The option must not be null, or this call throws NullPointerException. The value may be
		// null.
		if (option.equals(RANDOM_CYCLES_ID))
		{
			// The parsed number is discarded; only whether parsing succeeds matters.
			try
			{
				// Integer.parseInt also throws NumberFormatException for null, so a null value is
				// rejected. "-5" and "0" pass, but "5000.0" fails, and so does "3000000000"
				// because it is beyond the int range.
				Integer.parseInt(value);
				return true;
			}
			catch(final NumberFormatException e)
			{
				return false;
			}
		}
		else if (option.equals(RANDOM_SEED_ID))
		{
			// Any non-empty string passes here, including " " and non-numeric text.
			if (value == null || value.equals(""))
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		// Every other option ID is valid if getOptions lists it and its value map holds the value.
		final Tupel<String, Map<String, String>> entry = getOptions().get(option);
		return entry != null && entry.getValue2() != null && entry.getValue2().containsKey(value);
	}
}
