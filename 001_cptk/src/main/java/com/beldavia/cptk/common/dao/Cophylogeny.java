/*
 * Holds the host and parasite tree roots of a cophylogeny, together with its source filename,
 * event costs, string options and a flag recording whether positions have been applied, leaving
 * the rest to subclasses. getNodeList flattens a subtree in pre-order, and checkNodeLabel runs it
 * over both roots to test whether a label is unused.
 */
package com.beldavia.cptk.common.dao;

import com.beldavia.cptk.common.api.ICophylogeny;
import com.beldavia.cptk.common.api.IHostNode;
import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.api.IParasiteNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class Cophylogeny implements ICophylogeny {

	private IHostNode	hostRoot;
	private IParasiteNode parasiteRoot;

	private String filename;
	
	protected ReconstructionCosts costs;
	
	protected Map<String, String> options;
	
	protected boolean positionsApplied;

	public IHostNode getHostRoot() {
		return hostRoot;
	}

	public void setHostRoot(IHostNode hostRoot) {
		this.hostRoot = hostRoot;
	}

	public IParasiteNode getParasiteRoot() {
		return parasiteRoot;
	}

	public void setParasiteRoot(IParasiteNode parasiteRoot) {
		this.parasiteRoot = parasiteRoot;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Recursive pre-order walk in which each call builds its own list. For root A with children B
	 * (child C) and D, the result is A, B, C, D. A null node throws as soon as getChildren is
	 * called.
	 */
	public List<INode> getNodeList(INode node) {

		List<INode> nodeList = new ArrayList<INode>();
		nodeList.add(node);

		for (INode child : node.getChildren()) {

			nodeList.addAll(getNodeList(child));
		}

		return nodeList;
	}

	/**
	 * Returns false when any node in either tree other than curNode already carries the label.
	 * Excluding curNode lets a node keep its own label. Both roots must be set, and every node's
	 * label must be non-null, because equals is called on it.
	 */
	public boolean checkNodeLabel(String label, INode curNode) {
		List<INode> nodeList = getNodeList(getHostRoot());
		// Host nodes come first and parasite nodes follow in the same fresh list, so one scan
		// covers both trees.
		nodeList.addAll(getNodeList(getParasiteRoot()));

		for (Iterator<INode> iter = nodeList.iterator(); iter.hasNext();) {
			INode nextNode = iter.next();

			if ((nextNode.getLabel().equals(label)) && (!nextNode.equals(curNode))) {
				return false;
			}
		}
		return true;
	}

	public ReconstructionCosts getCosts() {
		return costs;
	}

	public void setCosts(ReconstructionCosts costs) {
		this.costs = costs;
	}

	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}

	public boolean isPositionsApplied() {
		return positionsApplied;
	}

	public void setPositionsApplied(boolean positionsApplied) {
		this.positionsApplied = positionsApplied;
	}

}
