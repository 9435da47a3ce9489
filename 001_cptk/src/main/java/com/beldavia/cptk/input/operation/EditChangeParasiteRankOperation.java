/*
 * Undoable change of a parasite node's rank interval, built like the host rank edit. The wizard
 * runs modally in execute. Only a confirmed rank that differs from the one read at construction is
 * stored and applied through redo. redo and undo write the new or old ParasiteRank object into the
 * node, redraw the viewer and mark the editor dirty.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.wizards.ChangeParasiteRankWizard;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Changes the rank (timezone interval) of a parasite node; the wizard keeps it within the
 * parent's and the children's intervals.
 */
public class EditChangeParasiteRankOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;
    private InputParasiteNode node;
    private ParasiteRank oldRank;
    private ParasiteRank newRank;

    public EditChangeParasiteRankOperation(InputCophylogenyViewer viewer, InputParasiteNode node) {
        super("change timezone of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        oldRank = node.getRank();
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        ChangeParasiteRankWizard wizard = new ChangeParasiteRankWizard(node);
        WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard);
        dialog.create();
        dialog.open();
        // The ranks are compared by their string forms rather than as objects. A rank the wizard
        // returns as a new object with the same text is therefore treated as unchanged and yields
        // a cancel status.
        if (dialog.getReturnCode() == Window.OK && !oldRank.toString().equals(wizard.getRank().toString())) {
            newRank = wizard.getRank();
            return redo(monitor, info);
        } else
            return Status.CANCEL_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The node receives the wizard's rank object itself, and undo puts back the object read in
        // the constructor.
        node.setRank(newRank);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        node.setRank(oldRank);
        viewer.redraw();
        viewer.setDirty(true);
        return Status.OK_STATUS;
    }

}
