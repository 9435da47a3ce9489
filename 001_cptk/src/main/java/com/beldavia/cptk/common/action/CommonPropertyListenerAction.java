package com.beldavia.cptk.common.action;

import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base for actions that follow the properties of the selected viewer, of either editor;
 * subclasses assign propertyChangeListener in their constructor.
 */
public abstract class CommonPropertyListenerAction extends CommonAction {
    
    /**
     * The same instance is added and removed, so it must not be replaced once a viewer is being
     * followed.
     */
    protected IPropertyChangeListener propertyChangeListener;
    
    public CommonPropertyListenerAction(String text) {
        super(text);
    }
    
    public CommonPropertyListenerAction(String text, int style) {
        super(text, style);
    }
    
    /**
     * Moves the listener from the previous viewer to a newly selected one.
     */
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        this.part = part;
        if (!selection.isEmpty() && selection instanceof CophylogenyViewerSelection) {
            CophylogenyViewer newViewer = ((CophylogenyViewerSelection) selection).getCophylogenyViewer();
            // Reselecting the same viewer changes nothing, so the listener is never added twice.
            if (!newViewer.equals(viewer)) {
                if (viewer != null) {
                    // Detached first, so only the followed viewer notifies this action.
                    viewer.removePropertyChangeListener(propertyChangeListener);
                }
                viewer = newViewer;
                viewer.addPropertyChangeListener(propertyChangeListener);
            }
        }
    }
}
