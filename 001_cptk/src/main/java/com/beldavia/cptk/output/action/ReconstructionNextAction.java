/*
 * Asks the last selected output viewer to show its next reconstruction; with no such viewer
 * selected, running does nothing.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;

public class ReconstructionNextAction extends OutputAction {

    public ReconstructionNextAction(String name) {
        super(name);
    }

    public void run() {
        if (viewer != null && (viewer instanceof OutputCophylogenyViewer)) {
            ((OutputCophylogenyViewer) viewer).showNextReconstruction();
        }
    }

}
