/*
 * Asks for a new node label and accepts it only when it is non-empty and passes the cophylogeny's
 * label check for this node.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputNode;

import org.eclipse.jface.wizard.Wizard;

public class ChangeLabelWizard extends Wizard {

	private ChangeLabelWizardPage changeLabelWizardPage;
	private InputNode node;
	private InputCophylogeny cophylogeny;
	private String label;

	public ChangeLabelWizard(InputNode node, InputCophylogeny cophylogeny) {

		this.node = node;
		this.cophylogeny = cophylogeny;
	}

	public boolean performFinish() {

		// The label is stored before validation, so getLabel returns the last entered text even
		// after a rejected finish.
		this.label = this.changeLabelWizardPage.getLabel();

		// Only the empty string is rejected here; a label made of spaces goes on to the uniqueness
		// check.
		if (this.label.length() == 0) {
			this.changeLabelWizardPage.setDescription("The label must not be empty.");
			return false;
		}
		if (!this.cophylogeny.checkNodeLabel(this.label, this.node)) {
			this.changeLabelWizardPage.setDescription("The label must not be used by an other node.");
			return false;
		}
		return true;
	}

	@Override
	public void addPages() {

		this.changeLabelWizardPage = new ChangeLabelWizardPage("Change label", this.node.getLabel());
		this.addPage(this.changeLabelWizardPage);
		super.addPages();
	}

	public String getLabel() {

		return label;
	}
}
