/*
 * Keeps the viewer's adjust-child-nodes flag and this action's checked state matched in both
 * directions. Running the action pushes the checked state into the viewer. A selection change
 * reads the flag back from the viewer. The listener built in the constructor copies changes of the
 * "ADJUST_CHILD_NODES" property into the check mark.
 */
package com.beldavia.cptk.common.action;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class SelectAdjustChildNodesAction extends CommonPropertyListenerAction {
    
    public SelectAdjustChildNodesAction(String text) {
        super(text);
        
        propertyChangeListener = new IPropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                
                if (event.getProperty().equals("ADJUST_CHILD_NODES")) {
                    
                    // Only a real change updates the check mark; the new value must be a Boolean
                    // because of the cast below.
                    if (!event.getNewValue().equals(event.getOldValue())) {
                        setChecked((Boolean) event.getNewValue());
                    }
                }
            }
        };
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            viewer.setAdjustChildNodes(isChecked());
        }
    }
    
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        super.selectionChanged(part, selection);
        
        if (viewer != null) {
            setChecked(viewer.isAdjustChildNode());
        }
    }
}
