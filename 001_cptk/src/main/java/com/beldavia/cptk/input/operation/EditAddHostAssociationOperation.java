/*
 * Adds one host-parasite association as an undoable operation. The public constructor reads the
 * viewer's pending association source once, so the pair is fixed when the operation is created.
 * The protected constructor lets EditAddParasiteAssociationOperation supply the pair the other way
 * round. execute checks the pair and clears the pending source, and only an accepted pair reaches
 * redo, which undo reverses.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputParasiteNodeControl;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditAddHostAssociationOperation is an implementation of
 * {@link AbstractOperation} that associates a {@link InputHostNode} with the
 * {@link InputParasiteNode} an association was started from. Associations join
 * leaves; an existing one is not added twice. Either way the started
 * association ends.
 */
public class EditAddHostAssociationOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputHostNode host;

    private InputParasiteNode parasite;

    public EditAddHostAssociationOperation(final InputCophylogenyViewer viewer, final InputHostNode node) {
        // A phi source that is missing or not a parasite control leaves parasite null, and execute
        // then cancels.
        this(viewer, node, viewer.getPhiSource() instanceof InputParasiteNodeControl
                ? ((InputParasiteNodeControl) viewer.getPhiSource()).getNode() : null);
    }

    protected EditAddHostAssociationOperation(final InputCophylogenyViewer viewer, final InputHostNode host, final InputParasiteNode parasite) {
        super("add association");
        this.viewer = viewer;
        this.host = host;
        this.parasite = parasite;
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        viewer.setPhiSource(null);
        // CANCEL_STATUS keeps the operation out of the undo history; the redraw still shows the
        // cleared source.
        if (host == null || parasite == null || !host.isLeaf() || !parasite.isLeaf() || parasite.getAssociations().contains(host)) {
            viewer.redraw();
            return Status.CANCEL_STATUS;
        }
        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        parasite.addAssociations(host);
        viewer.updateAssociations();
        viewer.redraw();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        // Removes the host from the parasite's list. execute turned away duplicates, so there is
        // only one entry to remove.
        parasite.getAssociations().remove(host);
        viewer.updateAssociations();
        viewer.redraw();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
