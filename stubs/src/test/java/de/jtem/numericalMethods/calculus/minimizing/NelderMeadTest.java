package de.jtem.numericalMethods.calculus.minimizing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariables;

import org.junit.jupiter.api.Test;

class NelderMeadTest {

	@Test
	void searchWritesTheMinimumIntoTheStartPoint() {
		RealFunctionOfSeveralVariables f = new RealFunctionOfSeveralVariables() {
			public double eval(double[] x) {
				return Math.pow(x[0] - 1, 2) + Math.pow(x[1] + 2, 2) + Math.pow(x[2] - 0.5, 2) + Math.pow(x[3], 2) + 3;
			}

			public int getNumberOfVariables() {
				return 4;
			}
		};
		double[] p = { 0.25, 0.25, 0.25, 0.25 };
		double[][] xi = { { 0.1, 0.1, 0.1, 0.1 }, { 0.1, 0.1, 0.1, 0.1 }, { 0.1, 0.1, 0.1, 0.1 }, { 0.1, 0.1, 0.1, 0.1 } };

		double value = NelderMead.search(p, xi, 1E-11, f, 1000, new Info());

		assertArrayEquals(new double[] { 1, -2, 0.5, 0 }, p, 1E-3);
		assertEquals(3, value, 1E-6);
	}

}
