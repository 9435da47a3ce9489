package com.beldavia.cptk.input.wizards;

/**
 * File &gt; New wizard for a file with a simulated cophylogeny; the second page's settings make its contents.
 */
public class RandomSimulationNexusFileWizard extends NewNexusFileWizard {

	@Override
	public void addPages() {
		RandomSimulationNexusFileWizardPage2 page2 = new RandomSimulationNexusFileWizardPage2();
		// The first page gets the second, because the simulated file's contents come from the
		// second page's settings.
		this.page = new RandomSimulationNexusFileWizardPage(this.selection, page2);
		this.addPage(this.page);
		this.addPage(page2);
	}
}
