/*
 * Undoable edit that moves one host node to another rank. execute shows the rank wizard in a
 * blocking dialog. Only when the user confirms a different rank does it store that rank and hand
 * over to redo. redo and undo write the new rank or the saved old rank into the node, redraw the
 * viewer and mark the editor dirty, so the operation history can switch the change back and forth
 * any number of times.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.wizards.ChangeHostRankWizard;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Changes the rank (timezone) of a host node; the wizard keeps it between the parent's and the
 * children's ranks.
 */
public class EditChangeHostRankOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;
    private InputHostNode node;
    private int oldRank;
    private int newRank;

    public EditChangeHostRankOperation(InputCophylogenyViewer viewer, InputHostNode node) {
        super("change timezone of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        // The old rank is read when the operation is created, so undo restores the value from that
        // moment, not from when execute runs.
        oldRank = node.getRank();
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        ChangeHostRankWizard wizard = new ChangeHostRankWizard(node);
        WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard);
        dialog.create();
        dialog.open();
        // Cancelling the dialog or confirming the same rank returns a cancel status and leaves
        // newRank and the node untouched.
        if (dialog.getReturnCode() == Window.OK && oldRank != wizard.getRank()) {
            newRank = wizard.getRank();
            return redo(monitor, info);
        } else
            return Status.CANCEL_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        node.setRank(newRank);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        node.setRank(oldRank);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

}
