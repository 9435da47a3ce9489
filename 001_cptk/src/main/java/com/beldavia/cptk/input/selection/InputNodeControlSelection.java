/*
 * Wraps at most one input node control as a structured selection, so that a node clicked in the
 * viewer can be published through the JFace selection interface. The held control is the only
 * state: null means an empty selection. Each query works its answer out from that field at call
 * time, so calling setInputNodeControl later changes what an existing selection object reports.
 */
package com.beldavia.cptk.input.selection;

import com.beldavia.cptk.input.viewer.InputNodeControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public class InputNodeControlSelection implements IStructuredSelection {
	private InputNodeControl inputNodeControl;
	
	public InputNodeControlSelection(InputNodeControl canvas) {
		inputNodeControl = canvas;
	}
	
	public InputNodeControlSelection() {
		inputNodeControl = null;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness depends only on whether a control is held.
		if (inputNodeControl == null)
			return true;
		else
			return false;
	}

	public InputNodeControl getInputNodeControl() {
		return inputNodeControl;
	}

	public void setInputNodeControl(final InputNodeControl inputNodeControl) {
		this.inputNodeControl = inputNodeControl;
	}

	@Override
	public Object getFirstElement() {
		return inputNodeControl;
	}

	@Override
	public Iterator<?> iterator() {
		Iterator<InputNodeControl> iterator = new Iterator<InputNodeControl>() {
			// The iterator yields the held control once, or nothing when none is held. After that
			// hasNext is false and next returns null. remove only ends the iteration.
			boolean hasNext = inputNodeControl != null;
			
			@Override
			public boolean hasNext() {
				return hasNext;
			}

			@Override
			public InputNodeControl next() {
				if (hasNext) {
					hasNext = false;
					return inputNodeControl;
				} else {
					return null;
				}
			}

			@Override
			public void remove() {
				hasNext = false;
			}
		};
		return iterator;
	}

	@Override
	public int size() {
		// A selection can hold at most one element, so its size is 0 or 1.
		return inputNodeControl == null ? 0 : 1;
	}

	@Override
	public Object[] toArray() {
		// The array is typed as InputNodeControl[] and is built fresh on each call.
		return inputNodeControl == null ? new InputNodeControl[0] : new InputNodeControl[] { inputNodeControl };
	}

	@Override
	public List<?> toList() {
		// A new list is built on each call, so a caller that changes it leaves the selection
		// unchanged.
		List<InputNodeControl> result = new ArrayList<InputNodeControl>();
		if (inputNodeControl != null)
			result.add(inputNodeControl);
		return result;
	}
}
