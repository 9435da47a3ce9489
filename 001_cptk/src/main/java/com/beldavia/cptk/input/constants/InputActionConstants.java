/*
 * Holds the id, label, tooltip and icon path for each editing, tree-selection and computation
 * action of the input viewer. Every action has a group of four constants sharing one prefix, so
 * adding an action means adding all four together. Each icon path is a resource path under
 * /icons/, and every action uses a different file.
 */
package com.beldavia.cptk.input.constants;

/**
 * The nine editing groups, from fold node through rearrange child position, follow the same order
 * as the EDIT_MODE codes 0 to 8 in InputViewerConstants. Each id string has the form of a class
 * name in the input action package. For the three select groups the id is exactly the qualified
 * name of SelectTreeModeBothAction, SelectTreeModeHostAction or SelectTreeModeParasiteAction.
 */
public class InputActionConstants {
	
	/* fold node action */
	public static final String FOLD_NODE_ID = "com.beldavia.cptk.input.action.EditFoldNodeAction";
	public static final String FOLD_NODE_TEXT = "Fold node";
	public static final String FOLD_NODE_TOOLTIPTEXT = "Fold/Expand the subtree beginning at the currently selected node.";
	/**
	 * Fold and expand share this one action and one icon, since the same mode toggles the subtree
	 * either way.
	 */
	public static final String FOLD_NODE_IMAGEPATH = "/icons/chart_organisation.png";
	
	/* add node action */
	public static final String ADD_NODE_ID = "com.beldavia.cptk.input.action.EditAddNodeAction";
	public static final String ADD_NODE_TEXT = "Add node";
	/**
	 * Add, delete and cut all act on the currently selected node; cut takes the whole subtree,
	 * while delete names only the node itself.
	 */
	public static final String ADD_NODE_TOOLTIPTEXT = "Add a node as child to the currently selected node.";
	public static final String ADD_NODE_IMAGEPATH = "/icons/add.png";
	
	/* delete node action */
	public static final String DELETE_NODE_ID = "com.beldavia.cptk.input.action.EditDeleteNodeAction";
	public static final String DELETE_NODE_TEXT = "Delete node";
	public static final String DELETE_NODE_TOOLTIPTEXT = "Delete the currently selected node.";
	public static final String DELETE_NODE_IMAGEPATH = "/icons/delete.png";
	
	/* cut subtree action */
	public static final String CUT_SUBTREE_ID = "com.beldavia.cptk.input.action.EditCutSubtreeAction";
	public static final String CUT_SUBTREE_TEXT = "Cut subtree";
	public static final String CUT_SUBTREE_TOOLTIPTEXT = "Cut the subtree beginning at the currently selected node.";
	public static final String CUT_SUBTREE_IMAGEPATH = "/icons/cut_red.png";
	
	/* change label action */
	public static final String CHANGE_LABEL_ID = "com.beldavia.cptk.input.action.EditChangeLabelAction";
	public static final String CHANGE_LABEL_TEXT = "Change label";
	public static final String CHANGE_LABEL_TOOLTIPTEXT = "Change the label of the currently selected node.";
	public static final String CHANGE_LABEL_IMAGEPATH = "/icons/font.png";
	
	/* change rank action */
	public static final String CHANGE_RANK_ID = "com.beldavia.cptk.input.action.EditChangeRankAction";
	/**
	 * Rank is shown to the user as a timezone: the constant names say rank, while the label and
	 * tooltip say timezone.
	 */
	public static final String CHANGE_RANK_TEXT = "Change timezone";
	public static final String CHANGE_RANK_TOOLTIPTEXT = "Change the timezone of the currently selected node.";
	public static final String CHANGE_RANK_IMAGEPATH = "/icons/time_go.png";
	
	/* add association action */
	public static final String ADD_ASSOCIATION_ID = "com.beldavia.cptk.input.action.EditAddAssociationAction";
	public static final String ADD_ASSOCIATION_TEXT = "Add association";
	/**
	 * Associations link leaves of the host tree to leaves of the parasite tree, and the delete
	 * group below removes all of a leaf's associations at once.
	 */
	public static final String ADD_ASSOCIATION_TOOLTIPTEXT = "Add a association between the leafs of the host and parasite tree.";
	public static final String ADD_ASSOCIATION_IMAGEPATH = "/icons/link.png";
	
	/* delete associations action */
	public static final String DELETE_ASSOCIATIONS_ID = "com.beldavia.cptk.input.action.EditDeleteAssociationsAction";
	public static final String DELETE_ASSOCIATIONS_TEXT = "Delete associations";
	public static final String DELETE_ASSOCIATIONS_TOOLTIPTEXT = "Delete all associations from the currently selected leaf.";
	public static final String DELETE_ASSOCIATIONS_IMAGEPATH = "/icons/link_break.png";
	
	/* rearrange child position action */
	public static final String REARRANGE_CHILD_POSITION_ID = "com.beldavia.cptk.input.action.EditRearrangeChildAction";
	/**
	 * The label speaks of child order, while the id names a rearrange-child action without the
	 * word position; the matching mode is EDIT_MODE_REARRANGE_CHILD_POSITION.
	 */
	public static final String REARRANGE_CHILD_POSITION_TEXT = "Rearrange child order";
	public static final String REARRANGE_CHILD_POSITION_TOOLTIPTEXT = "Rearrange the order of the currently selected node's children.";
	public static final String REARRANGE_CHILD_POSITION_IMAGEPATH = "/icons/bricks.png";
	
	/* select both tree action */
	public static final String SELECT_BOTH_ID = "com.beldavia.cptk.input.action.SelectTreeModeBothAction";
	public static final String SELECT_BOTH_TEXT = "Select both";
	public static final String SELECT_BOTH_TOOLTIPTEXT = "Selected host and parasite tree.";
	/**
	 * The three select icons differ only in bullet colour: black alone, red alone, and black with
	 * red.
	 */
	public static final String SELECT_BOTH_IMAGEPATH = "/icons/bullet_black_red.png";
	
	/* select host tree action */
	public static final String SELECT_HOST_ID = "com.beldavia.cptk.input.action.SelectTreeModeHostAction";
	public static final String SELECT_HOST_TEXT = "Select host";
	public static final String SELECT_HOST_TOOLTIPTEXT = "Selected the host tree.";
	public static final String SELECT_HOST_IMAGEPATH = "/icons/bullet_black.png";
	
	/* select parasite tree action */
	public static final String SELECT_PARASITE_ID = "com.beldavia.cptk.input.action.SelectTreeModeParasiteAction";
	public static final String SELECT_PARASITE_TEXT = "Select parasite";
	public static final String SELECT_PARASITE_TOOLTIPTEXT = "Selected the parasite tree.";
	public static final String SELECT_PARASITE_IMAGEPATH = "/icons/bullet_red.png";
	
	/* change cophylogeny properties action */
	public static final String CHANGE_COPHYLOGENY_PROPERTIES_ID = "com.beldavia.cptk.input.action.ChangeCophylogenyPropertiesAction";
	/**
	 * Change properties and the two compute groups below have no EDIT_MODE code. They are plain
	 * commands, not modes.
	 */
	public static final String CHANGE_COPHYLOGENY_PROPERTIES_TEXT = "Change properties";
	public static final String CHANGE_COPHYLOGENY_PROPERTIES_TOOLTIPTEXT = "Change the cost values and reconstruction options.";
	public static final String CHANGE_COPHYLOGENY_PROPERTIES_IMAGEPATH = "/icons/control_equalizer_blue.png";
	
	/* run cophylogeny reconstruction action */
	public static final String RUN_COPHYLOGENY_RECONSTRUCTION_ID = "com.beldavia.cptk.input.action.RunCophylogenyReconstructionAction";
	public static final String RUN_COPHYLOGENY_RECONSTRUCTION_TEXT = "Compute";
	public static final String RUN_COPHYLOGENY_RECONSTRUCTION_TOOLTIPTEXT = "Start computing the rerconstruction.";
	public static final String RUN_COPHYLOGENY_RECONSTRUCTION_IMAGEPATH = "/icons/control_play_blue.png";
	
	/* run random cophylogeny reconstruction action */
	public static final String RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION_ID = "com.beldavia.cptk.input.action.RunRandomCophylogenyReconstructionAction";
	/**
	 * The statistics action runs random reconstructions, whereas the compute action above runs the
	 * reconstruction itself.
	 */
	public static final String RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION_TEXT = "Compute Statistics";
	public static final String RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION_TOOLTIPTEXT = "Start computing the random rerconstructions.";
	public static final String RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION_IMAGEPATH = "/icons/chart_bar.png";

}
