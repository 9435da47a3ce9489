/*
 * Action that changes the rank of the selected host or parasite node through an undoable
 * operation. The node control's runtime type chooses between the host and the parasite rank
 * operation. The chosen operation gets the viewer's undo context and runs through the workbench
 * operation history, so undo for that viewer reaches it. It inherits setEnabled unchanged, so it
 * stays disabled until a caller enables it.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditChangeHostRankOperation;
import com.beldavia.cptk.input.operation.EditChangeParasiteRankOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputHostNodeControl;
import com.beldavia.cptk.input.viewer.InputNodeControl;
import com.beldavia.cptk.input.viewer.InputParasiteNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class EditChangeRankAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditChangeRankAction() {
		super("Change timezone"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditChangeRankAction(InputCophylogenyViewer viewer,
			InputNodeControl node) {
		// Presetting the viewer and node lets the action run without first receiving a selection.
		super("Change timezone"); //$NON-NLS-1$
		this.viewer = viewer;
		this.node = node;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (node != null) {
			IUndoableOperation operation = null;
			// getViewer casts the stored viewer to the input viewer type that the operations take.
			if (node instanceof InputHostNodeControl) {
				operation = new EditChangeHostRankOperation(getViewer(),
						((InputHostNodeControl) node).getNode());
			} else if (node instanceof InputParasiteNodeControl) {
				operation = new EditChangeParasiteRankOperation(getViewer(),
						((InputParasiteNodeControl) node).getNode());
			}

			// add context to operation
			operation.addContext(viewer.getUndoContext());
			// The null monitor and info arguments run the operation without progress reporting.
			try {
				// execute operation
				PlatformUI
						.getWorkbench()
						.getOperationSupport()
						.getOperationHistory()
						.execute(operation, null, null);
			} catch (ExecutionException e) {
				// Execution errors end in an error dialog naming the node's label and the
				// exception message.
				MessageDialog.openError(viewer.getShell(),
						"Change Rank Error", //$NON-NLS-1$
						"Exception while changing the rank of node " //$NON-NLS-1$
								+ node.getNode().getLabel() + ": " //$NON-NLS-1$
								+ e.getMessage());
			}
		}
	}
}
