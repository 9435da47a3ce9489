/*
 * String names for the statistic models, and int codes for the association kinds none, unique and
 * multiple.
 */
package com.beldavia.cptk.reconstruction.constants;

public class StatisticConstants {
	
	/* Models */
	public static final String MODEL_MARKOV				= "MARKOV";
	public static final String MODEL_ALDOUS				= "ALDOUS";
	public static final String MODEL_PDA				= "PDA";
	public static final String MODEL_AGE				= "AGE";
	
	/* Associations */
	public static final int ASSOCIATION_NONE            = 0;
	public static final int ASSOCIATION_UNIQUE          = 1;
	public static final int ASSOCIATION_MULTIPLE        = 2;

}
