/*
 * Wizard page that asks for a new start and end timezone as two integer spinners, prefilled with
 * the values passed to the constructor. createControl builds the spinners and links them with
 * modify listeners so the start never exceeds the end. getValue1 and getValue2 read the spinners,
 * so they work only after createControl has run.
 */
package com.beldavia.cptk.input.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class ChangeParasiteRankWizardPage extends WizardPage {

	int oldValue1, oldValue2;

	Spinner newValue1, newValue2;

	protected ChangeParasiteRankWizardPage(final String pageName, final int oldValue1, final int oldValue2) {
		super(pageName);

		setTitle("Change timezone");
		setDescription("Enter the new timezone intervall for the node.");

		this.oldValue1 = oldValue1;
		this.oldValue2 = oldValue2;

	}

	public void createControl(final Composite parent) {
		Composite composite = new Composite(parent, SWT.SHADOW_IN);

		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;

		Label labelStart = new Label(composite, SWT.NONE);
		labelStart.setText("Start timezone:");
		newValue1 = new Spinner(composite, SWT.BORDER);
		newValue1.setMinimum(0);
		// The range starts at 0, so negative values cannot be entered.
		newValue1.setMaximum(Integer.MAX_VALUE);
		newValue1.setLayoutData(gridData);

		// The selection is set before the listeners are attached, so an initial start above the
		// end is not corrected until the user edits one spinner.
		newValue1.setSelection(oldValue1);

		Label labelEnd = new Label(composite, SWT.NONE);
		labelEnd.setText("End timezone:");
		newValue2 = new Spinner(composite, SWT.BORDER);
		newValue2.setMinimum(0);
		newValue2.setMaximum(Integer.MAX_VALUE);
		newValue2.setLayoutData(gridData);

		newValue2.setSelection(oldValue2);

		// keep the start value never above the end value
		newValue1.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				if (newValue1.getSelection() > newValue2.getSelection()) {
					// Raising the end fires the end spinner's listener, which then finds end equal
					// to start and changes nothing, so the two listeners do not loop.
					newValue2.setSelection(newValue1.getSelection());
				}
			}
		});

		// This is the mirror rule: lowering the end below the start pulls the start down to it.
		// For example, start 5 with the end typed as 3 gives start 3.
		newValue2.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				if (newValue2.getSelection() < newValue1.getSelection()) {
					newValue1.setSelection(newValue2.getSelection());
				}
			}
		});

		setControl(composite);
	}

	/**
	 * Both getters read the spinners created in createControl, so they must not be called before
	 * the page control exists.
	 */
	public int getValue1() {
		return newValue1.getSelection();
	}

	public int getValue2() {
		return newValue2.getSelection();
	}

}
