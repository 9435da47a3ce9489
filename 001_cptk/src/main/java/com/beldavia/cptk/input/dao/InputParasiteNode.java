/*
 * Parasite tree node that carries a ParasiteRank and two lists of host nodes: its plain
 * associations and its reconstruction associations. InputCophylogeny fills both lists from host
 * labels and edits them while pruning the host tree. Neighbouring ranks are read through
 * getParentRank and getMinChildRank.
 */
package com.beldavia.cptk.input.dao;

import com.beldavia.cptk.common.api.IPositionParasiteNode;
import com.beldavia.cptk.common.dao.ParasiteRank;

import java.util.ArrayList;
import java.util.List;

public class InputParasiteNode extends InputNode implements IPositionParasiteNode {

	private ParasiteRank rank;
	private List<InputHostNode> associations;
	private List<InputHostNode> reconstructionAssociations;

	public InputParasiteNode getParent() {
		return (InputParasiteNode) super.getParent();
	}

	@SuppressWarnings("unchecked")
	public List<InputParasiteNode> getChildren() {
		return (List<InputParasiteNode>) super.getChildren();
	}

	/**
	 * Both association lists start empty and the rank starts as (0,0), so callers never meet null
	 * here unless a setter passes one in.
	 */
	public InputParasiteNode() {
		this.associations = new ArrayList<InputHostNode>();
		this.reconstructionAssociations = new ArrayList<InputHostNode>();
		this.rank = new ParasiteRank(0, 0);
	}

	public ParasiteRank getRank() {
		return this.rank;
	}

	public void setRank(ParasiteRank rank) {
		this.rank = rank;
	}

	public List<InputHostNode> getAssociations() {
		return this.associations;
	}

	public void setAssociations(List<InputHostNode> associations) {
		this.associations = associations;
	}

	/**
	 * Appends without a duplicate check and returns the result of List.add.
	 */
	public boolean addAssociations(InputHostNode container) {
		return this.associations.add(container);
	}

	public List<InputHostNode> getReconstructionAssociations() {
		return this.reconstructionAssociations;
	}

	public void setReconstructionAssociations(List<InputHostNode> reconstructionAssociations) {
		this.reconstructionAssociations = reconstructionAssociations;
	}

	public boolean addReconstructionAssociations(InputHostNode container) {
		return this.reconstructionAssociations.add(container);
	}

	/**
	 * A root gets a new (0,0) rank instead of null.
	 */
	public ParasiteRank getParentRank() {
		if (getParent() == null) {
			return new ParasiteRank(0, 0);
		}
		return getParent().getRank();
	}

	/**
	 * The from and to minima are taken separately, so they may come from different children.
	 * Example: children (2,5) and (3,4) give (2,4). A leaf gives (Integer.MAX_VALUE,
	 * Integer.MAX_VALUE).
	 */
	public ParasiteRank getMinChildRank() {
		if (isLeaf()) {
			return new ParasiteRank(2147483647, 2147483647);
		}

		ParasiteRank parasiteRank = new ParasiteRank(2147483647, 2147483647);

		for (InputParasiteNode n : getChildren()) {
			if (parasiteRank.getRankFrom() > n.getRank().getRankFrom()) {
				parasiteRank.setRankFrom(n.getRank().getRankFrom());
			}
			if (parasiteRank.getRankTo() > n.getRank().getRankTo()) {
				parasiteRank.setRankTo(n.getRank().getRankTo());
			}
		}

		return parasiteRank;
	}

	/**
	 * The label followed by the rank's text in parentheses.
	 */
	public String getToolTipText() {
		return new StringBuilder(String.valueOf(getLabel())).append(" (").append(getRank().toString()).append(")").toString();
	}

	public String getRankText() {
		return this.rank.toString();
	}
}
