/*
 * Host-tree node for the reconstruction. It narrows the parent and child types to
 * ReconstructionHostNode and keeps its own copy of the rank.
 */
package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.api.IHostNode;

import java.util.List;

public class ReconstructionHostNode extends ReconstructionNode implements IHostNode {

    public int rank;

    @Override
    public ReconstructionHostNode getParent() {
        return (ReconstructionHostNode) super.getParent();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public List<ReconstructionHostNode> getChildren() {
        return (List<ReconstructionHostNode>) super.getChildren();
    }
      
    /**
     * Takes the rank from the source node once; later changes to the source's rank do not reach
     * this int copy.
     */
    public ReconstructionHostNode(IHostNode node) {
        super(node);
        setRank(node.getRank());
    }

    @Override
    public int getRank() {
    	return rank;
    }
    
    public void setRank(int rank) {
    	this.rank = rank;
    }
    
}
