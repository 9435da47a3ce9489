/*
 * Adds a child under a host node as an undoable operation. The child, its label and rank, and the
 * parasites whose associations move are all fixed in the constructor, so redo and undo repeat the
 * same change. For a leaf, redo attaches the child and repoints each associated parasite's entry
 * from the node to the child; undo detaches it and points the entries back. Both then rebuild the
 * viewer with the arrangement captured at construction and renumber the cophylogeny.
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
 * The Class EditAddHostNodeOperation is an implementation of
 * {@link AbstractOperation} that adds a child to a {@link InputHostNode}. The
 * child gets a free label of the form H&lt;number&gt; and the node's rank. A leaf's
 * associations move to the new child, so they stay with leaves.
 */
public class EditAddHostNodeOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputHostNode node;

    private InputHostNode child;

    private List<InputParasiteNode> oldAssociations;

    InputTreeArrangement arrangement;

    public EditAddHostNodeOperation(final InputCophylogenyViewer viewer, final InputHostNode node) {
        super("add child to node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        child = new InputHostNode();
        // Uses the shared helper of EditAddParasiteNodeOperation, which starts from the total node
        // count. For example, with 5 host and 4 parasite nodes it tries H9, then H10 and so on,
        // until a label is free.
        child.setLabel(EditAddParasiteNodeOperation.getFreeLabel(viewer, "H"));
        child.setRank(node.getRank());
        oldAssociations = viewer.getCophylogeny().getAssociationPartners(node, viewer.getCophylogeny().getParasiteRoot());
        // For an inner node the list is emptied, so redo and undo move no associations.
        if (!node.isLeaf()) {
            oldAssociations.clear();
        }
        this.arrangement = new InputTreeArrangement(this.viewer.getCophylogeny());
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        node.addChild(child);
        for (final InputParasiteNode parasiteNode : oldAssociations) {
            // Replaces the entry in place rather than appending, so each parasite keeps its order
            // of associations. This relies on the node still being in every list found at
            // construction.
            parasiteNode.getAssociations().set(parasiteNode.getAssociations().indexOf(node), child);
        }

        // Rebuilds with the arrangement taken before the edit; recountAndRenumber then updates the
        // numbering for the changed tree.
        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        node.getChildren().remove(child);
        for (final InputParasiteNode parasiteNode : oldAssociations) {
            parasiteNode.getAssociations().set(parasiteNode.getAssociations().indexOf(child), node);
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
