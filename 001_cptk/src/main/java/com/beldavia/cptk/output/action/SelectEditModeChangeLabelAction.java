/*
 * Check-box action that switches the selected output viewer into change-label edit mode and keeps
 * its check mark in step with that viewer's mode.
 */
package com.beldavia.cptk.output.action;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeChangeLabelAction extends OutputPropertyListenerAction {

    public SelectEditModeChangeLabelAction(String name) {
        super(name, AS_CHECK_BOX);

        this.propertyChangeListener = new IPropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if (event.getProperty().equals("EDIT_MODE")) {
                    // Only real changes of EDIT_MODE update the mark, which is ticked exactly when
                    // the new mode is change label; the new value must be an Integer.
                    if (!event.getNewValue().equals(event.getOldValue())) {
                        setChecked(((Integer) event.getNewValue()) == InputViewerConstants.EDIT_MODE_CHANGE_LABEL);
                    }
                }
            }
        };
    }

    public void run() {
        if (viewer != null) {
            getViewer().setEditMode(InputViewerConstants.EDIT_MODE_CHANGE_LABEL);
        }
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        super.selectionChanged(part, selection);

        // The listener reports only later changes, so after a viewer switch the mark is set from
        // the viewer's current mode.
        if (viewer != null) {
            setChecked(getViewer().getEditMode() == InputViewerConstants.EDIT_MODE_CHANGE_LABEL);
        }
    }
}
