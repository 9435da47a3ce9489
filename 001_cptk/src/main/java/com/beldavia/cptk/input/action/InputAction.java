package com.beldavia.cptk.input.action;

import com.beldavia.cptk.common.action.CommonAction;
import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.input.selection.InputNodeControlSelection;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputNodeControl;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base class for input editor actions
 * 
 */
public abstract class InputAction extends CommonAction {

	// corresponding node control
	protected InputNodeControl node;

	/**
	 * Constructor
	 * 
	 * @param text
	 *            the action's text
	 */
	public InputAction(String text) {
		super(text);
		// This runs subclass setEnabled overrides while node is still null, so they disable the
		// action.
		setEnabled(false);
	}

	/**
	 * Constructor
	 * 
	 * @param text
	 *            the action's text
	 * @param style
	 *            the action's style
	 */
	public InputAction(String text, int style) {
		super(text, style);
		setEnabled(false);
	}

	/**
	 * Takes over the input viewer and the node control of a non-empty
	 * selection.
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// The part is taken over even when the selection is empty.
		this.part = part;

		// Empty selections keep the previous viewer and node, so the action still targets the last
		// selected node.
		if (!selection.isEmpty()) {
			if (selection instanceof CophylogenyViewerSelection) {
				CophylogenyViewer cv = ((CophylogenyViewerSelection) selection)
						.getCophylogenyViewer();
				// Viewers of other types are skipped, so getViewer's cast holds for viewers taken
				// from selections.
				if (cv instanceof InputCophylogenyViewer) {
					viewer = cv;
				}
			}
			// A selection may carry both a viewer and a node, so both checks run independently.
			if (selection instanceof InputNodeControlSelection) {
				node = ((InputNodeControlSelection) selection)
						.getInputNodeControl();
			}
		}
	}

	/**
	 * Return this action's cophylogeny viewer
	 * 
	 * @return the cophylogeny viewer
	 */
	protected InputCophylogenyViewer getViewer() {
		// The cast assumes viewer holds an InputCophylogenyViewer, as set by selectionChanged or
		// the constructors.
		return (InputCophylogenyViewer) viewer;
	}
}
