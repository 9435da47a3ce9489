/*
 * Clears all host associations of one parasite node and restores them on undo. The parasite keeps
 * its hosts in its own association list. The constructor copies that list, redo clears the live
 * list, and undo adds the copied hosts back. Afterwards the viewer refreshes its associations and
 * redraws, without rebuilding the trees.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditDeleteParasiteAssociationsOperation is an implementation of
 * {@link AbstractOperation} that creates the deletion of all associations
 * of a {@link InputParasiteNode} to its {@link InputHostNode}s.
 */
public class EditDeleteParasiteAssociationsOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputParasiteNode node;

    /**
     * A separate copy is required: redo clears the node's own list, and a shared reference would
     * be emptied with it, leaving undo nothing to restore.
     */
    private List<InputHostNode> oldAssociations;

    public EditDeleteParasiteAssociationsOperation(final InputCophylogenyViewer viewer, final InputParasiteNode node) {
        super("delete associations of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        oldAssociations = new ArrayList<InputHostNode>();
        for(final InputHostNode hostNode: node.getAssociations()) {
            oldAssociations.add(hostNode);
        }
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        node.getAssociations().clear();

        viewer.updateAssociations();
        viewer.redraw();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        // The cleared list is refilled in the copied order, so the hosts return in their original
        // sequence.
        for(final InputHostNode hostNode: oldAssociations) {
            node.getAssociations().add(hostNode);
        }
        viewer.updateAssociations();
        viewer.redraw();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
