/*
 * Checks that three selection types built with no content all behave as empty through each view
 * IStructuredSelection offers: isEmpty, the iterator, the array and the list.
 */
package com.beldavia.cptk.common.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.input.selection.InputNodeControlSelection;
import com.beldavia.cptk.output.selection.OutputNodeControlSelection;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.junit.jupiter.api.Test;

class SelectionsTest {

	@Test
	void emptySelectionsHoldNoElement() {
		// The cophylogeny viewer selection is built from null, so this also pins down that a null
		// argument yields an empty selection rather than an exception.
		for (IStructuredSelection selection : new IStructuredSelection[] { new InputNodeControlSelection(),
				new OutputNodeControlSelection(), new CophylogenyViewerSelection(null) }) {
			assertTrue(selection.isEmpty());
			assertFalse(selection.iterator().hasNext());
			assertEquals(0, selection.toArray().length);
			assertTrue(selection.toList().isEmpty());
		}
	}

}
