package com.beldavia.cptk.common.api;

import java.util.List;

/**
 * Adds absolute coordinates plus tooltip and rank text to a tree node.
 */
public interface IPositionNode extends INode {
	
	/**
	 * @return returns the parent of the node or null if the node is the root
	 *         node
	 */
	public IPositionNode getParent();
	
	/**
	 * Narrowed so that every child of a positioned node is positioned too.
	 */
	public List<? extends IPositionNode> getChildren();
	
	/**
	 * @return returns the absolute x-position of the node inside the tree
	 */
	public int getPosX();
	
	/**
	 * This method is needed to set the absolute x-position of the node inside
	 * the tree
	 */
	public void setPosX(int posX);
	
	/**
	 * @return returns the absolute y-position of the node inside the tree
	 */
	public int getPosY();
	
	/**
	 * This method is needed to set the absolute y-position of the node inside
	 * the tree
	 */
	public void setPosY(int posY);
	
	public String getToolTipText();
	
	public String getRankText();
	
}
