/*
 * Action that deletes the associations of the selected host or parasite node as one undoable
 * operation. The control's runtime type picks the host or parasite deletion operation. run tags
 * that operation with the viewer's undo context and executes it in the workbench operation
 * history, where undo for that context can revert it. setEnabled only requires a selected node, so
 * root and leaf nodes both qualify.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditDeleteHostAssociationsOperation;
import com.beldavia.cptk.input.operation.EditDeleteParasiteAssociationsOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputHostNodeControl;
import com.beldavia.cptk.input.viewer.InputNodeControl;
import com.beldavia.cptk.input.viewer.InputParasiteNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class EditDeleteAssociationsAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditDeleteAssociationsAction() {
		super("Delete associations"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditDeleteAssociationsAction(InputCophylogenyViewer viewer,
			InputNodeControl node) {
		// Presetting the viewer and node lets the action run without waiting for a selection
		// event.
		super("Delete associations"); //$NON-NLS-1$
		this.viewer = viewer;
		this.node = node;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (node != null) {
			IUndoableOperation operation = null;

			if (node instanceof InputHostNodeControl) {
				operation = new EditDeleteHostAssociationsOperation(
						getViewer(), ((InputHostNodeControl) node).getNode());
			} else if (node instanceof InputParasiteNodeControl) {
				operation = new EditDeleteParasiteAssociationsOperation(
						getViewer(),
						((InputParasiteNodeControl) node).getNode());
			}

			// add context to operation
			operation.addContext(viewer.getUndoContext());
			// If the history throws, the error is reported in a dialog with the node's label, and
			// the action does not rethrow.
			try {
				// execute operation
				PlatformUI
						.getWorkbench()
						.getOperationSupport()
						.getOperationHistory()
						.execute(operation, null, null);
			} catch (ExecutionException e) {
				MessageDialog.openError(viewer.getShell(),
						"Delete Associations Error", //$NON-NLS-1$
						"Exception while deleting the associations of node " //$NON-NLS-1$
								+ node.getNode().getLabel() + ": " //$NON-NLS-1$
								+ e.getMessage());
			}
		}
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		// A node must be known; with none, the action stays disabled whatever is requested.
		if (enable && node != null) {
			super.setEnabled(true);
		} else {
			super.setEnabled(false);
		}
	}
}
