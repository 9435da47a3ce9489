package com.beldavia.cptk.output.dao;

import com.beldavia.cptk.common.api.IPositionHostNode;
import com.beldavia.cptk.common.util.Tupel;
import com.beldavia.cptk.reconstruction.dao.ReconstructionHostNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A host node of the output viewer with its rank and, per level, the parasite columns the layout
 * has taken.
 */
public class OutputHostNode extends OutputNode implements IPositionHostNode {

    private int rank;

    /**
     * Per level above this host, the last column (x-shift) taken by a parasite drawn on it.
     * Level 0 always exists.
     */
    private List<Integer> parasiteShifts;

    /**
     * The lowest column a parasite laid out later may take on this host.
     */
    private int minParasiteShift;

    public OutputHostNode(final ReconstructionHostNode node) {
        super(node);
        setRank(node.getRank());
        // Each node starts with level 0 present and no column taken.
        resetParasiteShifts();
    }

    @Override
    public OutputHostNode getParent() {
        return (OutputHostNode) super.getParent();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<OutputHostNode> getChildren() {
        return (List<OutputHostNode>) super.getChildren();
    }

    public int getRank() {
        return rank;
    }

    public void setRank(final int rank) {
        this.rank = rank;
    }

    public List<Integer> getParasiteShifts() {
        return parasiteShifts;
    }

    public int getMinParasiteShift() {
        return minParasiteShift;
    }

    public void setMinParasiteShift(final int minParasiteShift) {
        this.minParasiteShift = minParasiteShift;
    }

    private void resetParasiteShifts() {
        parasiteShifts = new ArrayList<Integer>();
        parasiteShifts.add(0);
        minParasiteShift = 0;
    }

    /**
     * Lays the host subtree out with the output viewer's preferences. The parasite layout, which
     * follows, only adds to the columns taken, so they are cleared here first.
     */
    @Override
    public Tupel<Integer, Integer> calcNodePositions(final int nextLeafPosX) {
        // Without this reset, columns from an earlier layout would stay taken and push parasites
        // further right on every relayout.
        resetParasiteShifts();
        return calcNodePositions(nextLeafPosX, "com.beldavia.cptk.output");
    }

    public String getToolTipText() {
        // Label then rank in brackets, e.g. "A (3)" for label A and rank 3.
        return new StringBuilder(String.valueOf(getLabel())).append(" (").append(this.rank).append(")").toString();
    }

    public String getRankText() {
        return String.valueOf(this.rank);
    }

}
