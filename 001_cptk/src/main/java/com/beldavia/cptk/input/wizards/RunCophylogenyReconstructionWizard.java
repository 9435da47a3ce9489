/*
 * Lets the inherited properties pages edit a separate InputCophylogeny that holds copies of the
 * costs and options. On finish it builds a ReconstructionCophylogeny from the real cophylogeny and
 * those edited settings. The computation runs through the wizard container with a progress monitor
 * and writes to the log file when the extra page names one. Errors during setup or computation are
 * logged and shown in a dialog.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Computes a reconstruction of the cophylogeny with the costs and options chosen on the pages of
 * the properties wizard, which here change a copy only, and opens the result in the
 * reconstruction editor. The log file is optional: without one nothing is written.
 */
public class RunCophylogenyReconstructionWizard extends ChangeCophylogenyPropertiesWizard {

	private InputCophylogeny cophylogeny;
	private InputCophylogeny properties;
	private LogfileWizardPage logfileWizardPage;

	public RunCophylogenyReconstructionWizard(InputCophylogeny cophylogeny) {

		// The properties object carries only the same filename; the private constructor fills it
		// with copies of the costs and options.
		this(cophylogeny, new InputCophylogeny(cophylogeny.getFilename()));
	}

	private RunCophylogenyReconstructionWizard(InputCophylogeny cophylogeny, InputCophylogeny properties) {

		super(properties);
		this.cophylogeny = cophylogeny;
		this.properties = properties;
		properties.setCosts(cophylogeny.getCosts().copy());
		properties.setOptions(new HashMap<String, String>(cophylogeny.getOptions()));
		this.setWindowTitle("Compute Reconstruction");
		// Needed so the container shows a progress bar for getContainer().run.
		this.setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {

		super.addPages();
		this.logfileWizardPage = new LogfileWizardPage("Log file (optional)");
		this.addPage(this.logfileWizardPage);
	}

	@Override
	public boolean canFinish() {

		// Only the first two pages must be complete; the log page may be left empty.
		return getPages()[0].isPageComplete() && getPages()[1].isPageComplete();
	}

	public boolean performFinish() {

		if (!super.performFinish()) {
			return false;
		}
		try {
			final OutputStreamWriter osw = openLogfile(this.logfileWizardPage,
					"Counter\tQuality\tTotalCost\tTotalEvents\tCoCost\tCoEvents\tCoProb\tCoFreq\tSoCost\tSoEvents\tSoProb\tSoFreq\tDuCost\tDuEvents\tDuProb\tDuFreq\tHsCost\tHsEvents\tHsProb\tHsFreq\tRootMapping\n");
			// the reconstruction indexes the nodes by their numbers
			this.cophylogeny.recountAndRenumber();
			final ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(this.cophylogeny, this.properties.getCosts(),
					this.properties.getOptions());
			// Passing true for fork runs compute outside the UI thread, and passing true for
			// cancelable offers a Cancel button that sets the monitor's cancel flag; osw may be
			// null here.
			getContainer().run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					monitor.beginTask("Computing reconstruction", 100);
					reconstructionCophylogeny.compute(osw, monitor, true);
					monitor.done();
				}
			});
			closeLogfile(osw, this.logfileWizardPage);
		} catch (Exception e) {
			CophylogenyLogger.logError(e);
			MessageDialog.openError(getShell(), "Compute Reconstruction Error", "Exception while computing the reconstruction: " + e.getMessage());
		}
		// Returns true even after an error, so the dialog closes in either case.
		return true;
	}

	/**
	 * Creates the page's file and opens it with the header line; null when the page names no
	 * file.
	 */
	static OutputStreamWriter openLogfile(LogfileWizardPage page, String header) throws IOException {

		if (!page.isPageComplete()) {
			return null;
		}
		IFile file = page.createNewFile();
		if (file == null) {
			return null;
		}
		// Writes straight to the file's location on disk, outside the workspace API.
		OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file.getLocation().toFile()));
		osw.write(header);
		return osw;
	}

	static void closeLogfile(OutputStreamWriter osw, LogfileWizardPage page) throws IOException, CoreException {

		if (osw != null) {
			osw.close();
			// The refresh lets the workspace notice content written outside it; DEPTH_ZERO limits
			// it to the file itself.
			page.createNewFile().refreshLocal(IResource.DEPTH_ZERO, null);
		}
	}
}
