/*
 * Radio action that selects the parasite tree mode on the input viewer. run writes the mode, and
 * the tree-mode listener and selectionChanged set the check mark from the new or current mode, so
 * the mark clears when another tree mode is chosen.
 */
package com.beldavia.cptk.input.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectTreeModeParasiteAction extends InputPropertyListenerAction {
	
	public SelectTreeModeParasiteAction(String text) {
		super(text, IAction.AS_RADIO_BUTTON);
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_TREE_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					// The new value is unboxed and compared with the parasite constant, so any
					// other mode unchecks this action.
					setChecked(((Integer) event.getNewValue()) == ViewerConstants.TREE_SELECTION_PARASITE);
				}
			}
		};
	}
	
	public void run() {
		if (viewer != null) {
			getViewer().setTreeMode(ViewerConstants.TREE_SELECTION_PARASITE);
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		if (viewer != null) {
			setChecked(getViewer().getTreeMode() == ViewerConstants.TREE_SELECTION_PARASITE);
		}
	}

}
