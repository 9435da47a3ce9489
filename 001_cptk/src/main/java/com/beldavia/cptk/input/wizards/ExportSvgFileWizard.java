/*
 * Export wizard with a single SVG export page. init creates the page from the workbench selection,
 * addPages registers it, and performFinish hands the finish step to that page. Because the page
 * exists only after init, init must run before addPages or performFinish.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.viewer.CophylogenyViewer;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ExportSvgFileWizard extends Wizard implements IExportWizard {
	static Logger logger = Logger.getLogger(ExportSvgFileWizard.class);

	ExportSvgFileWizardPage mainPage;

	CophylogenyViewer viewer;

	/**
	 * Constructs a new ExportSvgFileWizard.
	 */
	public ExportSvgFileWizard() {
	}

	public ExportSvgFileWizard(CophylogenyViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// The page's result decides whether the wizard closes: true closes it, false keeps it
		// open.
		return mainPage.finish();
	}

	/**
	 * @see org.eclipse.ui.IExportWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle("File Export Wizard");
		setNeedsProgressMonitor(true);
		// The page is created here rather than in a constructor, so addPages depends on init
		// having run first.
		mainPage = new ExportSvgFileWizardPage("Export SVG File", selection);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages() {
		super.addPages();
		addPage(mainPage);
	}
}
