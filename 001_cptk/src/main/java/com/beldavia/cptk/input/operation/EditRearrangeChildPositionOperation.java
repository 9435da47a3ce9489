/*
 * Reorders the children of a tree node through a wizard and makes the reordering undoable. execute
 * opens the wizard dialog on the viewer's shell. Only if the user confirms does it store the
 * returned permutation and run redo. Any other return code yields CANCEL_STATUS without touching
 * the tree. Redo and undo both snapshot the current children, clear the list and re-add them with
 * addChild in permuted or inverse order. They then rebuild the viewer with the arrangement from
 * construction and renumber.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputTreeArrangement;
import com.beldavia.cptk.input.wizards.RearrangeChildPositionWizard;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * The Class EditRearrangeChildPositionOperation is an implementation of
 * {@link AbstractOperation} that changes the order of the children of a
 * {@link InputNode}
 */
public class EditRearrangeChildPositionOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputNode node;

    /**
     * Permutation from the wizard: newPositions[i] is the current index of the child that moves to
     * position i.
     */
    private int[] newPositions;

    InputTreeArrangement arrangement;

    public EditRearrangeChildPositionOperation(final InputCophylogenyViewer viewer, final InputNode node) {
        super("change child order of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;

        this.arrangement = new InputTreeArrangement(this.viewer.getCophylogeny());
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        final RearrangeChildPositionWizard wizard = new RearrangeChildPositionWizard(node);
        final WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard);
        dialog.create();
        dialog.open();
        if (dialog.getReturnCode() == WizardDialog.OK) {
            newPositions = wizard.getValues();
            return redo(monitor, info);
        } else {
            return Status.CANCEL_STATUS;
        }
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        // The array length comes from the permutation, which is expected to cover every child of
        // the node.
        final IPositionNode[] children = new IPositionNode[newPositions.length];

        for (int i = 0; i < newPositions.length; i++) {
            children[i] = (IPositionNode) node.getChildren().get(i);
        }

        node.getChildren().clear();

        for (int i = 0; i < newPositions.length; i++) {
            // Example: children [a, b, c] with newPositions [2, 0, 1] become [c, a, b].
            node.addChild(children[newPositions[i]]);
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        final InputNode[] children = new InputNode[newPositions.length];

        // the child now at position i was originally at position newPositions[i]
        for (int i = 0; i < newPositions.length; i++) {
            // Undoing [c, a, b] with [2, 0, 1] puts c in slot 2, a in slot 0 and b in slot 1,
            // restoring [a, b, c].
            children[newPositions[i]] = (InputNode) node.getChildren().get(i);
        }

        node.getChildren().clear();

        for (int i = 0; i < newPositions.length; i++) {
            node.addChild(children[i]);
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
