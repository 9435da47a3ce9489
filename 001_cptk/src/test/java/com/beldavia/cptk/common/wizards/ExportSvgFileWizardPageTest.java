package com.beldavia.cptk.common.wizards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.GuiTestSupport;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.dao.OutputCophylogenyTest;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The SVG that Export SVG writes into the new file: the viewer paints into batik's SVGGraphics2D.
 * Creating the file in the workspace needs the running workbench.
 */
class ExportSvgFileWizardPageTest {

	/**
	 * Each label is matched as the whole content of a text element, so a longer label that
	 * contains it does not count. Edges must appear as line elements.
	 */
	@Test
	void svgHoldsTheLeafLabelsAndTheLines() throws Exception {
		Shell shell = GuiTestSupport.createShell();
		// hidden nodes have no edges, and a node is hidden while its shell is
		shell.open();
		try {
			ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(new NexusDeserializer().deserialize(OutputCophylogenyTest.NEXUS, "test.nex"));
			reconstructionCophylogeny.compute(null);
			OutputCophylogenyViewer viewer = new OutputCophylogenyViewer(shell, new OutputCophylogeny(reconstructionCophylogeny), "test.nex");

			// The page renders the open viewer. Only the bytes the new file would hold are read,
			// decoded in the default charset.
			String svg = new String(new ExportSvgFileWizardPage(viewer, StructuredSelection.EMPTY).getInitialContents().readAllBytes());
			for (String label : new String[] { "HostA", "HostE", "ParaA", "ParaD" }) {
				assertTrue(svg.contains(">" + label + "</text"), label);
			}
			assertTrue(svg.contains("<line "));
		} finally {
			shell.dispose();
		}
	}

}
