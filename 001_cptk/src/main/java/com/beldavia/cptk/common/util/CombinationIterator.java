/*
 * Steps through every way of picking one element per list, odometer-style, with the last list
 * turning fastest; an empty list adds one null slot. Each next() returns a new array of type
 * usedClass.
 */
package com.beldavia.cptk.common.util;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

public class CombinationIterator<T> implements Iterator<T[]> {

	private List<T>[] array;

	private int size;

	private long combinations;

	private int[] pointer;

	private Class<?> usedClass;

	public CombinationIterator(final List<T>[] array, Class<?> usedClass) {

		this.size = array.length;
		this.array = array;
		this.usedClass = usedClass;
		pointer = new int[size];
		// Starting at -1 lets the first next() raise it to 0 and yield the all-first combination.
		pointer[size - 1] = -1;
		combinations = 1;

		for (int index = 0; index < size; index++) {
			combinations *= (this.array[index].size() > 0 ? this.array[index]
					.size() : 1);
		}
	}

	public boolean hasNext() {
		if (combinations > 0) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public T[] next() {

		if (combinations == 0) {
			return null;
		}

		T[] next = (T[]) Array.newInstance(usedClass, size);

		pointer[size - 1]++;

		// Right to left, so a carry into index-1 is checked when that index is visited: sizes
		// [2,3] and pointers [0,2] step to [0,3], which wraps to [1,0].
		for (int index = size - 1; index >= 0; index--) {

			// An empty list holds its single null choice, so it carries only once that is passed.
			if (pointer[index] >= Math.max(array[index].size(), 1)) {
				pointer[index] = 0;
				if (index > 0) {
					pointer[index - 1]++;
				}
			}

			if (array[index].size() > 0) {
				next[index] = array[index].get(pointer[index]);
			} else {
				next[index] = null;
			}
		}

		combinations--;

		return next;
	}

	public void remove() {
		next();
	}
}
