/*
 * A check-box action for the rank mode, shown to users as timezone. It sets the viewer's mode when
 * run and reflects that mode in its check mark.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeChangeRankAction extends
		InputPropertyListenerAction {

	public SelectEditModeChangeRankAction(String text) {
		super(text, IAction.AS_CHECK_BOX);
		this.propertyChangeListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Checked only when the new EDIT_MODE equals the rank mode, so choosing any other
				// mode clears it; repeated values cause no update.
				if (event.getProperty().equals("EDIT_MODE") && !event.getNewValue().equals(event.getOldValue())) {
					setChecked((Integer) event.getNewValue() == InputViewerConstants.EDIT_MODE_CHANGE_RANK);
				}
			}
		};
	}

	// edit mode 5: change rank (timezone)
	public void run() {
		if (viewer != null)
			getViewer().setEditMode(InputViewerConstants.EDIT_MODE_CHANGE_RANK);
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		// After super attaches to a possibly new viewer, the check mark is set from that viewer's
		// mode, because the listener only sees later changes.
		super.selectionChanged(part, selection);

		if (viewer != null)
			setChecked(getViewer().getEditMode() == InputViewerConstants.EDIT_MODE_CHANGE_RANK);

	}

}
