/*
 * Single wizard page with a text field for a node label, prefilled with the old label. getLabel
 * gives the edited text with whitespace turned into underscores, and works only after
 * createControl has built the field.
 */
package com.beldavia.cptk.output.wizards;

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
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label name = new Label(composite, SWT.NONE);
        name.setText("Label:");

        newLabel = new Text(composite, SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        newLabel.setLayoutData(gridData);
        // Prefilling and then selecting the whole old label means the first keystroke replaces it,
        // while the old label stays if the user only confirms.
        newLabel.setText(oldLabel);
        newLabel.selectAll();

        setControl(composite);
    }

    /**
     * Return the new label with every whitespace replaced by an underscore.
     */
    public String getLabel() {
        // Any whitespace character counts, tabs included, so "big cat" becomes "big_cat".
        return newLabel.getText().replaceAll("\\s", "_");
    }
}
