/*
 * Provides a creation page whose new Nexus file holds a cophylogeny produced by a coevolution
 * simulation. When initial contents are requested, it reads the random source, probabilities, tree
 * model, host-switch alpha and extinction setting from the companion page. It then runs the
 * simulator for the chosen number of host leaves under the entered file name and serializes the
 * result, so the companion page's controls must already exist.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;
import com.beldavia.cptk.statistics.CoevolutionSimulator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class RandomSimulationNexusFileWizardPage extends
        WizardNewFileCreationPage {

    private RandomSimulationNexusFileWizardPage2 page2;

    public RandomSimulationNexusFileWizardPage(IStructuredSelection selection, RandomSimulationNexusFileWizardPage2 page2) {
        super("WizardRandomNexusFileCreationPage", selection);
        this.page2 = page2;
        this.setTitle("Random Simulation Nexus File");
        this.setDescription("Creates a Random Simulation Nexus File ressource");
        this.setFileExtension("nex");

    }

    protected InputStream getInitialContents() {
        
        InputCophylogeny cophylogeny = null;
        
        // The eight settings go to the constructor in this order. The simulation call itself takes
        // only the file name and the host leaf count.
        cophylogeny = new CoevolutionSimulator(
                page2.getRandom(),
                page2.getCospeciationProbability(),
                page2.getSwitchingProbability(),
                page2.getHostChoosingProbability(),
                page2.isUseMergedNodeList(),
                page2.getModel(),
                page2.getPreferentialHostSwitchAlpha(),
                page2.getExtincrionProbability()
                ).getSimulationInputCophylogeny(this.getFileName(), page2.getHostLeaves()); 

        NexusSerializer serializer = new NexusSerializer();
        // If serialize throws, the empty string is kept and the file is created with no content.
        String serialized = "";
        try {
            serialized = serializer.serialize(cophylogeny, false);
        } catch (SerializeException e) {

        }
        return new ByteArrayInputStream(serialized.getBytes());
    }
}
