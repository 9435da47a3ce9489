/*
 * Provides a creation page for a new Nexus file whose initial contents are built when the
 * workspace file is created: a fresh cophylogeny named after the file name entered on the page,
 * serialized to Nexus text.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class NewNexusFileWizardPage extends WizardNewFileCreationPage {

    public NewNexusFileWizardPage(IStructuredSelection selection) {
        super("WizardNewNexusFileCreationPage", selection);
        this.setTitle("Nexus File");
        this.setDescription("Creates a new Nexus File ressource");
        this.setFileExtension("nex");
    }

    protected InputStream getInitialContents() {
        InputCophylogeny cophylogeny = InputCophylogeny.createNewInputCophylogeny(this.getFileName()); 
        NexusSerializer serializer = new NexusSerializer();
        // If serialize throws, this empty default is kept and the file is created with no content;
        // getBytes encodes with the platform default charset.
        String serialized = "";
        try {
            serialized = serializer.serialize(cophylogeny);
        } catch (SerializeException e) {

        }
        return new ByteArrayInputStream(serialized.getBytes());
    }
}
