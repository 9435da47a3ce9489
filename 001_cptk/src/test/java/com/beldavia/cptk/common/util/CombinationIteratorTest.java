/*
 * Checks how the combination iterator walks the cartesian product of several lists when one of
 * them is empty.
 */
package com.beldavia.cptk.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CombinationIteratorTest {

	@Test
	void anEmptyListHoldsItsPlaceWithNull() {
		@SuppressWarnings("unchecked")
		List<Integer>[] lists = new List[] { List.of(1, 2), List.of(), List.of(3, 4, 5) };
		CombinationIterator<Integer> iterator = new CombinationIterator<Integer>(lists, Integer.class);
		List<String> combinations = new ArrayList<String>();
		while (iterator.hasNext()) {
			combinations.add(Arrays.toString(iterator.next()));
		}
		// With list sizes 2, 0 and 3 the empty list does not end the product. It contributes null
		// at its position, giving 2 × 1 × 3 = 6 arrays, and the last position varies fastest.
		assertEquals(List.of("[1, null, 3]", "[1, null, 4]", "[1, null, 5]", "[2, null, 3]", "[2, null, 4]", "[2, null, 5]"), combinations);
	}

}
