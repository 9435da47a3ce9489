package com.beldavia.cptk.reconstruction.util.m2blist;

/**
 * An {@link M2BObject} holding one int value, which is its key.
 */
public class M2BSingleValObject implements M2BObject {

	private int value;

	/**
	 * The value never changes, so the key is the same whenever it is read.
	 */
	public M2BSingleValObject(int value) {
		this.value = value;
	}

	public int getKey() {
		return value;
	}

}
