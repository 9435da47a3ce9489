/*
 * Undoable operation that lets the user rename one node of a displayed reconstruction through a
 * wizard dialog. The constructor records the current label. Execute asks for a new label and
 * applies it through redo. Undo and redo then switch the node between the two stored labels, and
 * each redraws the viewer and marks it dirty.
 */
package com.beldavia.cptk.output.operation;

import com.beldavia.cptk.output.dao.OutputNode;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.output.wizards.ChangeLabelWizard;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

//changes label of a node
public class EditChangeLabelOperation extends AbstractOperation {

    private OutputCophylogenyViewer viewer;
    private OutputNode node;
    /**
     * Captured once in the constructor, so undo restores the label the node had when the operation
     * was created, not when it was executed.
     */
    private String oldLabel;
    /**
     * Set only by execute after an accepted change; redo reads it, so redo applies only the label
     * chosen in that one dialog.
     */
    private String newLabel;

    public EditChangeLabelOperation(OutputCophylogenyViewer viewer,
                                    OutputNode node) {
        super("change label of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        oldLabel = node.getLabel();
    }


    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        ChangeLabelWizard wizard = new ChangeLabelWizard(node, viewer.getCophylogeny());
        WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard);
        dialog.create();
        dialog.open();
        // A cancelled dialog and an unchanged label both return CANCEL_STATUS, and neither touches
        // the node or the viewer.
        if (dialog.getReturnCode() == Window.OK && !oldLabel.equals(wizard.getLabel())) {
            newLabel = wizard.getLabel();
            return redo(monitor, info);
        } else
            return Status.CANCEL_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        node.setLabel(newLabel);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        node.setLabel(oldLabel);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

}
