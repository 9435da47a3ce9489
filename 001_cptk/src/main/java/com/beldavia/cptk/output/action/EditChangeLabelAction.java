/*
 * Runs a label change on the node control it was given or last selected: the change is wrapped in
 * an EditChangeLabelOperation and executed through the workbench operation history, so it can be
 * undone from there.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.output.operation.EditChangeLabelOperation;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.output.viewer.OutputNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class EditChangeLabelAction extends OutputAction {

    public EditChangeLabelAction() {
        super("Change label");
    }

    public EditChangeLabelAction(OutputCophylogenyViewer viewer, OutputNodeControl node) {
        super("Change label");

        this.viewer = viewer;
        this.node = node;
    }

    public void run() {
        if (node != null) {
            EditChangeLabelOperation operation = new EditChangeLabelOperation(getViewer(), node.getNode());

            // Tagging the operation with the viewer's undo context lets that viewer's undo and
            // redo find it.
            operation.addContext(viewer.getUndoContext());

            try {
                PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(operation, null, null);
            } catch (ExecutionException ex) {
                // Failures are shown in a dialog naming the node's current label and are not
                // rethrown.
                MessageDialog.openError(viewer.getShell(), "Change Label Error", "Exception while changing the label of node " + node.getNode().getLabel() + ": " + ex.getMessage());
            }
        }
    }

}
