package com.beldavia.cptk.common.dao;

import com.beldavia.cptk.common.api.IPositionNode;

import java.util.List;

/**
 * A node with absolute coordinates; its parent and children are positioned nodes too.
 */
public abstract class PositionNode extends Node implements IPositionNode {

	private int posX;
	private int posY;

	public IPositionNode getParent() {
		return (IPositionNode) super.getParent();
	}

	@SuppressWarnings("unchecked")
	public List<? extends IPositionNode> getChildren() {
		return (List<? extends IPositionNode>) super.getChildren();
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

}
