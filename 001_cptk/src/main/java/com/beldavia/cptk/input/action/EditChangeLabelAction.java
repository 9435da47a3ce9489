package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditChangeLabelOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Changes the label of any node control through one undoable operation.
 */
public class EditChangeLabelAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditChangeLabelAction() {
		super("Change label"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditChangeLabelAction(InputCophylogenyViewer viewer,
			InputNodeControl node) {
		super("Change label"); //$NON-NLS-1$
		// Sets viewer and node directly, so the action works without a selection event.
		this.viewer = viewer;
		this.node = node;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (node != null) {
			EditChangeLabelOperation operation = new EditChangeLabelOperation(
					getViewer(), node.getNode());
			// add context to operation
			operation.addContext(viewer.getUndoContext());
			// Executing through the history registers the operation for undo in the viewer's
			// context.
			try {
				// execute operation
				PlatformUI
						.getWorkbench()
						.getOperationSupport()
						.getOperationHistory()
						.execute(operation, null, null);
			} catch (ExecutionException e) {
				// Failures are reported in a dialog naming the node's current label.
				MessageDialog.openError(viewer.getShell(),
						"Change Label Error", //$NON-NLS-1$
						"Exception while changing the label of node " //$NON-NLS-1$
								+ node.getNode().getLabel() + ": " //$NON-NLS-1$
								+ e.getMessage());
			}
		}
	}
}
