/*
 * Host tree node that carries an integer rank, with helpers that read its parent's rank and its
 * children's ranks and format the rank as text.
 */
package com.beldavia.cptk.input.dao;

import com.beldavia.cptk.common.api.IPositionHostNode;

import java.util.List;

public class InputHostNode extends InputNode implements IPositionHostNode {

	private int rank;

	public InputHostNode getParent() {
		return (InputHostNode) super.getParent();
	}

	@SuppressWarnings("unchecked")
	public List<InputHostNode> getChildren() {
		return (List<InputHostNode>) super.getChildren();
	}

	public int getRank() {
		return this.rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getParentRank() {
		// A root reports 0 as its parent's rank.
		if (getParent() == null) {
			return 0;
		}
		return getParent().getRank();
	}

	public int getChildRank() {
		// A leaf reports Integer.MAX_VALUE; otherwise the result is the largest rank among the
		// direct children.
		if (isLeaf())
			return 2147483647;

		int result = -2147483648;

		for (InputHostNode n : getChildren()) {
			result = Math.max(result, n.getRank());
		}
		return result;
	}

	/**
	 * The label followed by the rank in parentheses, for example "H3 (2)".
	 */
	public String getToolTipText() {
		return new StringBuilder(String.valueOf(getLabel())).append(" (").append(this.rank).append(")").toString();
	}

	public String getRankText() {
		return String.valueOf(this.rank);
	}
}
