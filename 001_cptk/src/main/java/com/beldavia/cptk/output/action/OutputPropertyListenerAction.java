package com.beldavia.cptk.output.action;

import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.output.selection.OutputNodeControlSelection;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An abstract action class intended to be used for actions that are active
 * in output cophylogeny viewers. The <code>propertyChangeListener</code> set by
 * the implementations is registered and unregistered on the <code>viewer</code>
 * automatically, as soon as the selection changes from one output viewer to another.
 */
public abstract class OutputPropertyListenerAction extends OutputAction {

    /**
     * Must be set by the subclass constructor before the first selection reaches this action,
     * since that is when it is first registered.
     */
    protected IPropertyChangeListener propertyChangeListener;

    public OutputPropertyListenerAction(String name) {
        super(name);

        setEnabled(false);
    }

    public OutputPropertyListenerAction(String name, int style) {
        super(name, style);

        setEnabled(false);
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        this.part = part;

        if (!selection.isEmpty()) {
            if (selection instanceof CophylogenyViewerSelection) {
                CophylogenyViewer viewer = ((CophylogenyViewerSelection) selection).getCophylogenyViewer();

                // Re-registering only on a switch of viewer keeps the listener from being added
                // twice to the same viewer.
                if (viewer instanceof OutputCophylogenyViewer && !viewer.equals(this.viewer)) {
                    // The listener is detached from the old viewer before being attached to the
                    // new one, so only the currently selected viewer notifies this action.
                    if (this.viewer != null) {
                        this.viewer.removePropertyChangeListener(this.propertyChangeListener);
                    }

                    this.viewer = viewer;

                    this.viewer.addPropertyChangeListener(this.propertyChangeListener);
                }
            }

            // The node is tracked independently of the viewer, as in OutputAction.
            if (selection instanceof OutputNodeControlSelection) {
                this.node = ((OutputNodeControlSelection) selection).getOutputNodeControl();
            }

        }
    }
}
