package com.beldavia.cptk.reconstruction.util;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.reconstruction.constants.BaseSolverConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Cost vectors in the order cospeciation, sorting, duplication, hostswitch, and the conversion
 * between costs and event probabilities: an event's probability is the share of its reciprocal
 * cost, p_e = (1/c_e) / sum(1/c), the same share QualityCalculator compares with the event
 * frequencies. For vectors that sum to 1 the conversion is its own inverse.
 */
public final class CostCalculator {

	private CostCalculator() {
	}

	/**
	 * Four positive random costs that sum to 1, drawn from the given generator only.
	 */
	public static double[] computeRandomCosts(Random rand) {
		double[] costs = new double[4];
		double sum = 0;
		for (int i = 0; i < costs.length; i++) {
			// nextDouble lies in [0, 1). Zero draws are repeated because a cost of 0 has no
			// reciprocal in the conversion.
			do {
				costs[i] = rand.nextDouble();
			} while (costs[i] == 0.0);
			sum += costs[i];
		}
		for (int i = 0; i < costs.length; i++) {
			// For example, draws 0.5, 0.5, 0.5 and 0.5 sum to 2 and become 0.25 each.
			costs[i] /= sum;
		}
		return costs;
	}

	/**
	 * True for four finite costs greater than 0; the search normalises only such vectors.
	 */
	public static boolean isValidCostVector(double[] costs) {
		if (costs.length < 4) {
			return false;
		}
		for (int i = 0; i < 4; i++) {
			// Written as !(x > 0) so that NaN fails as well.
			if (!(costs[i] > 0) || Double.isInfinite(costs[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A cost of 0 or less has no probability: then every value is -1, the value QualityCalculator
	 * gives such costs.
	 */
	public static ReconstructionCosts convertCostsToProbabilities(ReconstructionCosts costs) {
		return convertReciprocalShares(costs);
	}

	public static ReconstructionCosts convertProbabilitiesToCosts(ReconstructionCosts probabilities) {
		return convertReciprocalShares(probabilities);
	}

	private static ReconstructionCosts convertReciprocalShares(ReconstructionCosts values) {
		BigDecimal[] shares = { values.getCospeciationCosts(), values.getSortingCosts(), values.getDuplicationCosts(), values.getHostswitchCosts() };
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < 4; i++) {
			// Checked before dividing, since BigDecimal division by zero throws
			// ArithmeticException.
			if (shares[i].signum() <= 0) {
				BigDecimal undefined = BigDecimal.ONE.negate();
				return new ReconstructionCosts(undefined, undefined, undefined, undefined);
			}
			// Example: costs 1, 1, 2 and 4 have reciprocals 1, 1, 0.5 and 0.25, which sum to 2.75.
			// The shares are then about 0.3636, 0.3636, 0.1818 and 0.0909. Rounding up means the
			// shares can sum to slightly more than 1.
			shares[i] = BigDecimal.ONE.divide(shares[i], BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING);
			sum = sum.add(shares[i]);
		}
		for (int i = 0; i < 4; i++) {
			shares[i] = shares[i].divide(sum, BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING);
		}
		return new ReconstructionCosts(shares[0], shares[1], shares[2], shares[3]);
	}

}
