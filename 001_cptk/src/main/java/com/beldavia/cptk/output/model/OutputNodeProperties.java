/*
 * Turns an output tree node into a flat set of strings for display. A node starts with only its
 * label and rank. A host node adds the type "host". A parasite node adds the type "parasite" and,
 * when it has a reconstruction, also its host mapping, its cost and two groups of event counts: a
 * derived group and a direct ("Single") group. Any value that does not apply stays as an empty
 * string, never null.
 */
package com.beldavia.cptk.output.model;

import com.beldavia.cptk.output.dao.OutputHostNode;
import com.beldavia.cptk.output.dao.OutputNode;
import com.beldavia.cptk.output.dao.OutputParasiteNode;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionElement;

public class OutputNodeProperties {

	private String nodeType;
	private String label;
	private String rank;
	private String hostMapping;
	private String cost;
	private String cospeciations;
	private String sortings;
	private String duplications;
	private String hostswitches;
	private String cospeciationsSingle;
	private String sortingsSingle;
	private String duplicationsSingle;
	private String hostswitchesSingle;

	/**
	 * Every field except label and rank is set to "" first, so host nodes, parasite nodes with no
	 * reconstruction, and missing event groups all show as blank instead of null.
	 */
	public OutputNodeProperties(OutputNode node) {
		this.nodeType = "";
		this.label = node.getLabel();
		this.rank = node.getRankText();
		this.hostMapping = "";
		this.cost = "";
		this.cospeciations = "";
		this.sortings = "";
		this.duplications = "";
		this.hostswitches = "";
		this.cospeciationsSingle = "";
		this.sortingsSingle = "";
		this.duplicationsSingle = "";
		this.hostswitchesSingle = "";

		// A node that is neither a host nor a parasite node keeps an empty type and only its label
		// and rank.
		if (node instanceof OutputHostNode) {
			this.nodeType = "host";
		}
		else if (node instanceof OutputParasiteNode) {
			this.nodeType = "parasite";

			final OutputParasiteNode parasiteNode = (OutputParasiteNode) node;
			final ReconstructionElement reconstruction = parasiteNode.getReconstruction();

			// A parasite that has no reconstruction keeps a blank host mapping, cost and event
			// counts.
			if (reconstruction != null) {
				this.hostMapping = parasiteNode.getHostMapping();
				// Written without an exponent; for example, a cost of 1.5 becomes "1.5".
				this.cost = reconstruction.getCosts().toPlainString();

				// The derived counts fill the four unsuffixed fields. Each group is checked for
				// null on its own, so one group can be filled while the other stays blank.
				EventType derivedEvents = parasiteNode.getDerivedEvents();

				if (derivedEvents != null) {
					this.cospeciations = String.valueOf(derivedEvents.getCospeciations());
					this.sortings = String.valueOf(derivedEvents.getSortings());
					this.duplications = String.valueOf(derivedEvents.getDuplications());
					this.hostswitches = String.valueOf(derivedEvents.getHostswitches());
				}

				// The direct counts go into the fields with the "Single" suffix, kept apart from
				// the derived totals above.
				EventType directEvents = parasiteNode.getDirectEvents();

				if (directEvents != null) {
					this.cospeciationsSingle = String.valueOf(directEvents.getCospeciations());
					this.sortingsSingle = String.valueOf(directEvents.getSortings());
					this.duplicationsSingle = String.valueOf(directEvents.getDuplications());
					this.hostswitchesSingle = String.valueOf(directEvents.getHostswitches());
				}
			}
		}
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCospeciations() {
		return cospeciations;
	}

	public void setCospeciations(String cospeciations) {
		this.cospeciations = cospeciations;
	}

	public String getSortings() {
		return sortings;
	}

	public void setSortings(String sortings) {
		this.sortings = sortings;
	}

	public String getDuplications() {
		return duplications;
	}

	public void setDuplications(String duplications) {
		this.duplications = duplications;
	}

	public String getHostswitches() {
		return hostswitches;
	}

	public void setHostswitches(String hostswitches) {
		this.hostswitches = hostswitches;
	}

	public String getCospeciationsSingle() {
		return cospeciationsSingle;
	}

	public void setCospeciationsSingle(String cospeciationsSingle) {
		this.cospeciationsSingle = cospeciationsSingle;
	}

	public String getSortingsSingle() {
		return sortingsSingle;
	}

	public void setSortingsSingle(String sortingsSingle) {
		this.sortingsSingle = sortingsSingle;
	}

	public String getDuplicationsSingle() {
		return duplicationsSingle;
	}

	public void setDuplicationsSingle(String duplicationsSingle) {
		this.duplicationsSingle = duplicationsSingle;
	}

	public String getHostswitchesSingle() {
		return hostswitchesSingle;
	}

	public void setHostswitchesSingle(String hostswitchesSingle) {
		this.hostswitchesSingle = hostswitchesSingle;
	}

	/**
	 * @return the hostMapping
	 */
	public String getHostMapping() {
		return hostMapping;
	}

	/**
	 * @param hostMapping
	 *            the hostMapping to set
	 */
	public void setHostMapping(String hostMapping) {
		this.hostMapping = hostMapping;
	}
}
