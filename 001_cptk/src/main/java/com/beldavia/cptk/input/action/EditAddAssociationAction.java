/*
 * Action that begins an association at the selected node control by calling it directly, not
 * through the operation history.
 */
package com.beldavia.cptk.input.action;

public class EditAddAssociationAction extends InputAction {

	/**
	 * Constructor
	 */
	public EditAddAssociationAction() {
		super("Add association"); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		if (node != null) {
			node.addAssociationBegin();
		}
	}

	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled(boolean enable) {
		// A request to enable is refused until a node has been selected.
		if (enable && node != null) {
			super.setEnabled(true);
		} else {
			super.setEnabled(false);
		}
	}
}
