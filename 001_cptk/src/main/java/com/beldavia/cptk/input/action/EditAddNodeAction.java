/*
 * Action that adds a child node under the selected host or parasite node as an undoable operation.
 * The node control's runtime type picks the host or parasite operation. That operation is tagged
 * with the viewer's undo context and run through the workbench operation history, so it can be
 * undone there. The class does not override setEnabled, so after the base constructor disables it,
 * enabling follows only what callers request.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditAddHostNodeOperation;
import com.beldavia.cptk.input.operation.EditAddParasiteNodeOperation;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputHostNodeControl;
import com.beldavia.cptk.input.viewer.InputNodeControl;
import com.beldavia.cptk.input.viewer.InputParasiteNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class EditAddNodeAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditAddNodeAction() {
		super("Add node"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditAddNodeAction(InputCophylogenyViewer viewer, InputNodeControl node) {
		// Setting the viewer and node here lets the action run without a selection event; a later
		// InputNodeControlSelection can still replace the node.
		super("Add node"); //$NON-NLS-1$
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
				operation = new EditAddHostNodeOperation(getViewer(),
						((InputHostNodeControl) node).getNode());
			}else if (node instanceof InputParasiteNodeControl){
				operation = new EditAddParasiteNodeOperation(getViewer(),
						((InputParasiteNodeControl) node).getNode());
			}
			
			// add context to operation
			operation.addContext(viewer.getUndoContext());
			// Passing null for the monitor and info runs the operation without progress reporting
			// or caller context.
			try {
				// execute operation
				PlatformUI
						.getWorkbench()
						.getOperationSupport()
						.getOperationHistory()
						.execute(operation, null, null);
			} catch (ExecutionException e) {
				// On failure the exception is shown in a dialog naming the node's label, and it is
				// not rethrown.
				MessageDialog.openError(viewer.getShell(), "Add Node Error", //$NON-NLS-1$
						"Exception while adding a child to the node " //$NON-NLS-1$
								+ node.getNode().getLabel() + ": " //$NON-NLS-1$
								+ e.getMessage());
			}
		}
	}
}
