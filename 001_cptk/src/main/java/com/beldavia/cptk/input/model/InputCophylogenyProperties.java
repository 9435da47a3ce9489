/*
 * Copies an input cophylogeny's file name, four costs and options into an object whose getters
 * return them for display.
 */
package com.beldavia.cptk.input.model;

import com.beldavia.cptk.input.dao.InputCophylogeny;

import java.util.Map;
import java.util.Set;

/**
 * A display snapshot of an input cophylogeny's file name, costs and options, as the output
 * version takes it of a reconstruction.
 */
public class InputCophylogenyProperties {

	private String filename;
	private String cospeciationCosts;
	private String sortingCosts;
	private String duplicationCosts;
	private String hostswitchCosts;
	private Set<Map.Entry<String, String>> options;

	public InputCophylogenyProperties(InputCophylogeny cophylogeny) {
		this.filename = cophylogeny.getFilename();
		// toPlainString writes a cost without an exponent, e.g. a value of 1E+1 becomes "10".
		this.cospeciationCosts = cophylogeny.getCosts().getCospeciationCosts().toPlainString();
		this.sortingCosts = cophylogeny.getCosts().getSortingCosts().toPlainString();
		this.duplicationCosts = cophylogeny.getCosts().getDuplicationCosts().toPlainString();
		this.hostswitchCosts = cophylogeny.getCosts().getHostswitchCosts().toPlainString();
		this.options = cophylogeny.getOptions().entrySet();
	}

	public String getFilename() {
		return filename;
	}

	public String getCospeciationCosts() {
		return cospeciationCosts;
	}

	public String getSortingCosts() {
		return sortingCosts;
	}

	public String getDuplicationCosts() {
		return duplicationCosts;
	}

	public String getHostswitchCosts() {
		return hostswitchCosts;
	}

	public Set<Map.Entry<String, String>> getOptions() {
		return options;
	}
}
