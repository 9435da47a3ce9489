package com.beldavia.cptk.reconstruction.constants;

/**
 * Constants for the Reconstruction Base Solvers.
 * 
 */
public class BaseSolverConstants {

    /** Accuracy for the BigDecimal values. */
    public static final int BIGDECIMAL_SCALE = 32;

    /** Number of Threads that are used */
    public static final int NUMBER_OF_THREADS = 4;

}
