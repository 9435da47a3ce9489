/*
 * Opens the reconstruction wizard for the cophylogeny in the current input viewer, with the dialog
 * parented to that viewer's shell.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.input.wizards.RunCophylogenyReconstructionWizard;

import org.eclipse.jface.wizard.WizardDialog;

public class RunCophylogenyReconstructionAction extends InputAction {

	public RunCophylogenyReconstructionAction(String text) {
		super(text);
	}
	
	public void run() {		
	
		// With no viewer there is no cophylogeny to pass, so the action does nothing.
		if (viewer != null) {
			
			RunCophylogenyReconstructionWizard wizard = new RunCophylogenyReconstructionWizard(getViewer().getCophylogeny());
			
			WizardDialog dialog = new WizardDialog(viewer.getShell(), wizard); 
			dialog.create();
			dialog.open();
			
		}
	}

}
