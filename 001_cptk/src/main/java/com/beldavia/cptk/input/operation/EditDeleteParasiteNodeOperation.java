/*
 * Deletes a parasite node as an undoable operation, moving its children up into the parent at the
 * node's former sibling position. The constructor records that index and a tree arrangement.
 * execute cancels for the root and otherwise runs redo. Undo takes the children back out of the
 * parent, points them at the node again and reinserts the node at the recorded index. Both
 * directions rebuild the viewer with the saved arrangement, recount, renumber and mark it dirty.
 */
package com.beldavia.cptk.input.operation;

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
 * The Class EditDeleteParasiteNodeOperation is an implementation of
 * {@link AbstractOperation} that creates the deletion of a {@link InputParasiteNode}
 */
public class EditDeleteParasiteNodeOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputParasiteNode node;

    private int index;

    InputTreeArrangement arrangement;

    public EditDeleteParasiteNodeOperation(final InputCophylogenyViewer viewer, final InputParasiteNode node) {
        super("delete node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        // Captured before any change. It is -1 for the root, which execute rejects.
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

        final InputParasiteNode parent = node.getParent();
        parent.getChildren().remove(node);

        // insert in reverse so the children keep their order at the node's former position
        for (int i = node.getChildren().size() - 1; i >= 0; i--) {
            // The node keeps its own child list, which undo walks later. Only the children's
            // parent links move to the grandparent.
            final InputParasiteNode child = node.getChildren().get(i);
            parent.getChildren().add(index, child);
            child.setParent(parent);
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        // Still the former parent, since redo reparents the children but not the node itself.
        final InputParasiteNode parent = node.getParent();

        for (final InputParasiteNode child : node.getChildren()) {
            parent.getChildren().remove(child);
            child.setParent(node);
        }

        // Inserted only after its children are gone from the parent, so the index lands on the
        // original slot.
        parent.getChildren().add(index, node);

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
