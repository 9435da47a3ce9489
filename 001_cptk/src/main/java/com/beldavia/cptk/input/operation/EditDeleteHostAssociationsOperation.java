/*
 * Removes every association between one host node and the parasite nodes linked to it, and
 * restores them on undo. The links are stored on the parasite side. The constructor therefore asks
 * the cophylogeny, with the parasite root, for the host's partner parasites and keeps that list.
 * Redo removes the host from each partner's association list and undo adds it back. Only
 * associations change, so the viewer refreshes its associations and redraws instead of rebuilding
 * the trees.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditDeleteHostAssociationsOperation is an implementation of
 * {@link AbstractOperation} that creates the deletion of all associations
 * of a {@link InputHostNode} to its {@link InputParasiteNode}s.
 */
public class EditDeleteHostAssociationsOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputHostNode node;

    /**
     * Fixed at construction, so redo and undo always act on the same set of parasites.
     */
    private List<InputParasiteNode> oldAssociations;

    public EditDeleteHostAssociationsOperation(final InputCophylogenyViewer viewer, final InputHostNode node) {
        super("delete association of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        oldAssociations = viewer.getCophylogeny().getAssociationPartners(node,
            viewer.getCophylogeny().getParasiteRoot());
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        for (final InputParasiteNode parasiteNode : oldAssociations) {
            parasiteNode.getAssociations().remove(node);
        }
        viewer.updateAssociations();
        viewer.redraw();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        // add appends, so the host comes back at the end of each parasite's association list
        // rather than at its former slot.
        for (final InputParasiteNode parasiteNode : oldAssociations) {
            parasiteNode.getAssociations().add(node);
        }
        viewer.updateAssociations();
        viewer.redraw();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
