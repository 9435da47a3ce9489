package com.beldavia.cptk.common.api;

import java.util.List;

/**
 * Positioned host node; parent and children are narrowed to the same type.
 */
public interface IPositionHostNode extends IPositionNode, IHostNode {
	
	/**
	 * @return returns the parent of the node or null if the node is the root
	 *         node
	 */
	public IPositionHostNode getParent();
	
	public List<? extends IPositionHostNode> getChildren();
	
}
