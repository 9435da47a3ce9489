/*
 * Shared viewer constants: integer codes saying which tree a selection covers, and string keys
 * naming property-change events.
 */
package com.beldavia.cptk.common.constants;

public class ViewerConstants {
	
	/* Selection */
	
	public static final int TREE_SELECTION_BOTH = 0;
	
	public static final int TREE_SELECTION_HOST = 1;
	
	public static final int TREE_SELECTION_PARASITE = 2;
	
	/**
	 * These codes are plain distinct values, not bit flags: OR-ing HOST (1) and PARASITE (2) gives
	 * 3, which is NONE, not BOTH (0).
	 */
	public static final int TREE_SELECTION_NONE = 3;
	
	/* property change */
	
	public static final String PROPERTY_DIRTY = "DIRTY";
	
	public static final String PROPERTY_ADJUST_CHILD_NODES = "ADJUST_CHILD_NODES";
	
	public static final String PROPERTY_SHOW_HOST_LABELS = "SHOW_HOST_LABELS";
	
	public static final String PROPERTY_SHOW_PARASITE_LABELS = "SHOW_PARSITE_LABELS";
	
	public static final String PROPERTY_SHOW_RANK_LABELS = "SHOW_RANK_LABELS";

}
