/*
 * Undoable rename of a node. execute opens the label wizard and waits for the dialog to close; the
 * wizard receives the whole cophylogeny so it can check the new label against the others. A
 * confirmed label that differs from the old one is stored and applied through redo. Cancelling or
 * keeping the same text returns a cancel status without touching the node. redo and undo swap the
 * label, redraw and mark the editor dirty.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.wizards.ChangeLabelWizard;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Changes the label of a node; the wizard refuses an empty or a duplicate label.
 */
public class EditChangeLabelOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;
    private InputNode node;
    private String oldLabel;
    private String newLabel;

    public EditChangeLabelOperation(InputCophylogenyViewer viewer, InputNode node) {
        super("change label of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        oldLabel = node.getLabel();
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        ChangeLabelWizard wizard = new ChangeLabelWizard(node, viewer.getCophylogeny());
        WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard);
        dialog.create();
        dialog.open();
        // equals compares the exact text, so a label that differs only in case counts as a change:
        // renaming a to A is applied.
        if (dialog.getReturnCode() == Window.OK && !oldLabel.equals(wizard.getLabel())) {
            newLabel = wizard.getLabel();
            return redo(monitor, info);
        } else
            return Status.CANCEL_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        node.setLabel(newLabel);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        node.setLabel(oldLabel);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

}
