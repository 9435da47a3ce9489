/*
 * Draws and edits a parasite node in the input cophylogeny viewer, building on InputNodeControl.
 * init reads the node's width, height and four colors from the workbench preference store under
 * parasite-specific keys, so parasite nodes are styled apart from host nodes. addAssociationEnd
 * wraps the association step in an undoable operation, runs it through the workbench operation
 * history and shows any failure in an error dialog. getNode narrows the inherited node to
 * InputParasiteNode for callers.
 */
package com.beldavia.cptk.input.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.operation.EditAddParasiteAssociationOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class InputParasiteNodeControl extends InputNodeControl {

	public InputParasiteNodeControl(CophylogenyViewer viewer, IPositionNode node, NodeControl parent) {
		super(viewer, node, parent);
	}

	@Override
	protected void init() {
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		this.width = store.getInt("com.beldavia.cptk.input.viewer.name.parasite.nodewidth");
		this.height = store.getInt("com.beldavia.cptk.input.viewer.name.parasite.nodeheight");
		// Each color is built on the default display from an RGB value stored in the preferences,
		// and each init call makes a new Color object.
		this.foldSignColor = new Color(Display.getDefault(), PreferenceConverter.getColor(store,
				"com.beldavia.cptk.input.viewer.name.parasite.nodefoldsigncolor"));
		this.nodeColor = new Color(Display.getDefault(), PreferenceConverter.getColor(store,
				"com.beldavia.cptk.input.viewer.name.parasite.nodecolor"));
		this.nodeHighlightColor = new Color(Display.getDefault(), PreferenceConverter.
				getColor(store, "com.beldavia.cptk.input.viewer.name.parasite.nodehighlightcolor"));
		this.nodeOutlineColor = new Color(Display.getDefault(), PreferenceConverter.
				getColor(store, "com.beldavia.cptk.input.viewer.name.parasite.nodeoutlinecolor"));
	}

	@Override
	public void addAssociationEnd() {

		//create operation
		EditAddParasiteAssociationOperation op = new EditAddParasiteAssociationOperation(getViewer(), getNode());
		// Tagging the operation with the viewer's undo context makes it show up in that viewer's
		// undo and redo history.
		op.addContext(viewer.getUndoContext());

		try {
			//execute the operation
			PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(op, null, null);
		} catch (ExecutionException e) {

			//an error occurred
			MessageDialog.openError(viewer.getShell(), "Add Association Error",
					"Exception while adding a association to node " + this.getNode().getLabel() + ": " +
							e.getMessage());
		}
	}

	/**
	 * Returns the corresponding node.
	 *
	 * @return the corresponding node
	 */
	@Override
	public InputParasiteNode getNode() {

		// The cast holds only while the node given to the constructor is an InputParasiteNode;
		// otherwise it throws ClassCastException.
		return (InputParasiteNode) super.getNode();
	}
}
