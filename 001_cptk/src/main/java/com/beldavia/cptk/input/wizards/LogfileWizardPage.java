/*
 * Sets up a workspace file-creation page for log files: a fixed internal page name, the caller's
 * string as title, an empty selection and the log extension.
 */
package com.beldavia.cptk.input.wizards;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class LogfileWizardPage extends WizardNewFileCreationPage {


	public LogfileWizardPage(String pageName) {
		
		super("WizardLogfileCreationPage", new StructuredSelection());
		this.setTitle(pageName);
		this.setDescription("Specify a name for the log file");
		this.setFileExtension("log");

	}

}
