package com.beldavia.cptk.common.wizards;

import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Wizard page selecting the file the SVG data is written to
 * 
 */
public class ExportSvgFileWizardPage extends WizardNewFileCreationPage {

	// drawing areas
	private CophylogenyViewer viewer;

	/**
	 * Constructor.
	 * 
	 * @param viewer
	 *            the cophylogeny viewer rendering the svg file
	 * @param selection
	 *            the current selection
	 */
	public ExportSvgFileWizardPage(CophylogenyViewer viewer,
			IStructuredSelection selection) {
		// This name identifies the page within the wizard.
		super("WizardExportSvgFileCreationPage", selection);
		setTitle("Select SVG File");
		setDescription("Specify a file to where the svg data should be saved.");
		// The page expects file names with the svg extension.
		setFileExtension("svg");
		this.viewer = viewer;
	}

	/**
	 * @see org.eclipse.ui.dialogs.WizardNewFileCreationPage#getInitialContents()
	 */
	protected InputStream getInitialContents() {
		// The SVG is built in memory. createNewFile then writes the returned stream as the file
		// content.
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();

		try {
			// Get a DOMImplementation.
			DOMImplementation domImpl = GenericDOMImplementation
					.getDOMImplementation();

			// Create an instance of org.w3c.dom.Document.
			Document document = domImpl.createDocument(
					"http://www.w3.org/2000/svg", "svg", null);

			// Create an instance of the SVG Generator.
			SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
			// The canvas takes the viewer's minimum width and height after normalize, so the
			// canvas is sized to that full extent.
			svgGenerator.setSVGCanvasSize(new Dimension(viewer.normalize(viewer
					.getMinWidth()), viewer.normalize(viewer.getMinHeight())));

			viewer.paintContent(svgGenerator);

			// The writer uses UTF-8, as SVG is read. The flag makes Batik write styles as CSS.
			// Closing the writer flushes it into the byte buffer before toByteArray.
			OutputStreamWriter osw = new OutputStreamWriter(stream, "UTF-8");
			svgGenerator.stream(osw, true);
			osw.close();
		} catch (Exception e) {
			// A failure is only logged. Whatever was buffered so far, possibly nothing, still
			// becomes the file content.
			CophylogenyLogger.logError("Could not convert file to SVG.", e);
		}

		return new ByteArrayInputStream(stream.toByteArray());
	}
}
