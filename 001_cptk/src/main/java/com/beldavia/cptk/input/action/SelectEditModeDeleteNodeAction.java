/*
 * Radio action that switches the input viewer to the delete-node edit mode and keeps its own check
 * mark matching that mode. run writes the mode to the viewer, while the listener and
 * selectionChanged read it back, so the mark also follows mode changes made elsewhere.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeDeleteNodeAction extends InputPropertyListenerAction {
	
	public SelectEditModeDeleteNodeAction(String text) {
		super(text, IAction.AS_RADIO_BUTTON);
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				// Only real edit-mode changes count; the new value is cast to Integer before the
				// comparison, so it must be an Integer.
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_EDIT_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					setChecked(((Integer) event.getNewValue()) == InputViewerConstants.EDIT_MODE_DELETE_NODE);
				}
			}
		};
	}
	
	public void run() {
		if (viewer != null) {
			getViewer().setEditMode(InputViewerConstants.EDIT_MODE_DELETE_NODE);
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		if (viewer != null) {
			setChecked(getViewer().getEditMode() == InputViewerConstants.EDIT_MODE_DELETE_NODE);
		}
	}

}
