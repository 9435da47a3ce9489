/*
 * Base class for input host and parasite nodes; it narrows the parent and child types and relabels
 * whole subtrees from their node numbers.
 */
package com.beldavia.cptk.input.dao;

import com.beldavia.cptk.common.dao.PositionNode;
import com.beldavia.cptk.common.util.Tupel;

import java.util.List;

public abstract class InputNode extends PositionNode {

	public void setParent(InputNode parent) {
		super.setParent(parent);
	}

	@SuppressWarnings("unchecked")
	public List<? extends InputNode> getChildren() {
		return (List<? extends InputNode>) super.getChildren();
	}

	/**
	 * Lays the subtree out with the input viewer's preferences.
	 */
	public Tupel<Integer, Integer> calcNodePositions(int nextLeafPosX) {
		return calcNodePositions(nextLeafPosX, "com.beldavia.cptk.input");
	}

	/**
	 * Pre-order relabelling: host nodes become "H" plus their number and every other node "P" plus
	 * its number, so a host numbered 4 becomes H4. Numbers should be current before this is
	 * called.
	 */
	public void renameNodes() {
		String label = new StringBuilder(String.valueOf(this instanceof InputHostNode ? "H" : "P")).append(getNumber()).toString();

		setLabel(label);
		for (InputNode child : getChildren())
			child.renameNodes();
	}
}
