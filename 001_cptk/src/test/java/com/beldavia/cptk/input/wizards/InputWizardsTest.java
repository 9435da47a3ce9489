/*
 * Builds each input wizard on a test shell and drives its pages by setting their widgets directly.
 * The new-file wizards' output is read back with NexusDeserializer, and the properties wizard's
 * finish is checked both on the cophylogeny and in its serialized text. The statistics runnable
 * writes its rows into an in-memory log. Each test gets a new shell, which is disposed after it.
 */
package com.beldavia.cptk.input.wizards;

import static com.beldavia.cptk.statistics.GeneratorsTest.countLeaves;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.GuiTestSupport;
import com.beldavia.cptk.common.constants.OptionsConstants;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;
import com.beldavia.cptk.output.dao.OutputCophylogenyTest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The input wizards on the test display. Creating files in the workspace needs the running
 * workbench, so the file wizards are tested up to the contents of the new file and the statistics
 * wizard up to the rows it writes into an open log.
 */
class InputWizardsTest {

	private Shell shell;

	@BeforeEach
	void openShell() {
		shell = GuiTestSupport.createShell();
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	/**
	 * The file the wizard's first page would create, with the leaf numbers typed into the first
	 * spinners of its second page.
	 */
	private InputCophylogeny newFile(NewNexusFileWizard wizard, int... leaves) throws Exception {
		// The wizard is set up with null for the workbench in init, and its first page is given
		// the name new.nex before any contents are read from it.
		wizard.init(null, StructuredSelection.EMPTY);
		wizard.addPages();
		wizard.page.setFileName("new.nex");
		// Only wizards with a second page take leaf numbers. Its controls are created on the test
		// shell and the values go into its spinners in order, so passing more values than there
		// are spinners fails with an index exception.
		if (wizard.getPageCount() > 1) {
			wizard.getPages()[1].createControl(shell);
			List<Control> spinners = GuiTestSupport.controls(wizard.getPages()[1].getControl(), Spinner.class);
			for (int i = 0; i < leaves.length; i++) {
				((Spinner) spinners.get(i)).setSelection(leaves[i]);
			}
		}
		// Each page type has its own getInitialContents, so the page is cast to whichever type
		// matches. RandomSimulationNexusFileWizardPage is tested before RandomNexusFileWizardPage,
		// and NewNexusFileWizardPage is the fallback.
		InputStream contents = wizard.page instanceof RandomSimulationNexusFileWizardPage ? ((RandomSimulationNexusFileWizardPage) wizard.page).getInitialContents()
				: wizard.page instanceof RandomNexusFileWizardPage ? ((RandomNexusFileWizardPage) wizard.page).getInitialContents()
						: ((NewNexusFileWizardPage) wizard.page).getInitialContents();
		return new NexusDeserializer().deserialize(new String(contents.readAllBytes()), "new.nex");
	}

	@Test
	void newFilePagesWriteFilesThatReadBackWithTheLeavesAskedFor() throws Exception {
		// Even the empty new file holds two roots, HOST_ROOT and PARASITE_ROOT.
		InputCophylogeny empty = newFile(new NewNexusFileWizard());
		assertEquals("HOST_ROOT", empty.getHostRoot().getLabel());
		assertEquals("PARASITE_ROOT", empty.getParasiteRoot().getLabel());

		InputCophylogeny random = newFile(new RandomNexusFileWizard(), 6, 4);
		assertEquals(6, countLeaves(random.getHostRoot()));
		assertEquals(4, countLeaves(random.getParasiteRoot()));

		// The simulation is asked for 12 through the first spinner. Since its trees are simulated,
		// only an upper bound on host leaves is checked, along with at least as many parasite
		// leaves as host leaves.
		InputCophylogeny simulated = newFile(new RandomSimulationNexusFileWizard(), 12);
		assertTrue(countLeaves(simulated.getHostRoot()) <= 12);
		assertTrue(countLeaves(simulated.getParasiteRoot()) >= countLeaves(simulated.getHostRoot()));
	}

	@Test
	void propertiesWizardWritesCostsAndOptionsIntoTheSavedFile() throws Exception {
		InputCophylogeny cophylogeny = new NexusDeserializer().deserialize(OutputCophylogenyTest.NEXUS, "test.nex");
		ChangeCophylogenyPropertiesWizard wizard = new ChangeCophylogenyPropertiesWizard(cophylogeny);
		// Creating the dialog builds the pages' controls, which fills the maps of texts and combos
		// that are set below.
		new WizardDialog(shell, wizard).create();
		((ChooseCophylogenyCostsWizardPage) wizard.getPages()[0]).getATexts().get("HOSTSWITCH").setText("7.5");
		((ChooseCophylogenyOptionsWizardPage) wizard.getPages()[1]).getCombos().get("FULLHOSTSWITCH").select(1);
		((ChooseCophylogenyOptionsWizardPage) wizard.getPages()[1]).getTexts().get("RANDOMCYCLES").setText("77");

		// Finishing copies the pages into the cophylogeny: host switch cost 7.5, FULLHOSTSWITCH as
		// the combo's second entry 1, and RANDOMCYCLES 77. Each one is also written as a
		// tab-separated line in the serialized text.
		assertTrue(wizard.performFinish());
		assertEquals(new BigDecimal("7.5"), cophylogeny.getCosts().get("HOSTSWITCH"));
		assertEquals("1", cophylogeny.getOptions().get("FULLHOSTSWITCH"));
		String text = new NexusSerializer().serialize(cophylogeny);
		assertTrue(text.contains("\tHOSTSWITCH\t7.5"));
		assertTrue(text.contains("\tFULLHOSTSWITCH\t1"));
		assertTrue(text.contains("\tRANDOMCYCLES\t77"));

		// an option that does not parse leaves the cophylogeny as it was
		((ChooseCophylogenyOptionsWizardPage) wizard.getPages()[1]).getTexts().get("RANDOMCYCLES").setText("many");
		assertFalse(wizard.performFinish());
		assertEquals("77", cophylogeny.getOptions().get("RANDOMCYCLES"));
		// checkOption accepts 1 for HOSTSWITCH but refuses 3.
		assertTrue(OptionsConstants.checkOption("HOSTSWITCH", "1"));
		assertFalse(OptionsConstants.checkOption("HOSTSWITCH", "3"));

		// probabilistic values chosen without moving a scale give every event an equal share
		((ChooseCophylogenyOptionsWizardPage) wizard.getPages()[1]).getTexts().get("RANDOMCYCLES").setText("77");
		// Every button on the costs page is set from its text, so only those whose text starts
		// with Use probabilistic end up selected and all other buttons are cleared.
		for (Control button : GuiTestSupport.controls(wizard.getPages()[0].getControl(), Button.class)) {
			((Button) button).setSelection(((Button) button).getText().startsWith("Use probabilistic"));
		}
		assertTrue(wizard.performFinish());
		// Equal shares put HOSTSWITCH at 0.25, compared with compareTo so that the decimal scale
		// does not matter.
		assertEquals(0, new BigDecimal("0.25").compareTo(cophylogeny.getCosts().get("HOSTSWITCH")));
	}

	@Test
	void statisticsWizardWritesARowPerRandomCycle() throws Exception {
		InputCophylogeny cophylogeny = new NexusDeserializer().deserialize(OutputCophylogenyTest.NEXUS, "test.nex");
		RunRandomCophylogenyReconstructionWizard wizard = new RunRandomCophylogenyReconstructionWizard(cophylogeny);
		wizard.addPages();
		// The first page's controls are built on the shell so that its first spinner can be set to
		// 3 and its first text field to 4.
		wizard.getPages()[0].createControl(shell);
		((Spinner) GuiTestSupport.controls(wizard.getPages()[0].getControl(), Spinner.class).get(0)).setSelection(3);
		((Text) GuiTestSupport.controls(wizard.getPages()[0].getControl(), Text.class).get(0)).setText("4");

		ByteArrayOutputStream log = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(log);
		// The header is written before the runnable runs, so it becomes the log's first line and
		// the rows follow it.
		osw.write(RunRandomCophylogenyReconstructionWizard.LOG_HEADER);
		wizard.createStatisticsRunnable(osw).run(new NullProgressMonitor());
		// Closing flushes the writer's buffer into the byte stream before it is read. The log must
		// then hold four lines: the header and three rows numbered 0, 1 and 2, each with as many
		// tab-separated fields as the header.
		osw.close();

		String[] lines = log.toString().split("\n");
		assertEquals(4, lines.length);
		for (int i = 1; i < lines.length; i++) {
			assertTrue(lines[i].startsWith((i - 1) + "\t"));
			assertEquals(lines[0].split("\t").length, lines[i].split("\t").length);
		}
	}

}
