/*
 * Holds two values; calcNodePositions returns its leaf index and depth in one. Only value1 can be
 * replaced later.
 */
package com.beldavia.cptk.common.util;

/**
 * A pair of values.
 */
public class Tupel<A, B> {

	private A value1;
	private B value2;

	public Tupel(A value1, B value2) {
		this.value1 = value1;
		this.value2 = value2;
	}

	public A getValue1() {
		return value1;
	}

	public void setValue1(A value1) {
		this.value1 = value1;
	}

	public B getValue2() {
		return value2;
	}

}
