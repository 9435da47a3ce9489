/*
 * Builds the toolbar and menu actions for the input cophylogeny viewer. Each public constant is a
 * stateless factory whose create() returns a new InputAction with its label, id, icon and tooltip
 * already set. The edit-mode constants, such as SELECT_ADD_NODE, make check-box actions that
 * switch the viewer's edit mode. The tree constants choose host, parasite or both, and the last
 * two open the reconstruction and statistics wizards. create() does not register the action with
 * any viewer or selection service; that is left to the caller.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.app.CPTKApplication;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An abstract base whose only duty is create(). The constants below are anonymous subclasses,
 * giving a fixed, named set of factories that can be stored and called later.
 */
public abstract class InputCophylogenyViewerActionFactory {

	/**
	 * Each edit-mode id here is the same string as the matching constant in
	 * InputNodeControlActionFactory, even though the action class differs. The id therefore names
	 * the command, not the class that carries it out.
	 */
	public static final InputCophylogenyViewerActionFactory SELECT_FOLD_NODE = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			// The constructor argument becomes the visible label; the tooltip set below is
			// separate text shown on hover.
			InputAction action = new SelectEditModeFoldNodeAction("Fold node");
			action.setId("com.beldavia.cptk.input.action.EditFoldNodeAction");
			action
					.setImageDescriptor(ImageDescriptor.createFromFile(
							CPTKApplication.class,
							"/icons/chart_organisation.png"));
			action.setToolTipText("Fold/Expand the subtree beginning at the currently selected node.");
			return action;
		}
	};
	
	/**
	 * Same steps as above: a new action on every call, then id, icon and tooltip, in that order.
	 */
	public static final InputCophylogenyViewerActionFactory SELECT_ADD_NODE = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectEditModeAddNodeAction("Add node");
			action.setId("com.beldavia.cptk.input.action.EditAddNodeAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/add.png"));
			action.setToolTipText("Add a node as child to the currently selected node.");
			return action;
		}
	};

	public static final InputCophylogenyViewerActionFactory SELECT_DELETE_NODE = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectEditModeDeleteNodeAction("Delete node");
			action.setId("com.beldavia.cptk.input.action.EditDeleteNodeAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/delete.png"));
			action.setToolTipText("Delete the currently selected node.");
			return action;
		}
	};

	public static final InputCophylogenyViewerActionFactory SELECT_CUT_SUBTREE = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			// The cut icon is the red scissors file; the delete action uses a separate icon, so
			// the two are told apart in the toolbar.
			InputAction action = new SelectEditModeCutSubtreeAction("Cut subtree");
			action.setId("com.beldavia.cptk.input.action.EditCutSubtreeAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/cut_red.png"));
			action.setToolTipText("Cut the subtree beginning at the currently selected node.");
			return action;
		}
	};

	public static final InputCophylogenyViewerActionFactory SELECT_CHANGE_LABEL = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectEditModeChangeLabelAction("Change label");
			action.setId("com.beldavia.cptk.input.action.EditChangeLabelAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/font.png"));
			action.setToolTipText("Change the label of the currently selected node.");
			return action;
		}
	};
	
	public static final InputCophylogenyViewerActionFactory SELECT_CHANGE_RANK = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			// The rank edit mode is shown to the user as a timezone, in both the label and the
			// tooltip.
			InputAction action = new SelectEditModeChangeRankAction("Change timezone");
			action.setId("com.beldavia.cptk.input.action.EditChangeRankAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/time_go.png"));
			action.setToolTipText("Change the timezone of the currently selected node.");
			return action;
		}
	};

	public static final InputCophylogenyViewerActionFactory SELECT_ADD_ASSOCIATION = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			// The action class is named for links, while the id, label and tooltip speak of
			// associations; lookups by id must use the association form.
			InputAction action = new SelectEditModeAddLinksAction("Add association");
			action
					.setId("com.beldavia.cptk.input.action.EditAddAssociationAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/link.png"));
			action.setToolTipText("Add a association between the leafs of the host and parasite tree.");
			return action;
		}
	};

	/**
	 * The plural in the id and label matches the tooltip: every association of the selected leaf
	 * is removed, not just one.
	 */
	public static final InputCophylogenyViewerActionFactory SELECT_DELETE_ASSOCIATIONS = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectEditModeDeleteLinksAction("Delete associations");
			action
					.setId("com.beldavia.cptk.input.action.EditDeleteAssociationsAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/link_break.png"));
			action.setToolTipText("Delete all associations from the currently selected leaf.");
			return action;
		}
	};
	

	public static final InputCophylogenyViewerActionFactory SELECT_REARRANGE_CHILD_POSITION = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectEditModeRearrangeChildPositionAction("Rearrange child order");
			// The id ends in RearrangeChildAction rather than the full class name, and it is the
			// same string the node control factory uses.
			action.setId("com.beldavia.cptk.input.action.EditRearrangeChildAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/bricks.png"));
			action.setToolTipText("Rearrange the order of the currently selected node's children.");
			return action;
		}
	};
	
	/**
	 * The three tree-mode constants set which tree the edit actions apply to. In the icon file
	 * names, black goes with host, red with parasite, and both colours with both trees.
	 */
	public static final InputCophylogenyViewerActionFactory SELECT_BOTH = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectTreeModeBothAction("Select both");
			action.setId("com.beldavia.cptk.input.action.SelectTreeModeBothAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/bullet_black_red.png"));
			action.setToolTipText("Selected host and parasite tree.");
			return action;
		}
	};
	
	public static final InputCophylogenyViewerActionFactory SELECT_HOST = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectTreeModeHostAction("Select host");
			action.setId("com.beldavia.cptk.input.action.SelectTreeModeHostAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/bullet_black.png"));
			action.setToolTipText("Selected the host tree.");
			return action;
		}
	};

	public static final InputCophylogenyViewerActionFactory SELECT_PARASITE = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new SelectTreeModeParasiteAction("Select parasite");
			action.setId("com.beldavia.cptk.input.action.SelectTreeModeParasiteAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/bullet_red.png"));
			action.setToolTipText("Selected the parasite tree.");
			return action;
		}
	};
	
	/**
	 * Opens the cost and option settings rather than switching a mode.
	 */
	public static final InputCophylogenyViewerActionFactory CHANGE_COPHYLOGENY_PROPERTIES = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new ChangeCophylogenyPropertiesAction("Change properties");
			action.setId("com.beldavia.cptk.input.action.ChangeCophylogenyPropertiesAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class,
					"/icons/control_equalizer_blue.png"));
			action.setToolTipText("Change the cost values and reconstruction options.");
			return action;
		}
	};
	
	/**
	 * The action opens a wizard on the current viewer's cophylogeny and does nothing while it has
	 * no viewer.
	 */
	public static final InputCophylogenyViewerActionFactory RUN_COPHYLOGENY_RECONSTRUCTION = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new RunCophylogenyReconstructionAction("Compute");
			action.setId("com.beldavia.cptk.input.action.RunCophylogenyReconstructionAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class,
					"/icons/control_play_blue.png"));
			action.setToolTipText("Start computing the rerconstruction.");
			return action;
		}
	};
	
	/**
	 * Works like RUN_COPHYLOGENY_RECONSTRUCTION but opens the random reconstruction wizard, which
	 * is used for the statistics run.
	 */
	public static final InputCophylogenyViewerActionFactory RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION = new InputCophylogenyViewerActionFactory() {
		public InputAction create() {
			InputAction action = new RunRandomCophylogenyReconstructionAction("Compute Statistics");
			action.setId("com.beldavia.cptk.input.action.RunRandomCophylogenyReconstructionAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class,
					"/icons/chart_bar.png"));
			action.setToolTipText("Start computing the random rerconstructions.");
			return action;
		}
	};

	/**
	 * Each call must return a new, fully set-up action. Every implementation here sets id, icon
	 * and tooltip before returning and keeps no cached instance.
	 */
	public abstract InputAction create();

}
