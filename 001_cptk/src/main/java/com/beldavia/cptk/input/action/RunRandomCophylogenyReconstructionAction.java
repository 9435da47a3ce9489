/*
 * Opens the random reconstruction wizard for the current input viewer's cophylogeny, using that
 * viewer's shell as the dialog parent.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.wizards.RunRandomCophylogenyReconstructionWizard;

import org.eclipse.jface.wizard.WizardDialog;

public class RunRandomCophylogenyReconstructionAction extends InputAction {

	public RunRandomCophylogenyReconstructionAction(String text) {
		super(text);
	}
	
	public void run() {		
	
		// Until a selection has supplied a viewer, running this action has no effect.
		if (viewer != null) {
			
			RunRandomCophylogenyReconstructionWizard wizard = new RunRandomCophylogenyReconstructionWizard(getViewer().getCophylogeny());
			
			WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard); 
			dialog.create();
			dialog.open();
			
		}
	}

}
