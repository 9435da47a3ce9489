/*
 * Parasite node with a position, whose parent, children and host associations are also positioned
 * node types.
 */
package com.beldavia.cptk.common.api;

import java.util.List;

public interface IPositionParasiteNode extends IPositionNode, IParasiteNode {
	
	public IPositionParasiteNode getParent();
	
	public List<? extends IPositionParasiteNode> getChildren();
	
	public List<? extends IPositionHostNode> getAssociations();
	
}
