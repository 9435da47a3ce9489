/*
 * Supplies factories for the node-level edit actions. Each constant's create() builds a new
 * InputAction, sets its id, icon and tooltip, and returns it. The nine constants mirror the
 * edit-mode constants of InputCophylogenyViewerActionFactory, with the same ids, icons and
 * tooltips. Here, though, the Edit action classes are built through no-argument constructors, so
 * no label text is passed. There is no counterpart here for the tree selection, properties or run
 * actions.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.app.CPTKApplication;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Same pattern as the viewer factory: an abstract class whose static final anonymous subclasses
 * act as named, reusable factories.
 */
public abstract class InputNodeControlActionFactory {

	/**
	 * Id, icon and tooltip match SELECT_FOLD_NODE in the viewer factory; changing one without the
	 * other makes the two factories disagree about the same command.
	 */
	public static final InputNodeControlActionFactory FOLD_NODE = new InputNodeControlActionFactory() {
		public InputAction create() {
			// No label is passed here; whatever text the action shows has to come from its own
			// class.
			InputAction action = new EditFoldNodeAction();
			action.setId("com.beldavia.cptk.input.action.EditFoldNodeAction");
			action
					.setImageDescriptor(ImageDescriptor.createFromFile(
							CPTKApplication.class,
							"/icons/chart_organisation.png"));
			action.setToolTipText("Fold/Expand the subtree beginning at the currently selected node.");
			return action;
		}
	};
	
	public static final InputNodeControlActionFactory ADD_NODE = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditAddNodeAction();
			action.setId("com.beldavia.cptk.input.action.EditAddNodeAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/add.png"));
			action.setToolTipText("Add a node as child to the currently selected node.");
			return action;
		}
	};

	public static final InputNodeControlActionFactory DELETE_NODE = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditDeleteNodeAction();
			action.setId("com.beldavia.cptk.input.action.EditDeleteNodeAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/delete.png"));
			action.setToolTipText("Delete the currently selected node.");
			return action;
		}
	};

	/**
	 * The cut and delete commands are kept apart by separate ids and icons, even though both act
	 * on the currently selected node.
	 */
	public static final InputNodeControlActionFactory CUT_SUBTREE = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditCutSubtreeAction();
			action.setId("com.beldavia.cptk.input.action.EditCutSubtreeAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/cut_red.png"));
			action.setToolTipText("Cut the subtree beginning at the currently selected node.");
			return action;
		}
	};

	public static final InputNodeControlActionFactory CHANGE_LABEL = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditChangeLabelAction();
			action.setId("com.beldavia.cptk.input.action.EditChangeLabelAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/font.png"));
			action.setToolTipText("Change the label of the currently selected node.");
			return action;
		}
	};
	
	/**
	 * Shown to users as a timezone change, although the class and id speak of rank.
	 */
	public static final InputNodeControlActionFactory CHANGE_RANK = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditChangeRankAction();
			action.setId("com.beldavia.cptk.input.action.EditChangeRankAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/time_go.png"));
			action.setToolTipText("Change the timezone of the currently selected node.");
			return action;
		}
	};

	/**
	 * The class is EditAddAssociationAction, whose name matches the id exactly, unlike its
	 * check-box counterpart in the viewer factory.
	 */
	public static final InputNodeControlActionFactory ADD_ASSOCIATION = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditAddAssociationAction();
			action
					.setId("com.beldavia.cptk.input.action.EditAddAssociationAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/link.png"));
			action.setToolTipText("Add a association between the leafs of the host and parasite tree.");
			return action;
		}
	};

	public static final InputNodeControlActionFactory DELETE_ASSOCIATIONS = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditDeleteAssociationsAction();
			action
					.setId("com.beldavia.cptk.input.action.EditDeleteAssociationsAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/link_break.png"));
			action.setToolTipText("Delete all associations from the currently selected leaf.");
			return action;
		}
	};

	public static final InputNodeControlActionFactory REARRANGE_CHILD_POSITION = new InputNodeControlActionFactory() {
		public InputAction create() {
			InputAction action = new EditRearrangeChildPositionAction();
			// The id ends in RearrangeChildAction, not the class name; it matches the viewer
			// factory's id for the same command.
			action.setId("com.beldavia.cptk.input.action.EditRearrangeChildAction");
			action.setImageDescriptor(ImageDescriptor.createFromFile(
					CPTKApplication.class, "/icons/bricks.png"));
			action.setToolTipText("Rearrange the order of the currently selected node's children.");
			return action;
		}
	};

	/**
	 * Implementations return a new action on every call, so each control that calls create() gets
	 * its own instance and its own enabled and checked state.
	 */
	public abstract InputAction create();

}
