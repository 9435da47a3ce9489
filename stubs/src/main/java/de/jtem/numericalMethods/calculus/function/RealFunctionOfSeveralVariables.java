/*
 * Replacement, not the original numerical library: this project's own stand-in for the one
 * interface that the reconstruction code implements (see README, stubs/).
 */
package de.jtem.numericalMethods.calculus.function;

/**
 * A real valued function of a point given as a double array.
 */
public interface RealFunctionOfSeveralVariables {

	public double eval(double[] x);

	public int getNumberOfVariables();

}
