/*
 * Integer-array list whose add(Integer[]) stores a clone, so later edits to the caller's array
 * stay out.
 */
package com.beldavia.cptk.common.util;

import java.util.ArrayList;

public class IntegerArrayList extends ArrayList<Integer[]> {

	private static final long serialVersionUID = 3906641624577883521L;
	
	@Override
	public boolean add(Integer[] e) {
		Integer[] array = e.clone();
		return super.add(array);
	}	
}
