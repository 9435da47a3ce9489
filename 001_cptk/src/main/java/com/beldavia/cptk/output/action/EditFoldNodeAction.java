/*
 * Folds or expands the subtree under a node control by toggling its expand flag and redrawing the
 * viewer.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.output.viewer.OutputNodeControl;

public class EditFoldNodeAction extends OutputAction {

    public EditFoldNodeAction() {
        super("Fold node");
    }

    public EditFoldNodeAction(OutputCophylogenyViewer viewer, OutputNodeControl node) {
        super("Fold node");

        this.viewer = viewer;
        this.node = node;
    }

    public void run() {
        if (node != null) {
            node.toggleExpandFlag();
            viewer.redraw();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stays disabled whatever is requested while there is no node or the node is a leaf, since
        // a leaf has no subtree to fold.
        if (!enabled || node == null || node.getNode().isLeaf()) {
            super.setEnabled(false);
        } else {
            super.setEnabled(true);
        }
    }
}
