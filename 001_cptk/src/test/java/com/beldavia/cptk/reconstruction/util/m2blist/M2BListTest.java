/*
 * Counts how many pairs an M2BList of single-value objects hands out before getPair returns a pair
 * with a null side.
 */
package com.beldavia.cptk.reconstruction.util.m2blist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class M2BListTest {

	/**
	 * Each key becomes one object, and after all draws the first object's key must still be the
	 * key it was built with.
	 */
	private static int countPairs(int... keys) {
		List<M2BObject> objects = new ArrayList<M2BObject>();
		for (int key : keys) {
			objects.add(new M2BSingleValObject(key));
		}
		M2BList list = new M2BList(objects);
		int pairs = 0;
		for (M2BPair pair = list.getPair(); pair.first != null && pair.second != null; pair = list.getPair()) {
			pairs++;
		}
		assertEquals(keys[0], objects.get(0).getKey());
		return pairs;
	}

	@Test
	void handsOutTheLargestNumberOfPairsAcrossObjects() {
		// Each expected count is the smaller of half the key total and the total minus the largest
		// key: 3, 1, 1 gives min(2, 2) = 2, and 0, 0, 4 gives min(2, 0) = 0.
		assertEquals(2, countPairs(3, 1, 1));
		assertEquals(4, countPairs(3, 3, 2));
		assertEquals(3, countPairs(2, 2, 2));
		assertEquals(1, countPairs(1, 1));
		assertEquals(0, countPairs(2, 0));
		assertEquals(0, countPairs(0, 0, 4));
	}

}
