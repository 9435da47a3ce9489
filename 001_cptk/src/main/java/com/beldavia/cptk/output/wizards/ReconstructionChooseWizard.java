/*
 * Asks for the number of a reconstruction. performFinish parses the page's text as a long and
 * keeps the wizard open with a hint when parsing fails; getNumber then gives the parsed value.
 */
package com.beldavia.cptk.output.wizards;

import com.beldavia.cptk.output.dao.OutputCophylogeny;

import org.eclipse.jface.wizard.Wizard;

public class ReconstructionChooseWizard extends Wizard {

    private ReconstructionChooseWizardPage reconstructionChooseWizardPage;
    
    private long number;

    public ReconstructionChooseWizard(OutputCophylogeny cophylogeny) {
        super();
    }

    @Override
    public boolean performFinish() {
        
        number = -1;
        String numberString = reconstructionChooseWizardPage.getNumber();
        try {
            // parseLong does not trim, so " 7" and "" are rejected while "-3" passes; on failure
            // number stays -1.
            number = Long.parseLong(numberString);
        } catch (NumberFormatException e) {
            reconstructionChooseWizardPage.setDescription("A number has to be specified.");
            return false;
        }

        return true;
    }

    @Override
    public void addPages() {
        reconstructionChooseWizardPage = new ReconstructionChooseWizardPage("Choose reconstruction");
        addPage(reconstructionChooseWizardPage);
        super.addPages();
    }

    public Long getNumber() {
        return number;
    }

}
