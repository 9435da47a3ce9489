/*
 * Action that rearranges the order of the selected node's children as an undoable operation. One
 * operation type is built for any node control, so run passes node.getNode() without checking the
 * control's type. It tags the operation with the viewer's undo context and executes it in the
 * workbench operation history.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditRearrangeChildPositionOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class EditRearrangeChildPositionAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditRearrangeChildPositionAction() {
		super("Rearrange child order"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditRearrangeChildPositionAction(InputCophylogenyViewer viewer,
			InputNodeControl node) {
		// Presetting the viewer and node lets the action run without a prior selection event.
		super("Rearrange child order"); //$NON-NLS-1$
		this.viewer = viewer;
		this.node = node;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (node != null) {
			EditRearrangeChildPositionOperation operation = new EditRearrangeChildPositionOperation(
					getViewer(), node.getNode());
			// add context to operation
			operation.addContext(viewer.getUndoContext());
			try {
				// execute operation
				PlatformUI
						.getWorkbench()
						.getOperationSupport()
						.getOperationHistory()
						.execute(operation, null, null);
			} catch (ExecutionException e) {
				// Errors are reported in a dialog, not rethrown.
				MessageDialog.openError(viewer.getShell(),
						"Rearrange Child Order Error", //$NON-NLS-1$
						"Exception while rearranging the order of the node's children " //$NON-NLS-1$
								+ node.getNode().getLabel() + ": " //$NON-NLS-1$
								+ e.getMessage());
			}
		}
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		// A leaf has no children to reorder, so the action stays disabled for leaves and when no
		// node is selected.
		if (enable && node != null && !node.getNode().isLeaf()) {
			super.setEnabled(true);
		} else {
			super.setEnabled(false);
		}
	}
}
