/*
 * Check-box action that ties the viewer's show-parasite-labels flag to its checked state. run
 * writes the state into the viewer, and selectionChanged reads it back when a viewer is present.
 * The constructor's listener copies changed Boolean values of the matching property into the check
 * mark.
 */
package com.beldavia.cptk.common.action;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public class SelectShowParasiteLabelsAction extends CommonPropertyListenerAction {
    
    public SelectShowParasiteLabelsAction(String text) {
        super(text, AS_CHECK_BOX);
        
        propertyChangeListener = new IPropertyChangeListener() {
            
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                
                // Only events whose property string equals this literal exactly,
                // "SHOW_PARSITE_LABELS", are mirrored; every other property is ignored.
                if (event.getProperty().equals("SHOW_PARSITE_LABELS")) {
                    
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
            viewer.setShowParasiteLabels(isChecked());
        }
    }
    
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        super.selectionChanged(part, selection);
        
        if (viewer != null) {
            setChecked(viewer.isShowParasiteLabels());
        }
    }
}
