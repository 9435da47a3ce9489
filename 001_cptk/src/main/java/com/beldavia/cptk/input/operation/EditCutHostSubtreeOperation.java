/*
 * Undoable detachment of a host subtree. The subtree is taken out of its parent's child list and
 * every association between its hosts and the parasite tree is dropped; undo puts both back. The
 * position in the parent and the host-to-parasites associations are recorded in the constructor,
 * so they reflect the model at that time. After each change the viewer is rebuilt with an
 * arrangement also made in the constructor, the nodes are recounted and renumbered, and the editor
 * is marked dirty.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputTreeArrangement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditCutHostSubtreeOperation is an implementation of
 * {@link AbstractOperation} that cuts the subtree of a {@link InputHostNode}
 * from its parent, with the associations of its hosts.
 */
public class EditCutHostSubtreeOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputHostNode node;

    private int index;

    private Map<InputHostNode, List<InputParasiteNode>> oldAssociations;

    InputTreeArrangement arrangement;

    public EditCutHostSubtreeOperation(final InputCophylogenyViewer viewer, final InputHostNode node) {
        super("cut subtree of node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        // Position of the node among its parent's children, reused by undo to reinsert it in the
        // same place; -1 marks the root, for which execute cancels.
        index = node.getParent() == null ? -1 : node.getParent().getChildren().indexOf(node);
        oldAssociations = new HashMap<InputHostNode, List<InputParasiteNode>>();
        // Records, for each host in the subtree, the parasites associated with it; a host with two
        // parasites maps to a two-element list. redo and undo walk this map in opposite
        // directions.
        for (final IPositionNode host : viewer.getCophylogeny().getNodeList(node)) {
            oldAssociations.put((InputHostNode) host, viewer.getCophylogeny().getAssociationPartners((InputHostNode) host,
                viewer.getCophylogeny().getParasiteRoot()));
        }
        this.arrangement = new InputTreeArrangement(this.viewer.getCophylogeny());
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        // The root has no parent to cut it from.
        if (node.getParent() == null) {
            return Status.CANCEL_STATUS;
        }

        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        node.getParent().getChildren().remove(node);
        for (final Map.Entry<InputHostNode, List<InputParasiteNode>> entry : oldAssociations.entrySet()) {
            for (final InputParasiteNode parasiteNode : entry.getValue()) {
                parasiteNode.getAssociations().remove(entry.getKey());
            }
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        // Each host is re-added at the end of each parasite's association list, so the order
        // within that list can differ from the order before the cut.
        node.getParent().getChildren().add(index, node);
        for (final Map.Entry<InputHostNode, List<InputParasiteNode>> entry : oldAssociations.entrySet()) {
            for (final InputParasiteNode parasiteNode : entry.getValue()) {
                parasiteNode.getAssociations().add(entry.getKey());
            }
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
