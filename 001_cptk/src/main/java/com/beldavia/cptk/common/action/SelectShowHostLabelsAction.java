/*
 * Check-box action that ties the show-host-labels flag of the viewer to the action's checked
 * state. run writes the checked state into the viewer, selectionChanged reads it back, and the
 * constructor's listener mirrors "SHOW_HOST_LABELS" property changes, ignoring events whose old
 * and new values are equal.
 */
package com.beldavia.cptk.common.action;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class SelectShowHostLabelsAction extends CommonPropertyListenerAction {
    
    public SelectShowHostLabelsAction(String text) {
        super(text, AS_CHECK_BOX);
        
        propertyChangeListener = new IPropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                
                if (event.getProperty().equals("SHOW_HOST_LABELS")) {
                    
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
            viewer.setShowHostLabels(isChecked());
        }
    }
    
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // The inherited handling runs first, and the viewer is read only after it, so the check
        // mark reflects the viewer as it stands after that call.
        super.selectionChanged(part, selection);
        
        if (viewer != null) {
            setChecked(viewer.isShowHostLabels());
        }
    }
}
