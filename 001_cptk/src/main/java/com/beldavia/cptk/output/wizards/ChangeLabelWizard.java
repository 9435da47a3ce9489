/*
 * Lets the user rename one output node. addPages builds a single page prefilled with the node's
 * current label. performFinish reads the edited label from that page and keeps the wizard open,
 * with the reason in the page description, while the label is empty or fails the cophylogeny
 * check; otherwise it accepts it.
 */
package com.beldavia.cptk.output.wizards;

import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.dao.OutputNode;

import org.eclipse.jface.wizard.Wizard;

public class ChangeLabelWizard extends Wizard {

    private ChangeLabelWizardPage changeLabelWizardPage;

    private OutputNode node;
    private OutputCophylogeny cophylogeny;

    private String label;

    public ChangeLabelWizard(OutputNode node, OutputCophylogeny cophylogeny) {
        super();

        this.node = node;
        this.cophylogeny = cophylogeny;
    }

    @Override
    public boolean performFinish() {

        this.label = changeLabelWizardPage.getLabel();

        // new label must not be an empty string
        if (this.label.length() == 0) {
            changeLabelWizardPage.setDescription("The label must not be empty.");
            return false;
        }

        // label must only occur with this node
        if (!cophylogeny.checkNodeLabel(this.label, this.node)) {
            changeLabelWizardPage.setDescription("The label must not be used by an other node.");
            return false;
        }

        return true;
    }

    @Override
    public void addPages() {
        changeLabelWizardPage = new ChangeLabelWizardPage("Change label", this.node.getLabel());
        addPage(changeLabelWizardPage);
        super.addPages();
    }

    /**
     * Holds the text of the last finish attempt, even a rejected one, and is null before any
     * attempt, so read it only after finishing succeeded.
     */
    public String getLabel() {
        return this.label;
    }

}
