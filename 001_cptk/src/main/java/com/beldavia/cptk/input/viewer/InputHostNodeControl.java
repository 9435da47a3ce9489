/*
 * Specialises the node control for host nodes. The superclass constructor calls init, which loads
 * the node size and four colours from the workbench preference store under host-specific keys.
 * addAssociationEnd ends an association that was begun on a parasite node. It wraps the change in
 * an operation tagged with the viewer's undo context and runs it through the workbench operation
 * history, so the user can undo it with other viewer edits.
 */
package com.beldavia.cptk.input.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.operation.EditAddHostAssociationOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class InputHostNodeControl extends InputNodeControl {

	public InputHostNodeControl(CophylogenyViewer viewer,
			IPositionNode node, NodeControl parent) {
		super(viewer, node, parent);
	}

	/**
	 * This runs inside the superclass constructor, before this class's constructor body has run.
	 */
	protected void init() {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		
		// default settings for corresponding host node:
		width = store
				.getInt("com.beldavia.cptk.input.viewer.name.host.nodewidth");
		height = store
				.getInt("com.beldavia.cptk.input.viewer.name.host.nodeheight");
		// Each colour is a new SWT Color resource allocated on the default display from the stored
		// RGB value.
		foldSignColor = new Color(Display.getDefault(), PreferenceConverter
				.getColor(store,
						"com.beldavia.cptk.input.viewer.name.host.nodefoldsigncolor"));
		nodeColor = new Color(Display.getDefault(), PreferenceConverter
				.getColor(store, "com.beldavia.cptk.input.viewer.name.host.nodecolor"));
		nodeHighlightColor = new Color(Display.getDefault(), PreferenceConverter
				.getColor(store,
						"com.beldavia.cptk.input.viewer.name.host.nodehighlightcolor"));
		nodeOutlineColor = new Color(Display.getDefault(), PreferenceConverter
				.getColor(store,
						"com.beldavia.cptk.input.viewer.name.host.nodeoutlinecolor"));
	}

	/* (non-Javadoc)
	 * @see com.beldavia.cptk.input.viewer.InputNodeControl#addAssociationEnd()
	 */
	public void addAssociationEnd() {
		EditAddHostAssociationOperation operation = new EditAddHostAssociationOperation(getViewer(), getNode());
		// Without this context, the operation would not appear in the viewer's undo and redo
		// history.
		operation.addContext(viewer.getUndoContext());
		try {
			// Passes no progress monitor and no UI info adapter to the history.
			PlatformUI.getWorkbench().getOperationSupport()
					.getOperationHistory().execute(operation, null, null);
		} catch (ExecutionException e) {
			// A failed execution is shown to the user in a dialog and not rethrown to the mouse
			// handler that called this method.
			MessageDialog.openError(viewer.getShell(), "Add Association Error",
					"Exception while adding a association to node " + getNode().getLabel() + ": " + e.getMessage());
		}
	}
	
	public InputHostNode getNode() {
		// The cast holds only if the node given to the constructor is an InputHostNode; any other
		// node type causes a ClassCastException here.
		return (InputHostNode) super.getNode();
	}
}
