/*
 * Takes a snapshot of the child lists of every node in both trees, reorders the chosen trees in
 * place, then takes a second snapshot. The two snapshots are the states that redo and undo switch
 * between. Both go through apply, which rebuilds every recorded child list, rebuilds the viewer
 * with the arrangement made in the constructor, renumbers the nodes and marks the editor dirty.
 * Ordering one tree reads the other tree's leaf positions at that moment. The host ordering
 * therefore sees the old parasite order, while the parasite ordering sees the already reordered
 * hosts.
 */
package com.beldavia.cptk.input.operation;

import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputTreeArrangement;

import java.util.ArrayList;
import java.util.Comparator;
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
 * The Class EditRecalculateNodeOrderOperation is an implementation of
 * {@link AbstractOperation} that reorders the children of the trees chosen by
 * the viewer's tree mode so that the association lines cross less: the children
 * of every node are sorted by the mean position of the leaves their leaves are
 * associated with in the other tree (barycenter heuristic). With both trees
 * chosen, the host tree is ordered first, then the parasite tree.
 */
public class EditRecalculateNodeOrderOperation extends AbstractOperation {

    private InputCophylogenyViewer viewer;

    private InputCophylogeny cophylogeny;

    private Map<InputNode, List<InputNode>> oldOrder;

    private Map<InputNode, List<InputNode>> newOrder;

    InputTreeArrangement arrangement;

    public EditRecalculateNodeOrderOperation(final InputCophylogenyViewer viewer) {
        super("recalculate node order");
        this.viewer = viewer;
        this.cophylogeny = viewer.getCophylogeny();
        this.arrangement = new InputTreeArrangement(this.cophylogeny);
    }

    @Override
    public IStatus execute(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        // The snapshot covers both trees whatever the tree mode, so undo restores everything even
        // if only one tree was reordered.
        oldOrder = getChildOrder();
        // Any mode other than parasite-only orders the host tree, and any mode other than
        // host-only orders the parasite tree; a mode matching neither constant orders both.
        if (viewer.getTreeMode() != ViewerConstants.TREE_SELECTION_PARASITE) {
            orderChildren(cophylogeny.getHostRoot(), getLeafPositions(cophylogeny.getParasiteRoot()));
        }
        if (viewer.getTreeMode() != ViewerConstants.TREE_SELECTION_HOST) {
            orderChildren(cophylogeny.getParasiteRoot(), getLeafPositions(cophylogeny.getHostRoot()));
        }
        newOrder = getChildOrder();
        return redo(monitor, info);
    }

    @Override
    public IStatus redo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        return apply(newOrder);
    }

    @Override
    public IStatus undo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        return apply(oldOrder);
    }

    private IStatus apply(final Map<InputNode, List<InputNode>> order) {
        for (final Map.Entry<InputNode, List<InputNode>> entry : order.entrySet()) {
            // The list is cleared and refilled through addChild, so the node ends up with exactly
            // the recorded children in the recorded order.
            entry.getKey().getChildren().clear();
            for (final InputNode child : entry.getValue()) {
                entry.getKey().addChild(child);
            }
        }

        viewer.initCophylogeny(true, arrangement);
        viewer.getCophylogeny().recountAndRenumber();

        viewer.setDirty(true);

        return Status.OK_STATUS;
    }

    private Map<InputNode, List<InputNode>> getChildOrder() {
        Map<InputNode, List<InputNode>> order = new HashMap<InputNode, List<InputNode>>();
        for (InputNode root : new InputNode[] { cophylogeny.getHostRoot(), cophylogeny.getParasiteRoot() }) {
            // Each node's children are copied into a new list, so later reordering does not alter
            // the snapshot.
            for (Object node : cophylogeny.getNodeList(root)) {
                order.put((InputNode) node, new ArrayList<InputNode>(((InputNode) node).getChildren()));
            }
        }
        return order;
    }

    /**
     * The left-to-right index of every leaf of the tree.
     */
    private Map<InputNode, Integer> getLeafPositions(InputNode root) {
        Map<InputNode, Integer> positions = new HashMap<InputNode, Integer>();
        for (InputNode leaf : getLeaves(root)) {
            // The map's current size is the next free index: leaves A, B, C in left-to-right order
            // get 0, 1 and 2.
            positions.put(leaf, positions.size());
        }
        return positions;
    }

    private List<InputNode> getLeaves(InputNode node) {
        List<InputNode> leaves = new ArrayList<InputNode>();
        // Nodes are visited parent first, then children in their current list order, so the leaves
        // come out in that order.
        if (node.isLeaf()) {
            leaves.add(node);
        }
        for (InputNode child : node.getChildren()) {
            leaves.addAll(getLeaves(child));
        }
        return leaves;
    }

    /**
     * Sorts the children of the subtree's nodes by their barycenters; subtrees without
     * associations go last, in their former order.
     */
    private void orderChildren(InputNode node, final Map<InputNode, Integer> partnerPositions) {
        List<InputNode> children = new ArrayList<InputNode>(node.getChildren());
        final Map<InputNode, Double> barycenters = new HashMap<InputNode, Double>();
        for (InputNode child : children) {
            // Each child's own subtree is ordered first, bottom-up. The child's barycenter does
            // not depend on that order, since it sums over all of its leaves.
            orderChildren(child, partnerPositions);
            double sum = 0;
            int count = 0;
            for (InputNode leaf : getLeaves(child)) {
                for (InputNode partner : getPartners(leaf)) {
                    // associations with inner nodes have no leaf position
                    if (partnerPositions.containsKey(partner)) {
                        sum += partnerPositions.get(partner);
                        count++;
                    }
                }
            }
            // Example: a child whose leaves are associated with partner leaves at positions 1 and
            // 3 gets 4 / 2 = 2.0; a child with no usable partner gets Double.MAX_VALUE.
            barycenters.put(child, count == 0 ? Double.MAX_VALUE : sum / count);
        }
        // Children with equal barycenters, such as two both at 2.0, keep their relative order
        // because List.sort is stable.
        children.sort(new Comparator<InputNode>() {
            public int compare(InputNode a, InputNode b) {
                return barycenters.get(a).compareTo(barycenters.get(b));
            }
        });
        node.getChildren().clear();
        for (InputNode child : children) {
            node.addChild(child);
        }
    }

    /**
     * The leaves of the other tree associated with the given leaf.
     */
    private List<? extends InputNode> getPartners(InputNode leaf) {
        if (leaf instanceof InputParasiteNode) {
            // A parasite leaf's association list is returned as it is; hosts in it that are not
            // leaves are skipped by the caller.
            return ((InputParasiteNode) leaf).getAssociations();
        }
        List<InputParasiteNode> partners = new ArrayList<InputParasiteNode>();
        // For a host leaf, the partners are looked up from the parasite root and only parasite
        // leaves are kept.
        for (InputParasiteNode parasite : cophylogeny.getAssociationPartners((InputHostNode) leaf, cophylogeny.getParasiteRoot())) {
            if (parasite.isLeaf()) {
                partners.add(parasite);
            }
        }
        return partners;
    }

}
