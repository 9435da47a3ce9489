/*
 * Deletes a host node as an undoable operation, splicing its children into the parent at the
 * node's old position and dropping its parasite associations. The constructor captures the sibling
 * index, the associated parasites and a tree arrangement. execute cancels for the root and
 * otherwise runs redo. Undo pulls the children back out of the parent, reinserts the node at the
 * same index and restores the associations. Redo and undo both then rebuild and renumber the view.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputTreeArrangement;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditDeleteHostNodeOperation is an implementation of
 * {@link AbstractOperation} that creates the deletion of a {@link InputHostNode}
 */
public class EditDeleteHostNodeOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputHostNode node;

    private int index;

    private List<InputParasiteNode> oldAssociations;

    InputTreeArrangement arrangement;

    public EditDeleteHostNodeOperation(final InputCophylogenyViewer viewer, final InputHostNode node) {
        super("delete node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        // Slot among the parent's children before deletion, used by both redo and undo. It is -1
        // for the root, which execute rejects.
        index = node.getParent() == null ? -1 : node.getParent().getChildren().indexOf(node);
        oldAssociations = viewer.getCophylogeny().getAssociationPartners(node,
            viewer.getCophylogeny().getParasiteRoot());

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

        final InputHostNode parent = node.getParent();
        parent.getChildren().remove(node);

        // insert in reverse so the children keep their order at the node's former position
        for (int i = node.getChildren().size() - 1; i >= 0; i--) {
            final InputHostNode child = node.getChildren().get(i);
            // Example: parent [a, n, c], where n has children [x, y] and index is 1. Removing n
            // gives [a, c]. Inserting y and then x at 1 gives [a, y, c] and then [a, x, y, c].
            parent.getChildren().add(index, child);
            // The node's own child list is never emptied, so undo still knows which children to
            // take back.
            child.setParent(parent);
        }

        for (final InputParasiteNode parasiteNode : oldAssociations) {
            parasiteNode.getAssociations().remove(node);
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        // Still the old parent, because redo reparents only the children and never the node.
        final InputHostNode parent = node.getParent();

        for (final InputHostNode child : node.getChildren()) {
            parent.getChildren().remove(child);
            child.setParent(node);
        }

        // Done after the children are removed, so the index hits the original slot: [a, x, y, c]
        // becomes [a, c], and add(1, n) restores [a, n, c].
        parent.getChildren().add(index, node);

        for (final InputParasiteNode parasiteNode : oldAssociations) {
            parasiteNode.getAssociations().add(node);
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
