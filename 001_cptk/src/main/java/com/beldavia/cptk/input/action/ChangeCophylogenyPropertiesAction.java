package com.beldavia.cptk.input.action;

import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.input.wizards.ChangeCophylogenyPropertiesWizard;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Changes the costs and options of the cophylogeny, which are saved with the file.
 */
public class ChangeCophylogenyPropertiesAction extends InputAction {

	public ChangeCophylogenyPropertiesAction(String text) {
		super(text);
	}

	/**
	 * Does nothing until a selection has supplied a viewer.
	 */
	public void run() {
		if (viewer != null) {
			// The dialog edits the cophylogeny handed over here; create() builds its controls
			// before open() shows it.
			WizardDialog dialog = new WizardDialog(viewer.getShell(), new ChangeCophylogenyPropertiesWizard(getViewer().getCophylogeny()));
			dialog.create();
			// Only a finished wizard marks the editor dirty and refreshes the selection.
			if (dialog.open() == Window.OK) {
				getViewer().setDirty(true);
				// the properties view shows the new values on the next selection
				getViewer().setSelection(new CophylogenyViewerSelection(getViewer()));
			}
		}
	}
}
