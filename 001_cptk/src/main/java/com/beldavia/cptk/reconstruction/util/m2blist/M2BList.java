package com.beldavia.cptk.reconstruction.util.m2blist;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out pairs of units from two different objects, as many as possible: each pair takes one
 * unit from each of the two objects with the most units left (ties: the lower index first), which
 * gives min(N/2, N - largest key) pairs for N units in all. The list counts on its own, so the
 * objects' keys stay as they are.
 */
public class M2BList {

	private List<M2BObject> objects;
	private int[] remaining;

	public M2BList(List<? extends M2BObject> objects) {
		// Both the list and the counts are copies, so getPair changes neither the caller's list
		// nor the objects.
		this.objects = new ArrayList<M2BObject>(objects);
		this.remaining = new int[objects.size()];
		for (int i = 0; i < remaining.length; i++) {
			remaining[i] = objects.get(i).getKey();
		}
	}

	/**
	 * Returns the next pair, the object with more units left first. Once fewer than two objects
	 * have units left, the pair's second side (and, with none left, the first) is null.
	 */
	public M2BPair getPair() {
		int first = -1;
		int second = -1;
		for (int i = 0; i < remaining.length; i++) {
			if (remaining[i] <= 0) {
				continue;
			}
			// Strict comparisons keep the earlier index ahead on ties.
			if (first < 0 || remaining[i] > remaining[first]) {
				second = first;
				first = i;
			} else if (second < 0 || remaining[i] > remaining[second]) {
				second = i;
			}
		}
		// Nothing is decremented here, so further calls return the same end pair. Example: keys 3,
		// 1 and 1 give (0,1), then (0,2), then object 0 with null, which is 2 pairs.
		if (second < 0) {
			return new M2BPair(first < 0 ? null : objects.get(first), null);
		}
		remaining[first]--;
		remaining[second]--;
		return new M2BPair(objects.get(first), objects.get(second));
	}

}
