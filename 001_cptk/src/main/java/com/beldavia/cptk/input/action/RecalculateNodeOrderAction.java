/*
 * Runs the node-order recalculation as an operation through the workbench operation history. The
 * operation is bound to the viewer's undo context, so the visual page's undo and redo reach it. A
 * failed execution is reported in an error dialog instead of being passed on.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.operation.EditRecalculateNodeOrderOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Reorders the children of the chosen trees so that the association lines cross less, through
 * one undoable operation.
 */
public class RecalculateNodeOrderAction extends InputAction {

	public RecalculateNodeOrderAction(String text) {
		super(text);
	}

	public void run() {
		if (viewer != null) {
			EditRecalculateNodeOrderOperation operation = new EditRecalculateNodeOrderOperation(getViewer());
			// Without this context the operation would not show up in the undo history that the
			// visual page's undo and redo handlers follow for this viewer.
			operation.addContext(viewer.getUndoContext());
			try {
				PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(operation, null, null);
			} catch (ExecutionException e) {
				MessageDialog.openError(viewer.getShell(), "Recalculate Node Order Error", "Exception while recalculating the node order: " + e.getMessage());
			}
		}
	}
}
