/*
 * Presents one best reconstruction solution as a tree node with ten fixed name/value rows as its
 * children. Its parent is the OutputReconstructions collection that built it. The quality and
 * costs are read live from the solution. The rows are strings computed once, in the constructor.
 * It also carries the reconstruction cophylogeny the solution belongs to.
 */
package com.beldavia.cptk.output.model;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;

import java.math.BigDecimal;

public class OutputReconstruction {

	private OutputReconstructions parent;
	private ReconstructionSolution solution;
	private OutputReconstructionProperties[] properties;

	private ReconstructionCophylogeny reconstructionCophylogeny;

	public OutputReconstruction(OutputReconstructions parent, ReconstructionSolution solution,
			ReconstructionCophylogeny reconstructionCophylogeny) {
		this.reconstructionCophylogeny = reconstructionCophylogeny;
		this.parent = parent;
		this.solution = solution;

		// The row order is fixed: quality, total costs, four event counts, then the four per-event
		// costs. Adding a row means enlarging this array and using the next index. The solution,
		// its events and its costs must all be non-null, or construction throws.
		this.properties = new OutputReconstructionProperties[10];
		this.properties[0] = new OutputReconstructionProperties(this, "quality", solution.getQuality()
				.toPlainString());
		this.properties[1] = new OutputReconstructionProperties(this, "total costs", solution.getTotalCosts()
				.toPlainString());
		this.properties[2] = new OutputReconstructionProperties(this, "cospeciations", String.valueOf(solution
				.getEvents().getCospeciations()));
		this.properties[3] = new OutputReconstructionProperties(this, "sortings", String.valueOf(solution
				.getEvents().getSortings()));
		this.properties[4] = new OutputReconstructionProperties(this, "duplications", String.valueOf(solution
				.getEvents().getDuplications()));
		this.properties[5] = new OutputReconstructionProperties(this, "hostswitches", String.valueOf(solution
				.getEvents().getHostswitches()));
		this.properties[6] = new OutputReconstructionProperties(this, "cospeciation cost", solution.getCosts()
				.getCospeciationCosts().toPlainString());
		this.properties[7] = new OutputReconstructionProperties(this, "sorting cost", solution.getCosts()
				.getSortingCosts().toPlainString());
		this.properties[8] = new OutputReconstructionProperties(this, "duplication cost", solution.getCosts()
				.getDuplicationCosts().toPlainString());
		this.properties[9] = new OutputReconstructionProperties(this, "hostswitch cost", solution.getCosts()
				.getHostswitchCosts().toPlainString());
	}

	/**
	 * Returns the internal array itself, so a caller that writes into it changes this node's rows.
	 */
	public Object[] getChildren() {
		return properties;
	}

	public Object getParent() {
		return parent;
	}

	/**
	 * OutputReconstructions sorts its children by this value.
	 */
	public BigDecimal getQuality() {
		return this.solution.getQuality();
	}

	public ReconstructionCosts getCosts() {
		return this.solution.getCosts();
	}

	/**
	 * This is true whenever a solution is held. Construction already reads values from the
	 * solution, so a node built successfully always reports true.
	 */
	public boolean hasChildren() {
		if (solution != null)
			return true;
		else
			return false;
	}

	/**
	 * The label is whatever text the solution's event counts produce in their toString.
	 */
	public String getLabel() {
		return this.solution.getEvents().toString();
	}

	public ReconstructionCophylogeny getReconstructionCophylogeny() {
		return this.reconstructionCophylogeny;
	}
}
