/*
 * Radio action that sets the input viewer's edit mode to fold-node and shows in its checked state
 * whether that mode is active. Edit-mode change events and selection changes both update the mark,
 * so it stays right when another action picks a different mode.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeFoldNodeAction extends InputPropertyListenerAction {
	
	public SelectEditModeFoldNodeAction(String text) {
		super(text, IAction.AS_RADIO_BUTTON);
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_EDIT_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					setChecked(((Integer) event.getNewValue()) == InputViewerConstants.EDIT_MODE_FOLD_NODE);
				}
			}
		};
	}
	
	public void run() {
		// Without a viewer the click does nothing, and the check mark is not touched here.
		if (viewer != null) {
			getViewer().setEditMode(InputViewerConstants.EDIT_MODE_FOLD_NODE);
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		if (viewer != null) {
			setChecked(getViewer().getEditMode() == InputViewerConstants.EDIT_MODE_FOLD_NODE);
		}
	}

}
