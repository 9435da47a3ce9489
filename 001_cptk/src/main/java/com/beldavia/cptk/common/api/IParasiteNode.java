package com.beldavia.cptk.common.api;

import com.beldavia.cptk.common.dao.ParasiteRank;

import java.util.List;

public interface IParasiteNode extends INode {
	
	/**
	 * @return returns the parent of the node or null if the node is the root
	 *         node
	 */
	public IParasiteNode getParent();
	
	public List<? extends IParasiteNode> getChildren();
	
	/**
	 * @return returns the rank of the node inside the parasite tree
	 */
	public ParasiteRank getRank();
	
	/**
	 * This method is needed to set the rank of the node inside the parasite
	 * tree
	 */
	public void setRank(ParasiteRank rank);
	
	/**
	 * Returns host nodes, so each parasite node links into the host tree by these associations.
	 */
	public List<? extends IHostNode> getAssociations();
	
}
