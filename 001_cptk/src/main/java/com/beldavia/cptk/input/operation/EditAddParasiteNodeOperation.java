package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputTreeArrangement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The Class EditAddParasiteNodeOperation is an implementation of
 * {@link AbstractOperation} that adds a child to a {@link InputParasiteNode}.
 * The child gets a free label of the form P&lt;number&gt; and a copy of the node's
 * rank. A leaf's associations move to the new child, so they stay with leaves.
 */
public class EditAddParasiteNodeOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputParasiteNode node;

    private InputParasiteNode child;

    private List<InputHostNode> oldAssociations;

    InputTreeArrangement arrangement;

    public EditAddParasiteNodeOperation(final InputCophylogenyViewer viewer, final InputParasiteNode node) {
        super("add child to node " + node.getLabel());
        this.viewer = viewer;
        this.node = node;
        child = new InputParasiteNode();
        child.setLabel(getFreeLabel(viewer, "P"));
        // The child gets its own ParasiteRank object built from the node's rank, not the node's
        // instance.
        child.setRank(new ParasiteRank(node.getRank()));
        oldAssociations = new ArrayList<InputHostNode>();
        // Only a leaf hands on its associations; the separate list keeps what redo and undo move
        // independent of later changes to the node's list.
        if (node.isLeaf()) {
            oldAssociations.addAll(node.getAssociations());
        }
        this.arrangement = new InputTreeArrangement(this.viewer.getCophylogeny());
    }

    /**
     * The prefix followed by the lowest number from the node count on that no node holds yet.
     */
    static String getFreeLabel(final InputCophylogenyViewer viewer, final String prefix) {
        // The search starts at the node count of both trees, taken before the child is added. With
        // 7 host and 5 parasite nodes, for example, it tries P12, P13 and so on until
        // checkNodeLabel accepts one.
        int number = viewer.getCophylogeny().getNodeList(viewer.getCophylogeny().getHostRoot()).size()
                + viewer.getCophylogeny().getNodeList(viewer.getCophylogeny().getParasiteRoot()).size();
        while (!viewer.getCophylogeny().checkNodeLabel(prefix + number, null)) {
            number++;
        }
        return prefix + number;
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        node.addChild(child);
        // The hosts move from the node's list to the end of the child's list, in their order.
        node.getAssociations().removeAll(oldAssociations);
        child.getAssociations().addAll(oldAssociations);

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        // Once the child is removed the node is a leaf again and gets its hosts back, appended to
        // its list.
        node.getChildren().remove(child);
        child.getAssociations().removeAll(oldAssociations);
        node.getAssociations().addAll(oldAssociations);

        // As in redo, the viewer is rebuilt with the arrangement from before the edit, then the
        // nodes are renumbered.
        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

}
