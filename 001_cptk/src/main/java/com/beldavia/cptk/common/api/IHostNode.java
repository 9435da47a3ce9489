package com.beldavia.cptk.common.api;

import java.util.List;

/**
 * Host rank is an int linear order, unlike the ParasiteRank of parasite nodes.
 */
public interface IHostNode extends INode {
	
	/**
	 * @return returns the parent of the node or null if the node is the root node
	 */
	public IHostNode getParent();

	public List<? extends IHostNode> getChildren();
	
	/**
	 * @return returns the linearized order of the node inside the host tree
	 */
	public int getRank();
	
	/**
	 * This method is needed to set the linearized order of the node inside the
	 * host tree.
	 */
	public void setRank(int rank);
	
}
