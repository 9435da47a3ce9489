/*
 * Turns an input node's kind, label, rank text and coordinates into strings for display. The
 * values are taken once at construction, so later edits to the node do not change them.
 */
package com.beldavia.cptk.input.model;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputNode;

/**
 * A display snapshot of an input node: its type, label, rank and position as text.
 */
public class InputNodeProperties {

	private String nodeType;
	private String label;
	private String rank;
	private String posX;
	private String posY;

	public InputNodeProperties(InputNode node) {
		// Any node that is not a host node is reported as "parasite".
		this.nodeType = node instanceof InputHostNode ? "host" : "parasite";
		this.label = node.getLabel();
		this.rank = node.getRankText();
		this.posX = String.valueOf(node.getPosX());
		this.posY = String.valueOf(node.getPosY());
	}

	public String getNodeType() {
		return nodeType;
	}

	public String getLabel() {
		return label;
	}

	public String getRank() {
		return rank;
	}

	public String getPosX() {
		return posX;
	}

	public String getPosY() {
		return posY;
	}
}
