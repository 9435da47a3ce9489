package com.beldavia.cptk.common.wizards;

import com.beldavia.cptk.common.viewer.CophylogenyViewer;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard exporting the content of a cophylogeny viewer to an SVG file.
 * 
 */
public class ExportSvgFileWizard extends Wizard {

	// drawing areas
	private CophylogenyViewer viewer;

	// gui elements
	private ExportSvgFileWizardPage page;

	/**
	 * Constructor
	 * 
	 * @param viewer
	 *            the cophylogeny viewer whose content is exported
	 */
	public ExportSvgFileWizard(CophylogenyViewer viewer) {
		this.viewer = viewer;
		// The wizard dialog shows a progress monitor while the page creates the file.
		setNeedsProgressMonitor(true);
	}

	/*
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		// The page uses a structured selection to preset the target container; any other
		// selection, such as a text selection, presets nothing.
		ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getSelectionService().getSelection();
		IStructuredSelection currentSelection = selection instanceof IStructuredSelection
				? (IStructuredSelection) selection : StructuredSelection.EMPTY;
		page = new ExportSvgFileWizardPage(viewer, currentSelection);
		addPage(page);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// The page's createNewFile writes what getInitialContents returns. The wizard stays open
		// when no file was created.
		return page.createNewFile() != null;
	}
}
