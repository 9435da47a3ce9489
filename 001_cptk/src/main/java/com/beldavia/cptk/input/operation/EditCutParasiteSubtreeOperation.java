/*
 * Cuts a parasite node, with everything below it, out of its parent's child list as an undoable
 * operation, and puts it back at its old sibling position on undo. The constructor records the
 * sibling index and a tree arrangement before any change. execute cancels for the root and
 * otherwise runs redo. Redo and undo each edit only the parent's child list, rebuild the viewer
 * with the saved arrangement, recount and renumber, and mark the viewer dirty.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.common.api.IParasiteNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputTreeArrangement;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditCutParasiteSubtreeOperation is an implementation of
 * {@link AbstractOperation} that cuts the subtree of a {@link InputParasiteNode}
 * from its parent.
 */
public class EditCutParasiteSubtreeOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputParasiteNode node;

    private int index;

    /**
     * Arrangement captured when the operation is built and handed to every rebuild, in both redo
     * and undo.
     */
    InputTreeArrangement arrangement;

    public EditCutParasiteSubtreeOperation(final InputCophylogenyViewer viewer, final InputParasiteNode node) {
        super("cut subtree of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        // The sibling index is recorded before anything is removed. Undo reinserts the node at
        // this slot. The root has none, and execute cancels for it.
        index = node.getParent() == null ? -1 : node.getParent().getChildren().indexOf(node);

        this.arrangement = new InputTreeArrangement(this.viewer.getCophylogeny());
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        if (node.getParent() == null) {
            return Status.CANCEL_STATUS;
        }

        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        final IParasiteNode parent = node.getParent();
        // Only the parent's list changes. The node's own parent link and children stay as they
        // are, so undo can still read the parent from node.getParent().
        parent.getChildren().remove(node);

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        final InputParasiteNode parent = node.getParent();
        // Example: parent children [a, b, c] with b cut, so index is 1. Redo leaves [a, c], and
        // add(1, b) gives [a, b, c] again.
        parent.getChildren().add(index, node);

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
