package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.api.IParasiteNode;
import com.beldavia.cptk.common.dao.ParasiteRank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Parasitenode that contains Reconstruction-specific information, like associations to the hostnodes and the reconstruction per hostnode.
 * 
 * 
 */
public class ReconstructionParasiteNode extends ReconstructionNode implements IParasiteNode {

	/**
	 * Rank of the ReconstructionParasiteNode.
	 */
	private ParasiteRank rank;

	/**
	 * List of hostnodes that the parasitenode ({@link IParasiteNode}) can be associated with.
	 */
	private List<ReconstructionHostNode> associations;
	
	/**
	 * Reference to the next parasite-node.
	 */
	private ReconstructionParasiteNode next;
	
	/**
	 * Reference to the previous parasitenode.
	 */
	private ReconstructionParasiteNode prev;
	
	/**
	 * Array of ReconstructionInfos.
	 */
	private ReconstructionInfo[] reconstructionInfo;
	
	/**
	 * Public, and null until init is called. After init there is one flag per host node, all true.
	 */
	public boolean[] chronology;
	

	@Override
	public ReconstructionParasiteNode getParent() {
		return (ReconstructionParasiteNode) super.getParent();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ReconstructionParasiteNode> getChildren() {
		return (List<ReconstructionParasiteNode>) super.getChildren();
	}
	
	/**
	 * Constructor for ReconstructionParasiteNode. Just set the rank and make the list of associations.
	 * 
	 * @param node
	 */
	public ReconstructionParasiteNode(IParasiteNode node) {
		// reconstructionInfo and chronology stay null here; init must run before any host-indexed
		// access.
		super(node);
		setRank(node.getRank());
		associations = new ArrayList<ReconstructionHostNode>();
	}	

	/**
	 * Calling init again replaces both arrays and drops all stored infos. The new info slots start
	 * null.
	 */
	public void init(int hostNodesCount) {
		reconstructionInfo = new ReconstructionInfo[hostNodesCount];
		chronology = new boolean[hostNodesCount];
		for (int hostIndex = 0; hostIndex < hostNodesCount; ++hostIndex)
			chronology[hostIndex] = true;
	}
	
	public ParasiteRank getRank() {
		return rank;
	}
	
	public void setRank(ParasiteRank rank) {
		this.rank = rank;
	}
	
	/**
	 * Starts empty and is returned live: additions through it change this node.
	 */
	public List<ReconstructionHostNode> getAssociations() {
		return associations;
	}
	
	public void setAssociations(List<ReconstructionHostNode> hostNodes) {
		this.associations = hostNodes;
	}
	
	public ReconstructionParasiteNode getNext() {
		return next;
	}
	
	public void setNext(ReconstructionParasiteNode next) {
		this.next = next;
	}
	
	public ReconstructionParasiteNode getPrev() {
		return prev;
	}
	
	public void setPrev(ReconstructionParasiteNode prev) {
		this.prev = prev;
	}
	
	public ReconstructionInfo[] getReconstructionInfo() {
		return reconstructionInfo;
	}
	
	/**
	 * Requires init, and 0 <= hostNodeIndex < hostNodesCount, or the array access throws.
	 */
	public void setReconstructionInfo(int hostNodeIndex, ReconstructionInfo reconstructionInfo) {
		this.reconstructionInfo[hostNodeIndex] = reconstructionInfo;
	}

    /**
     * Returns the costs for the reconstruction of the tree in which the parasite node is associated with host node {@code hostNodeIndex}.
     * 
     * @param hostNodeIndex
     * @return costs
     */
    public BigDecimal getCosts(int hostNodeIndex) {
        // Out-of-range indices give null, e.g. -1 or 5 with 5 host nodes. An in-range slot that
        // was never filled throws NullPointerException.
        if (hostNodeIndex < 0 || hostNodeIndex > this.reconstructionInfo.length - 1) {
            return null;
        }
        return this.reconstructionInfo[hostNodeIndex].getCosts();
    }
	
}
