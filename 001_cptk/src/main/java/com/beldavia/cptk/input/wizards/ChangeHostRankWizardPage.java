/*
 * Wizard page with a spinner for a host node's new rank, preset to the old value.
 */
package com.beldavia.cptk.input.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class ChangeHostRankWizardPage extends WizardPage {

	int oldValue;
	Spinner newValue;

	protected ChangeHostRankWizardPage(String pageName, int oldValue) {
		super(pageName);

		this.setTitle("Change timezone");
		this.setDescription("Enter the new timezone for the node.");

		this.oldValue = oldValue;
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.FILL);
		GridLayout gl = new GridLayout(2, false);
		composite.setLayout(gl);

		Label lblKey = new Label(composite, SWT.NONE);
		lblKey.setText("Rank:");
		this.newValue = new Spinner(composite, SWT.BORDER);
		// The spinner spans 0 to Integer.MAX_VALUE, so it can hold any non-negative int.
		this.newValue.setMinimum(0);
		this.newValue.setMaximum(Integer.MAX_VALUE);

		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		this.newValue.setLayoutData(gd);
		// The preset comes after the range is set, so an old value above the spinner's default
		// maximum of 100 is not clamped.
		this.newValue.setSelection(this.oldValue);

		this.setControl(composite);
	}

	/**
	 * newValue is created only in createControl, so calling this before the page control exists
	 * throws NullPointerException.
	 */
	public int getValue() {

		return this.newValue.getSelection();
	}
}
