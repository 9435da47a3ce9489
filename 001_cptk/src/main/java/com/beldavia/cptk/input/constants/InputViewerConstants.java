/*
 * Integer codes for the input viewer's edit modes, plus the property names carried by edit-mode
 * and tree-mode change events.
 */
package com.beldavia.cptk.input.constants;

import com.beldavia.cptk.common.constants.ViewerConstants;

public class InputViewerConstants extends ViewerConstants {
	
	/**
	 * The actions compare modes with ==, so each code must stay distinct. Codes 0 to 8 follow the
	 * order of the action groups in InputActionConstants.
	 */
	public static final int EDIT_MODE_FOLD_NODE = 0;
	public static final int EDIT_MODE_ADD_NODE = 1;
	public static final int EDIT_MODE_DELETE_NODE = 2;
	public static final int EDIT_MODE_CUT_SUBTREE = 3;
	public static final int EDIT_MODE_CHANGE_LABEL = 4;
	public static final int EDIT_MODE_CHANGE_RANK = 5;
	public static final int EDIT_MODE_ADD_ASSOCIATION = 6;
	public static final int EDIT_MODE_DELETE_ASSOCIATIONS = 7;
	public static final int EDIT_MODE_REARRANGE_CHILD_POSITION = 8;
	
	public static final double UNPOSITIONED_NODE_FRACTION = 0.1;
	
	public static final String PROPERTY_EDIT_MODE = "EDIT_MODE";
	public static final String PROPERTY_TREE_MODE = "TREE_MODE";

}
