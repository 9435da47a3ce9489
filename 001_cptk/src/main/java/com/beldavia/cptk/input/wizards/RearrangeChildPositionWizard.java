package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.input.dao.InputNode;

import org.eclipse.jface.wizard.Wizard;

/**
 * Asks for a new order of a node's children; getValues gives the result once Finish has been
 * pressed.
 */
public class RearrangeChildPositionWizard extends Wizard {

	private RearrangeChildPositionWizardPage rearrangeChildPositionWizardPage;
	private InputNode node;
	private int[] values;

	public RearrangeChildPositionWizard(InputNode node) {

		this.node = node;
		this.setWindowTitle("Rearrange child order");
	}

	public boolean performFinish() {

		// The order is copied only on Finish; after Cancel, getValues stays null.
		this.values = this.rearrangeChildPositionWizardPage.getValues();
		return true;
	}

	@Override
	public void addPages() {

		this.rearrangeChildPositionWizardPage = new RearrangeChildPositionWizardPage("Rearrange child order", this.node);
		this.addPage(this.rearrangeChildPositionWizardPage);
		super.addPages();
	}

	/**
	 * values[i] is the former index of the child that goes to position i. Returns null until
	 * performFinish has run.
	 */
	public int[] getValues() {

		return values;
	}
}
