/*
 * Drives an output viewer on a test shell, built over a computed reconstruction of
 * OutputCophylogenyTest.NEXUS. The tests cover stepping between reconstructions, reading line
 * widths from the preference store, changing a label through a dialog with undo, and folding a
 * node. Each test gets a fresh shell, reconstruction, output cophylogeny and viewer, and the shell
 * is disposed afterwards.
 */
package com.beldavia.cptk.common.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.GuiTestSupport;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.output.action.EditFoldNodeAction;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.dao.OutputCophylogenyTest;
import com.beldavia.cptk.output.dao.OutputNode;
import com.beldavia.cptk.output.operation.EditChangeLabelOperation;
import com.beldavia.cptk.output.preferences.OutputPreferenceConstants;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.output.viewer.OutputNodeControl;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The reconstruction editor's viewer, without the workbench.
 */
class OutputViewerTest {

	private Shell shell;
	private OutputCophylogeny cophylogeny;
	private OutputCophylogenyViewer viewer;

	@BeforeEach
	void openViewer() throws Exception {
		shell = GuiTestSupport.createShell();
		// The reconstruction is computed before the output cophylogeny is built over it, as in
		// every test here that builds an OutputCophylogeny.
		ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(new NexusDeserializer().deserialize(OutputCophylogenyTest.NEXUS, "test.nex"));
		reconstructionCophylogeny.compute(null);
		cophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
		viewer = new OutputCophylogenyViewer(shell, cophylogeny, "test.nex");
	}

	@AfterEach
	void closeViewer() {
		shell.dispose();
	}

	/**
	 * Follows Proot to its second child Pcd and then to that node's second child ParaD, the
	 * parasite on both HostD and HostE. It returns the host that the currently shown
	 * reconstruction maps ParaD to.
	 */
	private String getParaDHost() {
		return cophylogeny.getParasiteRoot().getChildren().get(1).getChildren().get(1).getHostMapping();
	}

	@Test
	void stepsThroughTheValidReconstructions() {
		// Only ParaD's host is checked at each step. It is HostD at the start, HostE after one and
		// after two forward steps, and HostD after stepping back. Choosing numbers 1 and 2 both
		// give HostE, and the cophylogeny stays valid throughout.
		assertEquals("HostD", getParaDHost());

		viewer.showNextReconstruction();
		assertEquals("HostE", getParaDHost());
		viewer.showNextReconstruction();
		assertEquals("HostE", getParaDHost());

		viewer.showPreviousReconstruction();
		assertEquals("HostD", getParaDHost());

		viewer.showChoosenReconstruction(1);
		assertEquals("HostE", getParaDHost());
		viewer.showChoosenReconstruction(2);
		assertEquals("HostE", getParaDHost());
		assertTrue(cophylogeny.isValid());
	}

	@Test
	void drawsWithTheValuesSetUnderThePreferencePagesKeys() {
		// The store is shared with every later viewer and test, so both line widths are reset to
		// their default constants in finally.
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		try {
			// an open viewer takes the change, a new one reads it
			store.setValue(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_LINEWIDTH, 5);
			assertEquals(5, viewer.hostLineWidth);
			store.setValue(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_LINEWIDTH, 4);
			// A viewer opened after the change reads both stored widths at construction: 5 for
			// hosts and 4 for parasites.
			OutputCophylogenyViewer opened = new OutputCophylogenyViewer(shell, cophylogeny, "test.nex");
			assertEquals(5, opened.hostLineWidth);
			assertEquals(4, opened.parasiteLineWidth);
		} finally {
			store.setValue(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_HOST_LINEWIDTH, OutputPreferenceConstants.OUTPUT_VIEWER_HOST_LINEWIDTH);
			store.setValue(OutputPreferenceConstants.OUTPUT_VIEWER_NAME_PARASITE_LINEWIDTH, OutputPreferenceConstants.OUTPUT_VIEWER_PARASITE_LINEWIDTH);
		}
	}

	@Test
	void changesALabelAndUndoes() throws Exception {
		OutputNode hab = cophylogeny.getHostRoot().getChildren().get(0);
		EditChangeLabelOperation operation = new EditChangeLabelOperation(viewer, hab);

		// The answer HostAB is arranged before execute, which opens the label dialog that receives
		// it.
		GuiTestSupport.finishNextDialog("HostAB");
		operation.execute(null, null);
		assertEquals("HostAB", hab.getLabel());
		assertTrue(viewer.isDirty());

		// Undo restores the label read from the file, Hab.
		operation.undo(null, null);
		assertEquals("Hab", hab.getLabel());

		// a label another node holds is refused: the dialog stays until cancelled
		assertFalse(cophylogeny.checkNodeLabel("HostA", hab));
	}

	@Test
	void foldingANodeHidesItsSubtree() {
		// The control for Hab, the host root's first child. Running the fold action once hides
		// each of its child controls, and running it again shows them.
		OutputNodeControl hab = (OutputNodeControl) viewer.getNodeControlByINode(cophylogeny.getHostRoot().getChildren().get(0));

		new EditFoldNodeAction(viewer, hab).run();
		for (NodeControl child : hab.getChildNodeControls()) {
			assertFalse(child.getVisible());
		}

		new EditFoldNodeAction(viewer, hab).run();
		for (NodeControl child : hab.getChildNodeControls()) {
			assertTrue(child.getVisible());
		}
	}

}
