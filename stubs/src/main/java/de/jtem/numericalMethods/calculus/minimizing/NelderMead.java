/*
 * Replacement, not the original numerical library: the search is handed on to the Nelder-Mead
 * simplex of commons-math3 (see README, stubs/).
 */
package de.jtem.numericalMethods.calculus.minimizing;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariables;

import org.apache.commons.math3.analysis.MultivariateFunction;
import org.apache.commons.math3.exception.TooManyIterationsException;
import org.apache.commons.math3.optim.ConvergenceChecker;
import org.apache.commons.math3.optim.InitialGuess;
import org.apache.commons.math3.optim.MaxEval;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;
import org.apache.commons.math3.optim.nonlinear.scalar.ObjectiveFunction;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.NelderMeadSimplex;
import org.apache.commons.math3.optim.nonlinear.scalar.noderiv.SimplexOptimizer;

/**
 * Minimises a function with the downhill simplex method of Nelder and Mead.
 */
public final class NelderMead {

	private NelderMead() {
	}

	/**
	 * The start simplex is p and, for each coordinate i, p moved by xi[i][i] along that
	 * coordinate. The search stops when the function values of the simplex differ by at most
	 * ftol (relative), or after itMax iterations. On return p holds the best point found, and
	 * its value is returned.
	 */
	public static double search(double[] p, double[][] xi, double ftol, final RealFunctionOfSeveralVariables f, int itMax, Info info) {
		int n = p.length;
		double[][] startSimplex = new double[n + 1][];
		startSimplex[0] = p.clone();
		for (int i = 0; i < n; i++) {
			startSimplex[i + 1] = p.clone();
			startSimplex[i + 1][i] += xi[i][i];
		}
		final NelderMeadSimplex simplex = new NelderMeadSimplex(startSimplex);

		// The checker looks at the whole simplex, not at the two points it is handed.
		final double tolerance = ftol;
		ConvergenceChecker<PointValuePair> checker = new ConvergenceChecker<PointValuePair>() {
			public boolean converged(int iteration, PointValuePair previous, PointValuePair current) {
				double low = simplex.getPoint(0).getValue();
				double high = simplex.getPoint(simplex.getSize() - 1).getValue();
				return 2.0 * Math.abs(high - low) <= tolerance * (Math.abs(high) + Math.abs(low)) + 1E-20;
			}
		};

		MultivariateFunction function = new MultivariateFunction() {
			public double value(double[] x) {
				return f.eval(x);
			}
		};
		PointValuePair best;
		try {
			best = new SimplexOptimizer(checker).optimize(MaxEval.unlimited(), new MaxIter(itMax), new ObjectiveFunction(function), GoalType.MINIMIZE,
					new InitialGuess(p.clone()), simplex);
		} catch (TooManyIterationsException e) {
			best = simplex.getPoint(0);
		}
		System.arraycopy(best.getPoint(), 0, p, 0, n);
		return best.getValue();
	}

}
