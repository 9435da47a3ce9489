/*
 * Takes a snapshot of an output cophylogeny as display-ready values when it is constructed. Costs
 * and the validity flag become strings, while the options and the reconstruction solution are held
 * by reference. Later changes to the source object's costs, filename or root mapping are not seen.
 * The setters only change this snapshot.
 */
package com.beldavia.cptk.output.model;

import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;

import java.util.Map;
import java.util.Set;

public class OutputCophylogenyProperties {
	
	private String filename;
	private String rootMapping;
	private String cospeciationCosts;
	private String sortingCosts;
	private String duplicationCosts;
	private String hostswitchCosts;
	private Set<Map.Entry<String, String>> options;
	private ReconstructionSolution solution;
	private String valid;

	/**
	 * Reads every value once, in the constructor. The cophylogeny, its costs and each of the four
	 * cost values must be non-null, or this throws a NullPointerException.
	 */
	public OutputCophylogenyProperties(OutputCophylogeny cophylogeny) {
		this.filename = cophylogeny.getFilename();
		this.rootMapping = cophylogeny.getRootMappingName();
		// toPlainString writes the decimal without an exponent, so a cost held as 1E+2 shows as
		// "100".
		this.cospeciationCosts = cophylogeny.getCosts().getCospeciationCosts().toPlainString();
		this.sortingCosts = cophylogeny.getCosts().getSortingCosts().toPlainString();
		this.duplicationCosts = cophylogeny.getCosts().getDuplicationCosts().toPlainString();
		this.hostswitchCosts = cophylogeny.getCosts().getHostswitchCosts().toPlainString();
		// The entry set of a java.util.Map is backed by that map, so later edits to the
		// cophylogeny's options still show through this field.
		this.options = cophylogeny.getOptions().entrySet();
		this.solution = cophylogeny.getSolution();
		// Stored as the text "true" or "false" rather than as a boolean.
		this.valid = String.valueOf(cophylogeny.isValid());
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getRootMapping() {
		return rootMapping;
	}

	public void setRootMapping(String rootMapping) {
		this.rootMapping = rootMapping;
	}

	public String getCospeciationCosts() {
		return cospeciationCosts;
	}

	public void setCospeciationCosts(String cospeciationCosts) {
		this.cospeciationCosts = cospeciationCosts;
	}

	public String getSortingCosts() {
		return sortingCosts;
	}

	public void setSortingCosts(String sortingCosts) {
		this.sortingCosts = sortingCosts;
	}

	public String getDuplicationCosts() {
		return duplicationCosts;
	}

	public void setDuplicationCosts(String duplicationCosts) {
		this.duplicationCosts = duplicationCosts;
	}

	public String getHostswitchCosts() {
		return hostswitchCosts;
	}

	public void setHostswitchCosts(String hostswitchCosts) {
		this.hostswitchCosts = hostswitchCosts;
	}

	public Set<Map.Entry<String, String>> getOptions() {
		return options;
	}

	public void setOptions(Set<Map.Entry<String, String>> options) {
		this.options = options;
	}

	public ReconstructionSolution getSolution() {
		return solution;
	}

	public void setSolution(ReconstructionSolution solution) {
		this.solution = solution;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}
}
