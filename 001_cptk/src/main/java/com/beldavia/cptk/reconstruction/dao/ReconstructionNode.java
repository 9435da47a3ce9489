/*
 * Base node for the reconstruction trees; it narrows setParent and getChildren to reconstruction
 * nodes.
 */
package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.dao.Node;

import java.util.List;

/**
 * @see com.beldavia.cptk.common.dao.Node
 * 
 *
 */
public class ReconstructionNode extends Node {

	public void setParent(ReconstructionNode parent) {
		super.setParent(parent);
	}
	
	@Override
	public List<? extends ReconstructionNode> getChildren() {
		return (List<? extends ReconstructionNode>) super.getChildren();
	}
	
	/**
	 * Copies only the label, level, number and child count from the source, so parent and children
	 * must be linked afterwards.
	 */
	public ReconstructionNode(INode node) {
		this.setLabel(node.getLabel());
		this.setLevel(node.getLevel());
		this.setNumber(node.getNumber());
		this.setChildrenCount(node.getChildrenCount());
	}

}
