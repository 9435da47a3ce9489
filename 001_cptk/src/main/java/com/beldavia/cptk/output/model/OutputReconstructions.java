/*
 * Builds the top level of the output tree from the best solutions of an output cophylogeny. Each
 * solution is wrapped as an OutputReconstruction, and the array is sorted by quality. This object
 * has no parent.
 */
package com.beldavia.cptk.output.model;

import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class OutputReconstructions {

	private Map<EventType, ReconstructionSolution> solutions;
	private OutputReconstruction[] reconstructions;

	public OutputReconstructions(OutputCophylogeny cophylogeny) {
		this.solutions = cophylogeny.getBestSolutions();
		this.reconstructions = new OutputReconstruction[solutions.size()];
		int index = 0;
		// The starting order follows the map's value iteration, but the sort below replaces it.
		for (ReconstructionSolution solution : solutions.values()) {
			reconstructions[index++] = new OutputReconstruction(this, solution, cophylogeny.getReconstructionCophylogeny());
		}

		// Sorts in ascending order of quality; for example, 2.5 comes before 3.0.
		// BigDecimal.compareTo ignores scale, so 2.50 and 2.5 tie, and Arrays.sort keeps tied
		// entries in their existing order.
		Arrays.sort(this.reconstructions, new Comparator<OutputReconstruction>() {

			@Override
			public int compare(OutputReconstruction o1, OutputReconstruction o2) {
				return o1.getQuality().compareTo(o2.getQuality());
			}
		});
	}

	public OutputReconstruction[] getChildren() {
		return this.reconstructions;
	}

	public Object getParent() {
		return null;
	}

	/**
	 * This returns false when there are no best solutions, because the array is then empty.
	 */
	public boolean hasChildren() {
		if (reconstructions != null)
			if (reconstructions.length > 0)
				return true;
			else
				return false;
		else
			return false;
	}
}
