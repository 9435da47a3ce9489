/*
 * Radio action that puts the input viewer into host-tree selection mode. Its check mark is kept
 * equal to whether the viewer's tree mode is that value, updated from tree-mode change events and
 * after each selection change.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectTreeModeHostAction extends InputPropertyListenerAction {
	
	public SelectTreeModeHostAction(String text) {
		super(text, IAction.AS_RADIO_BUTTON);
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_TREE_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					setChecked(((Integer) event.getNewValue()) == ViewerConstants.TREE_SELECTION_HOST);
				}
			}
		};
	}
	
	public void run() {
		if (viewer != null) {
			getViewer().setTreeMode(ViewerConstants.TREE_SELECTION_HOST);
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		// The mode is read straight from the viewer, so the mark is correct right after a
		// selection change whatever events came before; without a viewer nothing happens.
		if (viewer != null) {
			setChecked(getViewer().getTreeMode() == ViewerConstants.TREE_SELECTION_HOST);
		}
	}

}
