/*
 * One wizard page with a single text field where the user enters a reconstruction number, read
 * back raw by getNumber.
 */
package com.beldavia.cptk.output.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ReconstructionChooseWizardPage extends WizardPage {

    Text number;

    protected ReconstructionChooseWizardPage(String pageName) {
        super(pageName);
        this.setTitle("Choose reconstruction");
        this.setDescription("Enter the number of the reconstruction.");
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.FILL);
        // Two columns put the caption and the field on one row, and the field's grid data lets it
        // take the spare width.
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label name = new Label(composite, SWT.NONE);
        name.setText("Number:");

        number = new Text(composite, SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        number.setLayoutData(gridData);
        number.setText("");
        number.selectAll();

        setControl(composite);
    }

    /**
     * Returns the text untouched, spaces included, because parsing and validation happen in the
     * wizard; the field exists only after createControl has run.
     */
    public String getNumber() {
        return number.getText();
    }

}
