/*
 * Base for actions of the output viewer: it tracks the workbench part, the output viewer and the
 * node control from selection events, and both constructors start the action disabled.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.common.action.CommonAction;
import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.output.selection.OutputNodeControlSelection;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.output.viewer.OutputNodeControl;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class OutputAction extends CommonAction {

    protected OutputNodeControl node;

    public OutputAction(String name) {
        super(name);

        setEnabled(false);
    }

    public OutputAction(String name, int style) {
        super(name, style);

        setEnabled(false);
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        this.part = part;

        // An empty selection leaves the last viewer and node in place; the two checks are
        // independent, so one selection can update both.
        if (!selection.isEmpty()) {
            if (selection instanceof CophylogenyViewerSelection) {
                CophylogenyViewer viewer = ((CophylogenyViewerSelection) selection).getCophylogenyViewer();

                if (viewer instanceof OutputCophylogenyViewer) {
                    this.viewer = viewer;
                }
            }

            if (selection instanceof OutputNodeControlSelection) {
                this.node = ((OutputNodeControlSelection) selection).getOutputNodeControl();
            }

        }
    }

    /**
     * The cast relies on viewer holding an OutputCophylogenyViewer, the only kind of viewer
     * selectionChanged here assigns.
     */
    protected OutputCophylogenyViewer getViewer() {
        return (OutputCophylogenyViewer) viewer;
    }

}
