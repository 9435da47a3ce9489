package com.beldavia.cptk.reconstruction.util.m2blist;

/**
 * Two objects of an {@link M2BList} paired with each other; a null side means that no further
 * pair exists.
 */
public class M2BPair {

	/**
	 * Either side may be null; see getPair.
	 */
	public M2BObject first;
	public M2BObject second;

	public M2BPair(M2BObject first, M2BObject second) {
		this.first = first;
		this.second = second;
	}

}
