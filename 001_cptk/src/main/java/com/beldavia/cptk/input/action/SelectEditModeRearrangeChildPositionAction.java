/*
 * Radio action for the rearrange-child-position edit mode. Clicking it sets that mode on the input
 * viewer, and its checked state is recomputed from edit-mode change events and on each selection
 * change, so it unchecks when another mode is chosen.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeRearrangeChildPositionAction extends InputPropertyListenerAction {
	
	public SelectEditModeRearrangeChildPositionAction(String text) {
		super(text, IAction.AS_RADIO_BUTTON);
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				// Events for other properties, such as the tree mode, and events whose old and new
				// values are equal leave the mark alone.
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_EDIT_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					setChecked(((Integer) event.getNewValue()) == InputViewerConstants.EDIT_MODE_REARRANGE_CHILD_POSITION);
				}
			}
		};
	}
	
	public void run() {
		if (viewer != null) {
			getViewer().setEditMode(InputViewerConstants.EDIT_MODE_REARRANGE_CHILD_POSITION);
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		if (viewer != null) {
			setChecked(getViewer().getEditMode() == InputViewerConstants.EDIT_MODE_REARRANGE_CHILD_POSITION);
		}
	}

}
