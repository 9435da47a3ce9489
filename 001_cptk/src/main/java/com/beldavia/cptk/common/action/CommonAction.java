package com.beldavia.cptk.common.action;

import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base of every viewer action: it follows the page selection and acts on the viewer of the last
 * non-empty viewer selection.
 */
public abstract class CommonAction extends Action implements ISelectionListener {
    
    /**
     * Null until the first non-empty viewer selection arrives; subclasses check it before use.
     */
    protected CophylogenyViewer viewer;
    
    protected IWorkbenchPart part;
    
    public CommonAction(String text) {
        super(text);
    }
    
    public CommonAction(String text, int style) {
        super(text, style);
    }
    
    /**
     * Empty selections keep the previous viewer.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // part follows every selection, while viewer keeps the last viewer selected, even when
        // another part is active.
        this.part = part;
        if (!selection.isEmpty() && selection instanceof CophylogenyViewerSelection) {
            viewer = ((CophylogenyViewerSelection) selection).getCophylogenyViewer();
        }
    }
}
