/*
 * Holds a host tree and a parasite tree together with label-keyed tables for translations, ranks,
 * parasite-to-host associations (phi), reconstruction associations and positions, which are filled
 * separately and then copied onto the nodes by the apply methods. Each apply method walks a tree
 * children-first and matches nodes by their current label, so applyTranslations changes the keys
 * that later lookups see. applyPhi and applyReconstruction resolve host labels against the current
 * host tree, so the host tree must be in place first. pruneHostTree removes host leaves that no
 * parasite is associated with and collapses host nodes left with one child. It then repairs the
 * reconstruction associations and renumbers and relabels the host tree.
 */
package com.beldavia.cptk.input.dao;

import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.api.IPositionHostNode;
import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.api.IPositionParasiteNode;
import com.beldavia.cptk.common.constants.CostsConstants;
import com.beldavia.cptk.common.dao.Cophylogeny;
import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.common.util.Tupel;
import com.beldavia.cptk.reconstruction.dao.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InputCophylogeny extends Cophylogeny {

	private Map<String, String> translations;
	/**
	 * Keyed by node label; host nodes use only value1 as their rank, while parasite nodes build a
	 * ParasiteRank from value1 and value2.
	 */
	private Map<String, Tupel<Integer, Integer>> ranks;
	/**
	 * Parasite label to the labels of the host nodes it is associated with.
	 */
	private Map<String, ArrayList<String>> phi;
	private Map<String, ArrayList<String>> reconstruction;
	/**
	 * Starts as EventType(-1,-1,-1,-1); pruneHostTree adds to it while collapsing host nodes.
	 */
	private EventType reconstructionEvents;
	/**
	 * Node label to the (x, y) position applied by applyPositions.
	 */
	private Map<String, Tupel<Integer, Integer>> positions;

	/**
	 * Builds a cophylogeny whose host and parasite trees are single roots placed at (10,10) and
	 * (110,10), with standard costs and options. The constructor already set costs and options, so
	 * these calls only replace them with fresh objects of the same values.
	 */
	public static InputCophylogeny createNewInputCophylogeny(String filename) {

		InputCophylogeny result = new InputCophylogeny(filename);

		// set-up host tree
		InputHostNode root = new InputHostNode();
		root.setNumber(0);
		root.setLabel("HOST_ROOT");
		root.setLevel(0);
		root.setRank(0);
		root.setPosX(10);
		root.setPosY(10);
		result.setHostRoot(root);

		// set-up parasite tree
		InputParasiteNode root2 = new InputParasiteNode();
		root2.setNumber(0);
		root2.setLabel("PARASITE_ROOT");
		root2.setLevel(0);
		root2.setRank(new ParasiteRank(0,0));
		root2.setPosX(110);
		root2.setPosY(10);
		result.setParasiteRoot(root2);

		// set-up costs
		result.setCosts(createStandardCosts());

		//set-up options
		result.setOptions(createStandardOptions());

		return result;
	}
	
	public static ReconstructionCosts createStandardCosts() {
		ReconstructionCosts stdCosts = new ReconstructionCosts(CostsConstants.COSPECIATION_STDCOST, CostsConstants.SORTING_STDCOST, CostsConstants.DUPLICATION_STDCOST, CostsConstants.HOSTSWITCH_STDCOST);
		
		return stdCosts;
	}
	
	/**
	 * Returns a new HashMap on each call, so one cophylogeny changing its options does not affect
	 * another.
	 */
	public static Map<String, String> createStandardOptions() {
		Map<String, String> stdOptions = new HashMap<String, String>();
		
		stdOptions.put("HOSTSWITCH", "1");
		stdOptions.put("SORTING", "1");
		stdOptions.put("DUPLICATION", "1");
		stdOptions.put("TAKEOFF", "0");
		stdOptions.put("RANK", "0");
		stdOptions.put("ROOTMAPPING", "0");
		stdOptions.put("PROBABILITYCOSTS", "0");
		stdOptions.put("FULLHOSTSWITCH", "0");
		stdOptions.put("LEAFSPECIACIONCOST", "0");
		stdOptions.put("CHECKCHRONOLOGY", "0");
		stdOptions.put("AUTOMATICCOSTS", "0");
		stdOptions.put("AUTOMATICMETHOD", "2");
		stdOptions.put("RANDOMCYCLES", "5000");
		stdOptions.put("RANDOMSEED", "auto");
		
		return stdOptions;
	}

	public InputCophylogeny(String filename) {
		this.translations = new HashMap<String, String>();
		this.ranks = new HashMap<String, Tupel<Integer, Integer>>();
		this.phi = new HashMap<String, ArrayList<String>>();
		this.reconstruction = new HashMap<String, ArrayList<String>>();
		this.reconstructionEvents = new EventType(-1, -1, -1, -1);
		this.positions = new HashMap<String, Tupel<Integer, Integer>>();
		this.costs = createStandardCosts();
		this.options = createStandardOptions();
		this.positionsApplied = false;
		setFilename(filename);
	}
	
	public InputHostNode getHostRoot() {
		// Precondition: the host root must be an InputHostNode, as createNewInputCophylogeny sets
		// it; a root of another type passed to createHostTree makes this cast throw
		// ClassCastException.
		return (InputHostNode) super.getHostRoot();
	}

	public InputParasiteNode getParasiteRoot() {
		return (InputParasiteNode) super.getParasiteRoot();
	}

	public Map<String, String> getTranslations() {
		return this.translations;
	}

	public void setTranslations(Map<String, String> translations) {
		this.translations = translations;
	}

	public void createHostTree(IPositionHostNode hostRoot) {
		super.setHostRoot(hostRoot);
	}

	public void createParasiteTree(IPositionParasiteNode parasiteRoot) {
		super.setParasiteRoot(parasiteRoot);
	}

	public Map<String, Tupel<Integer, Integer>> getRanks() {
		return this.ranks;
	}

	public void setRanks(Map<String, Tupel<Integer, Integer>> ranks) {
		this.ranks = ranks;
	}

	public Map<String, ArrayList<String>> getPhi() {
		return this.phi;
	}

	public void setPhi(Map<String, ArrayList<String>> phi) {
		this.phi = phi;
	}

	public Map<String, ArrayList<String>> getReconstruction() {
		return this.reconstruction;
	}

	public void setReconstruction(Map<String, ArrayList<String>> reconstruction) {
		this.reconstruction = reconstruction;
	}

	public EventType getReconstructionEvents() {
		return this.reconstructionEvents;
	}

	public void setReconstructionEvents(EventType reconstructionEvents) {
		this.reconstructionEvents = reconstructionEvents;
	}

	public Map<String, Tupel<Integer, Integer>> getPositions() {
		return this.positions;
	}

	public void setPositions(Map<String, Tupel<Integer, Integer>> positions) {
		this.positions = positions;
	}

	/**
	 * Children are handled before the node itself; a label with no entry in translations is left
	 * unchanged.
	 */
	public void applyTranslations(IPositionNode node) {
		for (int i = 0; i < node.getChildren().size(); i++)
			applyTranslations((IPositionNode) node.getChildren().get(i));

		String oldLabel = node.getLabel();
		String newLabel = this.translations.get(oldLabel);

		if (newLabel != null)
			node.setLabel(newLabel);
	}

	public void applyRanks(IPositionNode node) {
		for (int i = 0; i < node.getChildren().size(); i++)
			applyRanks((IPositionNode) node.getChildren().get(i));

		// A node without a rank entry keeps its current rank.
		Tupel rank = (Tupel) this.ranks.get(node.getLabel());

		if (rank == null) {
			return;
		}
		// Nodes that are neither host nor parasite position nodes are skipped.
		if ((node instanceof IPositionHostNode))
			((IPositionHostNode) node).setRank(((Integer) rank.getValue1()).intValue());
		else if ((node instanceof IPositionParasiteNode)) {
			((IPositionParasiteNode) node).setRank(new ParasiteRank(((Integer) rank.getValue1()).intValue(), ((Integer) rank.getValue2()).intValue()));
		}
	}

	/**
	 * Each host label is found by a full search from the host root, and labels not present in the
	 * host tree are skipped without notice. The association is appended, so a label listed twice
	 * is added twice.
	 */
	public void applyPhi(InputParasiteNode node) {
		for (int i = 0; i < node.getChildren().size(); i++)
			applyPhi(node.getChildren().get(i));

		ArrayList phiValue = (ArrayList) this.phi.get(node.getLabel());
		if (phiValue == null) {
			return;
		}

		for (int i = 0; i < phiValue.size(); i++) {
			InputHostNode assoNode = (InputHostNode) getNodeByLabel(getHostRoot(), (String) phiValue.get(i));

			if (assoNode == null) {
				continue;
			}
			node.addAssociations(assoNode);
		}
	}

	/**
	 * Works like applyPhi, but fills the reconstruction associations instead of the plain ones.
	 */
	public void applyReconstruction(InputParasiteNode node) {
		for (int i = 0; i < node.getChildren().size(); i++)
			applyReconstruction(node.getChildren().get(i));

		ArrayList recValue = (ArrayList) this.reconstruction.get(node.getLabel());
		if (recValue == null) {
			return;
		}

		for (int i = 0; i < recValue.size(); i++) {
			InputHostNode recNode = (InputHostNode) getNodeByLabel(getHostRoot(), (String) recValue.get(i));

			if (recNode == null) {
				continue;
			}
			node.addReconstructionAssociations(recNode);
		}
	}

	/**
	 * Returns how many nodes in the subtree had no position entry, and those nodes keep their old
	 * position. Example: a root with two leaves where only the root has an entry returns 2.
	 */
	public int applyPositions(IPositionNode node) {
		int count = 0;
		for (int i = 0; i < node.getChildren().size(); i++)
			count += applyPositions((IPositionNode) node.getChildren().get(i));

		Tupel position = (Tupel) this.positions.get(node.getLabel());

		if (position != null) {
			node.setPosX(((Integer) position.getValue1()).intValue());
			node.setPosY(((Integer) position.getValue2()).intValue());
		} else {
			count++;
		}
		return count;
	}

	/**
	 * Pre-order depth-first search; with duplicate labels the match found first in pre-order wins,
	 * and null means no node carries the label.
	 */
	public IPositionNode getNodeByLabel(IPositionNode node, String label) {
		if (node.getLabel().equals(label)) {
			return node;
		}
		for (int i = 0; i < node.getChildren().size(); i++) {
			IPositionNode n = getNodeByLabel((IPositionNode) node.getChildren().get(i), label);
			if (n != null)
				return n;
		}
		return null;
	}

	/**
	 * Returns the node and all of its descendants in pre-order.
	 */
	public List<IPositionNode> getNodeList(IPositionNode node) {
		List nodeList = new ArrayList();

		nodeList.add(node);
		for (IPositionNode nextNode : node.getChildren()) {
			nodeList.addAll(getNodeList(nextNode));
		}
		return nodeList;
	}

	/**
	 * The host and parasite trees are each numbered from 0 independently.
	 */
	public void recountAndRenumber() {
		recountAndRenumber(getHostRoot(), 0);
		recountAndRenumber(getParasiteRoot(), 0);
	}

	/**
	 * Numbers nodes in pre-order and returns the size of the subtree; childrenCount counts all
	 * descendants, not only direct children. Example: a root with children A (which has one child
	 * C) and B gives root 0, A 1, C 2, B 3; A's childrenCount is 1, the root's is 3, and the call
	 * returns 4.
	 */
	private int recountAndRenumber(IPositionNode node, int nextNumber) {
		int childrenCount = 0;
		int result = nextNumber + 1;

		// The level is set before the children are handled, so they read their parent's final
		// level.
		if (node.getParent() != null)
			node.setLevel(node.getParent().getLevel() + 1);
		else {
			node.setLevel(0);
		}

		for (IPositionNode next : node.getChildren()) {
			int temp = recountAndRenumber(next, result);

			childrenCount += temp;
			result += temp;
		}
		node.setNumber(nextNumber);
		node.setChildrenCount(childrenCount);

		return childrenCount + 1;
	}

	/**
	 * Collects, in pre-order, every parasite node in the subtree whose associations contain
	 * hostNode.
	 */
	public List<InputParasiteNode> getAssociationPartners(InputHostNode hostNode, InputParasiteNode parasiteNode) {
		List result = new ArrayList();
		if (parasiteNode.getAssociations().contains(hostNode)) {
			result.add(parasiteNode);
		}
		for (InputParasiteNode n : parasiteNode.getChildren()) {
			result.addAll(getAssociationPartners(hostNode, n));
		}
		return result;
	}

	public List<InputParasiteNode> getReconstructionAssociationPartners(InputHostNode hostNode, InputParasiteNode parasiteNode) {
		List result = new ArrayList();
		if (parasiteNode.getReconstructionAssociations().contains(hostNode)) {
			result.add(parasiteNode);
		}
		for (InputParasiteNode n : parasiteNode.getChildren()) {
			result.addAll(getReconstructionAssociationPartners(hostNode, n));
		}
		return result;
	}

	/**
	 * Clears the associations of every internal parasite node in the subtree; leaves keep theirs.
	 */
	public void deleteNoneLeafAssociations(InputParasiteNode parasiteNode) {
		if (!parasiteNode.isLeaf()) {
			parasiteNode.getAssociations().clear();
			for (InputParasiteNode childNode : parasiteNode.getChildren()) {
				deleteNoneLeafAssociations(childNode);
			}
		}
	}

	/**
	 * Only plain associations decide which hosts are kept, not reconstruction associations.
	 */
	public void pruneHostTree() {
		List<InputHostNode> associatedHosts = new ArrayList<InputHostNode>();
		for (INode node : getNodeList(getParasiteRoot())) {
			List<InputHostNode> hosts = ((InputParasiteNode) node).getAssociations();

			for (InputHostNode host : hosts) {
				if (!associatedHosts.contains(host)) {
					associatedHosts.add(host);
				}
			}
		}
		// A TreeMap keyed by the host number from before pruning, so the cleanup below handles
		// deleted hosts in ascending order of their old numbers.
		Map<Integer, InputHostNode> deletedHosts = new TreeMap<Integer, InputHostNode>();

		pruneHostTree(getHostRoot(), associatedHosts, deletedHosts);
		cleaningUpTheReconstructionInfoAfterPruningTheHostTree(deletedHosts);
		// Renumbering must come before renameNodes, because renameNodes builds each label from the
		// node's number; the hosts' original labels are replaced.
		getHostRoot().renumberNodes(0);
		getHostRoot().renameNodes();
	}

	/**
	 * Each deleted host is removed from every parasite's reconstruction associations. A collapsed
	 * node still has children, so its first child takes its place unless that child is already
	 * present. A deleted leaf is simply dropped.
	 */
	private void cleaningUpTheReconstructionInfoAfterPruningTheHostTree(Map<Integer, InputHostNode> deletedHosts) {
		for (InputHostNode deletedHost : deletedHosts.values()) {
			for (INode node : getNodeList(getParasiteRoot())) {
				InputParasiteNode parasiteNode = (InputParasiteNode) node;
				if (parasiteNode.getReconstructionAssociations().contains(deletedHost)) {
					parasiteNode.getReconstructionAssociations().remove(deletedHost);
					// pruneHostTree does not change the collapsed node's own child list, so get(0)
					// still returns the child that replaced it.
					if ((!deletedHost.isLeaf()) && (!parasiteNode.getReconstructionAssociations().contains(deletedHost.getChildren().get(0)))) {
						parasiteNode.getReconstructionAssociations().add(deletedHost.getChildren().get(0));
					}
				}
			}
		}
	}

	/**
	 * Post-order: children are pruned first, so a node whose children were all removed is tested
	 * as a leaf in the same pass, and chains of unassociated nodes disappear bottom-up.
	 */
	private void pruneHostTree(InputHostNode hostNode, List<InputHostNode> associatedHosts, Map<Integer, InputHostNode> deletedHosts) {
		if (!hostNode.isLeaf()) {
			// The recursive calls remove entries from hostNode's child list, so the loop walks a
			// copy.
			List<InputHostNode> children = new ArrayList<InputHostNode>();
			for (InputHostNode child : hostNode.getChildren()) {
				children.add(child);
			}
			for (InputHostNode child : children) {
				pruneHostTree(child, associatedHosts, deletedHosts);
			}
		}

		if ((hostNode.isLeaf()) && (!associatedHosts.contains(hostNode))) {
			InputHostNode parent = hostNode.getParent();

			// A root that is an unassociated leaf is not detached; it stays the host root but is
			// still recorded as deleted.
			if (parent != null) {
				parent.getChildren().remove(hostNode);
			}
			deletedHosts.put(Integer.valueOf(hostNode.getNumber()), hostNode);
		} else if (hostNode.getDirectChildrenCount() == 1) {
			// a host node with a single child is replaced by that child
			List<InputParasiteNode> reconstructionAssociatedParasites = getReconstructionAssociationPartners(hostNode, getParasiteRoot());
			// For each parasite mapped onto this host in the reconstruction, one
			// EventType(0,-1,0,0) is added to reconstructionEvents if none of that parasite's
			// direct children is also mapped onto this host.
			for (InputParasiteNode parasite : reconstructionAssociatedParasites) {
				boolean foundAssociatedChild = false;
				for (InputParasiteNode associatedParasiteChild : parasite.getChildren()) {
					if (associatedParasiteChild.getReconstructionAssociations().contains(hostNode)) {
						foundAssociatedChild = true;
						break;
					}
				}
				if (!foundAssociatedChild) {
					this.reconstructionEvents = this.reconstructionEvents.add(new EventType(0, -1, 0, 0));
				}
			}
			
			InputHostNode parent = hostNode.getParent();
			InputHostNode child = hostNode.getChildren().get(0);

			if (parent != null) {
				// The child is inserted at the collapsed node's index so that sibling order is
				// kept. Inserting first shifts hostNode to idx+1, and it is then removed by
				// object, not by index.
				int idx = parent.getChildren().indexOf(hostNode);

				parent.getChildren().add(idx, child);
				parent.getChildren().remove(hostNode);
				child.setParent(parent);
			} else {
				// A collapsed root is replaced by its single child, which becomes the new host
				// root.
				setHostRoot(child);
				child.setParent(null);
			}

			deletedHosts.put(Integer.valueOf(hostNode.getNumber()), hostNode);
		}
	}
}
