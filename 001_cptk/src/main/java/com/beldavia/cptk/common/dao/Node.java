package com.beldavia.cptk.common.dao;

import com.beldavia.cptk.common.api.INode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every tree node. Parent and level are kept consistent: setting a parent, directly or
 * through addChild, sets the level of the node and its whole subtree to their depth below the
 * parent, so a root has level 0. Equality is identity.
 */
public abstract class Node implements INode {

	private int number;
	private String label;
	private int level;
	/**
	 * Stored, not derived: renumberNodes sets it, and adding children leaves it unchanged.
	 */
	private int childrenCount;
	private INode parent;
	private List<INode> children = new ArrayList<INode>();

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public INode getParent() {
		return parent;
	}

	/**
	 * Does not add this node to the parent's children; callers do that themselves or use
	 * addChild.
	 */
	public void setParent(INode parent) {
		this.parent = parent;
		// The subtree's levels follow the parent; a parent at level 2 gives this node 3 and its
		// children 4.
		updateLevels(this, parent == null ? 0 : parent.getLevel() + 1);
	}

	private static void updateLevels(INode node, int level) {
		node.setLevel(level);
		// Recursion depth equals the subtree's height.
		for (INode child : node.getChildren()) {
			updateLevels(child, level + 1);
		}
	}

	/**
	 * @return the live list of children; changes to it change the tree
	 */
	public List<? extends INode> getChildren() {
		return children;
	}

	/**
	 * Appends the child and makes this node its parent.
	 */
	public void addChild(INode child) {
		children.add(child);
		((Node) child).setParent(this);
	}

	public int getDirectChildrenCount() {
		// Counts direct children only; getChildrenCount counts all descendants as of the last
		// renumbering.
		return children.size();
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int count) {
		this.childrenCount = count;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	public String toString() {
		return label;
	}

}
