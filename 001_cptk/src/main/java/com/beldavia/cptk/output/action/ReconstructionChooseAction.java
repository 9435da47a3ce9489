/*
 * Lets the user pick a reconstruction number in a wizard dialog and tells the output viewer to
 * show it.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.output.wizards.ReconstructionChooseWizard;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class ReconstructionChooseAction extends OutputAction {

    public ReconstructionChooseAction(String name) {
        super(name);
    }

    public void run() {
        if (viewer != null && (viewer instanceof OutputCophylogenyViewer)) {

            // The cast assumes an output viewer holds an OutputCophylogeny.
            ReconstructionChooseWizard wizard = new ReconstructionChooseWizard((OutputCophylogeny) viewer.getCophylogeny());
            WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard);
            dialog.create();

            dialog.open();

            // open blocks until the dialog closes; only OK applies the chosen number, and
            // cancelling leaves the current reconstruction shown.
            if (dialog.getReturnCode() == Window.OK) {
                ((OutputCophylogenyViewer) viewer).showChoosenReconstruction(wizard.getNumber());
            }
        }
    }

}
