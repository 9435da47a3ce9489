/*
 * Checks both conversions between the four reconstruction costs and probabilities, where each
 * value becomes its reciprocal divided by the sum of all four reciprocals.
 */
package com.beldavia.cptk.reconstruction.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beldavia.cptk.common.dao.ReconstructionCosts;

import org.junit.jupiter.api.Test;

class CostCalculatorTest {

	@Test
	void probabilitiesAreSharesOfReciprocalCosts() {
		// Costs 1, 1, 2, 2 have reciprocals 1, 1, 0.5, 0.5 summing to 3, so a unit cost becomes
		// 1/3 and a cost of 2 becomes 1/6.
		ReconstructionCosts probabilities = CostCalculator.convertCostsToProbabilities(new ReconstructionCosts(new double[] { 1, 1, 2, 2 }));

		assertEquals(1.0 / 3, probabilities.getCospeciationCosts().doubleValue(), 1E-12);
		assertEquals(1.0 / 6, probabilities.getHostswitchCosts().doubleValue(), 1E-12);
		// Going back does not restore 1, 1, 2, 2: the reciprocals 3, 3, 6, 6 sum to 18, giving 1/6
		// and 1/3.
		ReconstructionCosts costs = CostCalculator.convertProbabilitiesToCosts(probabilities);
		assertEquals(1.0 / 6, costs.getCospeciationCosts().doubleValue(), 1E-12);
		assertEquals(1.0 / 3, costs.getHostswitchCosts().doubleValue(), 1E-12);
	}

	@Test
	void zeroOrNegativeCostsHaveNoProbabilities() {
		// One zero or negative cost in the first slot turns every result into -1.
		for (double[] costs : new double[][] { { 0, 1, 2, 3 }, { -2, 1, 2, 3 } }) {
			ReconstructionCosts probabilities = CostCalculator.convertCostsToProbabilities(new ReconstructionCosts(costs));
			for (double value : probabilities.getDoubleCosts()) {
				assertEquals(-1, value);
			}
		}
	}

}
