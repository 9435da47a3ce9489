/*
 * Replacement, not the original numerical library: the callers only create it and hand it to
 * NelderMead.search (see README, stubs/).
 */
package de.jtem.numericalMethods.calculus.minimizing;

/**
 * Information holder handed to a search; nothing is read from it.
 */
public final class Info {

}
