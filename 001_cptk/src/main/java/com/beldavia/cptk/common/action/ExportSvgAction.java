package com.beldavia.cptk.common.action;

import com.beldavia.cptk.common.wizards.ExportSvgFileWizard;

import org.eclipse.jface.wizard.WizardDialog;

/**
 * Exports the viewer's drawing into an SVG file of the workspace; does nothing without a viewer.
 */
public class ExportSvgAction extends CommonAction {
    
    public ExportSvgAction(String text) {
        super(text);
    }
    
    @Override
    public void run() {
        if (viewer != null) {
            // The dialog is modal over the viewer's shell, and open blocks until the wizard
            // finishes or is cancelled.
            WizardDialog dialog = new WizardDialog(viewer.getShell(), new ExportSvgFileWizard(viewer));
            dialog.create();
            dialog.open();
        }
    }
}
