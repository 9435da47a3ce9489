/*
 * Action that cuts the subtree rooted at the selected host or parasite node and records the cut as
 * an undoable operation. run picks the host or parasite operation from the node control's type,
 * adds the viewer's undo context, and executes the operation in the workbench operation history.
 * setEnabled keeps the action off for a node without a parent.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditCutHostSubtreeOperation;
import com.beldavia.cptk.input.operation.EditCutParasiteSubtreeOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputHostNodeControl;
import com.beldavia.cptk.input.viewer.InputNodeControl;
import com.beldavia.cptk.input.viewer.InputParasiteNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class EditCutSubtreeAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditCutSubtreeAction() {
		super("Cut subtree"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditCutSubtreeAction(InputCophylogenyViewer viewer,
			InputNodeControl node) {
		// Presetting the viewer and node lets the action run without a prior selection event.
		super("Cut subtree"); //$NON-NLS-1$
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
				operation = new EditCutHostSubtreeOperation(getViewer(),
						((InputHostNodeControl) node).getNode());
			} else if (node instanceof InputParasiteNodeControl) {
				operation = new EditCutParasiteSubtreeOperation(getViewer(),
						((InputParasiteNodeControl) node).getNode());
			}

			// add context to operation
			operation.addContext(viewer.getUndoContext());
			// The null monitor and info arguments run the operation without progress reporting or
			// caller context.
			try {
				// execute operation
				PlatformUI
						.getWorkbench()
						.getOperationSupport()
						.getOperationHistory()
						.execute(operation, null, null);
			} catch (ExecutionException e) {
				// A failure is shown in a dialog with the node's label and the message, and it is
				// not rethrown.
				MessageDialog.openError(viewer.getShell(),
						"Delete Node Error", //$NON-NLS-1$
						"Exception while cutting the subtree at node " //$NON-NLS-1$
								+ node.getNode().getLabel() + ": " //$NON-NLS-1$
								+ e.getMessage());
			}
		}
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		// Enabling needs both a request and a node with a parent; for example, a root node has no
		// parent, so cutting stays disabled even when enable is true.
		if (enable && node != null && node.getNode().getParent() != null) {
			super.setEnabled(true);
		} else {
			super.setEnabled(false);
		}
	}
}
