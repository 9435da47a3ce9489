/*
 * Radio action that sets the viewer's tree mode to the value that selects both trees, and checks
 * itself only while that mode is current. Tree-mode change events and selection changes re-derive
 * the mark, so it follows mode changes made by the other tree-mode actions.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectTreeModeBothAction extends InputPropertyListenerAction {
	
	public SelectTreeModeBothAction(String text) {
		super(text, IAction.AS_RADIO_BUTTON);
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				// Reacts to tree-mode events only, and only when the value actually changed; the
				// new value must be an Integer.
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_TREE_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					setChecked(((Integer) event.getNewValue()) == ViewerConstants.TREE_SELECTION_BOTH);
				}
			}
		};
	}
	
	public void run() {
		if (viewer != null) {
			getViewer().setTreeMode(ViewerConstants.TREE_SELECTION_BOTH);
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		if (viewer != null) {
			setChecked(getViewer().getTreeMode() == ViewerConstants.TREE_SELECTION_BOTH);
		}
	}

}
