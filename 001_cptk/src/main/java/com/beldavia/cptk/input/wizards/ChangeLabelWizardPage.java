/*
 * Wizard page with a single text field for a node label, prefilled with the current label.
 */
package com.beldavia.cptk.input.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ChangeLabelWizardPage extends WizardPage {

	String oldLabel;
	Text newLabel;

	protected ChangeLabelWizardPage(String pageName, String label) {
		super(pageName);

		this.setTitle("Change label");
		this.setDescription("Enter the new label for the node.");

		this.oldLabel = label;
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.FILL);
		// A two-column grid puts the caption and the field on one row, and the field stretches
		// over the spare width.
		GridLayout gl = new GridLayout(2, false);
		composite.setLayout(gl);

		Label lblKey = new Label(composite, SWT.NONE);
		lblKey.setText("Label:");
		this.newLabel = new Text(composite, SWT.BORDER);

		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		this.newLabel.setLayoutData(gd);
		this.newLabel.setText(this.oldLabel);
		// Selecting all the prefilled text lets the user's first keystroke replace the old label.
		this.newLabel.selectAll();

		this.setControl(composite);
	}

	/**
	 * newLabel exists only after createControl; before that, this throws NullPointerException.
	 */
	public String getLabel() {

		return this.newLabel.getText();
	}
}
