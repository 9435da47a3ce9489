package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;
import com.beldavia.cptk.input.viewer.InputNodeControl;

/**
 * Folding bypasses the operation history, so it cannot be undone.
 */
public class EditFoldNodeAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditFoldNodeAction() {
		super("Fold node"); //$NON-NLS-1$
	}

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer this action belongs to
	 * @param node
	 *            the node control the action works on
	 */
	public EditFoldNodeAction(InputCophylogenyViewer viewer,
			InputNodeControl node) {
		super("Fold node"); //$NON-NLS-1$
		this.viewer = viewer;
		this.node = node;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (node != null) {
			// Toggles, so the same action both folds and expands.
			node.toggleExpandFlag();
			viewer.redraw();
		}
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		// A leaf has nothing to fold, so it keeps the action disabled.
		if (enable && node != null && !node.getNode().isLeaf()) {
			super.setEnabled(true);
		} else {
			super.setEnabled(false);
		}
	}
}
