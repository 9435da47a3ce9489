/*
 * Check-box action that puts the selected output viewer into fold-node edit mode and mirrors that
 * viewer's mode in its check mark.
 */
package com.beldavia.cptk.output.action;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeFoldNodeAction extends OutputPropertyListenerAction {

    public SelectEditModeFoldNodeAction(String name) {
        super(name, AS_CHECK_BOX);

        this.propertyChangeListener = new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if (event.getProperty().equals("EDIT_MODE")) {
                    // Ignores EDIT_MODE events whose value did not change; otherwise the mark is
                    // ticked only for the fold-node mode, reading the new value as an Integer.
                    if (!event.getNewValue().equals(event.getOldValue())) {
                        setChecked(((Integer) event.getNewValue()) == InputViewerConstants.EDIT_MODE_FOLD_NODE);
                    }
                }
            }
        };
    }

    public void run() {
        if (viewer != null) {
            getViewer().setEditMode(InputViewerConstants.EDIT_MODE_FOLD_NODE);
        }
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        super.selectionChanged(part, selection);

        // Resyncs the mark with the current viewer, because the listener only sees mode changes
        // made after it was registered.
        if (viewer != null) {
            setChecked(getViewer().getEditMode() == InputViewerConstants.EDIT_MODE_FOLD_NODE);
        }
    }
}
