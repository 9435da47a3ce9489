package com.beldavia.cptk.input.wizards;

/**
 * File &gt; New wizard for a file with a random cophylogeny; the second page's settings make its contents.
 */
public class RandomNexusFileWizard extends NewNexusFileWizard {

	@Override
	public void addPages() {
		RandomNexusFileWizardPage2 page2 = new RandomNexusFileWizardPage2();
		// The first page gets the second, because the file's contents come from the second page's
		// settings.
		this.page = new RandomNexusFileWizardPage(this.selection, page2);
		this.addPage(this.page);
		this.addPage(page2);
	}
}
