package com.beldavia.cptk.common.api;

import java.util.List;

/**
 * Number and label are meant to be unique per node, and level is 0 at the root. getChildrenCount
 * counts all descendants and can be set through setChildrenCount; getDirectChildrenCount counts
 * direct children only.
 */
public interface INode {
	
	/**
	 * @return returns an unique id for the node
	 */
	public int getNumber();
	
	/**
	 * This method is needed to set an unique id for the node
	 */
	public void setNumber(int number);
	
	/**
	 * @return returns an unique label for the node
	 */
	public String getLabel();
	
	/**
	 * This method is needed to set an unique label for the node
	 */
	public void setLabel(String label);

	/**
	 * @return returns the level of the node inside the tree or "0" if the node
	 *         is the root node
	 */
	public int getLevel();
	
	/**
	 * This method is needed to set the level of the node inside the tree
	 */
	public void setLevel(int level);
	
	/**
	 * @return returns the parent of the node or null if the node is the root
	 *         node
	 */
	public INode getParent();
	
	/**
	 * @return returns the child nodes of this node or an empty list, if the
	 *         node is a leaf node
	 */
	public List<? extends INode> getChildren();
	
	/**
	 * @return returns the number of child nodes
	 */
	public int getDirectChildrenCount();
	
	/**
	 * @return returns the number of descendant nodes
	 */
	public int getChildrenCount();
	
	/**
	 * This method is needed to set the number of descendant nodes
	 */
	public void setChildrenCount(int count);
	
	/**
	 * @return return true if the node is a leaf node, else false
	 */
	public boolean isLeaf();
	
}
