package com.beldavia.cptk.reconstruction.util.m2blist;

/**
 * An item of an {@link M2BList}; its key is the number of units it holds, e.g. the number of
 * parasite children sent into one host child's subtree.
 */
public interface M2BObject {

	/**
	 * A key of 0 or less counts as no units.
	 */
	public int getKey();

}
