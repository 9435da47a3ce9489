/*
 * Provides a creation page whose new Nexus file holds a randomly generated cophylogeny. The file
 * name comes from this page, while the random source, leaf counts, tree model and association mode
 * are read from the second page only when the initial contents are requested. That page's controls
 * must therefore already exist at that point.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;
import com.beldavia.cptk.statistics.TreeGenerator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class RandomNexusFileWizardPage extends WizardNewFileCreationPage {

	private RandomNexusFileWizardPage2 page2;


	public RandomNexusFileWizardPage(IStructuredSelection selection, RandomNexusFileWizardPage2 page2) {
		super("WizardRandomNexusFileCreationPage", selection);
		this.page2 = page2;
		this.setTitle("Random Nexus File");
		this.setDescription("Creates a Random Nexus File ressource");
		this.setFileExtension("nex");

	}

	protected InputStream getInitialContents() {
		// page2.getRandom builds a new generator on each call, so a numeric seed gives the same
		// tree for the same settings.
		InputCophylogeny cophylogeny = new TreeGenerator(page2.getRandom()).getRandomInputCophylogeny(this.getFileName(),
				page2.getHostLeaves(), 
				page2.getParasiteLeaves(),
				page2.getModel(),
				page2.getAssociation()
				); 

		NexusSerializer serializer = new NexusSerializer();
		// If serialize throws, the empty string stays and the file is created empty.
		String serialized = "";
		try {
			serialized = serializer.serialize(cophylogeny, false);
		} catch (SerializeException e) {

		}
		return new ByteArrayInputStream(serialized.getBytes());
	}
}
