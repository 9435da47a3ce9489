/*
 * Runs reconstructions on random cophylogenies generated from the wizard's cophylogeny and logs
 * one tab-separated row per cycle. performFinish opens the log file with LOG_HEADER, runs the
 * runnable from createStatisticsRunnable in the wizard's container, then closes the log. Each
 * random data set is generated with the first page's parameters and reconstructed with the
 * original's costs and options. Any exception is logged and shown in an error dialog.
 */
package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.statistics.TreeGenerator;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * Computes the reconstructions of random data sets made from the cophylogeny and writes one row
 * per random cycle into a log file, as the command-line statistics do.
 */
public class RunRandomCophylogenyReconstructionWizard extends Wizard {

	/**
	 * The runnable writes only the RandomCycle value and its tab; the rest of each row is left to
	 * the compute call that gets the same writer.
	 */
	static final String LOG_HEADER = "RandomCycle\tCounter\tQuality\tTotalCost\tTotalEvents\tCoCost\tCoEvents\tCoProb\tCoFreq\tSoCost\tSoEvents\tSoProb\tSoFreq\tDuCost\tDuEvents\tDuProb\tDuFreq\tHsCost\tHsEvents\tHsProb\tHsFreq\tRootMapping\n";

	private InputCophylogeny cophylogeny;
	private ChooseRandomParametersWizardPage chooseRandomParametersWizardPage;
	private LogfileWizardPage logfileWizardPage;

	public RunRandomCophylogenyReconstructionWizard(InputCophylogeny cophylogeny) {

		this.cophylogeny = cophylogeny;
		this.setWindowTitle("Compute Statistics");
		this.setNeedsProgressMonitor(true);
	}

	@Override
	public void addPages() {

		this.chooseRandomParametersWizardPage = new ChooseRandomParametersWizardPage();
		this.addPage(this.chooseRandomParametersWizardPage);
		this.logfileWizardPage = new LogfileWizardPage("Statistics log file");
		this.addPage(this.logfileWizardPage);
	}

	public boolean performFinish() {

		try {
			final OutputStreamWriter osw = RunCophylogenyReconstructionWizard.openLogfile(this.logfileWizardPage, LOG_HEADER);
			// Forked and cancelable: the loop runs off the user interface thread, and a cancel
			// ends it early, after which the log is still closed with the rows written so far.
			getContainer().run(true, true, createStatisticsRunnable(osw));
			RunCophylogenyReconstructionWizard.closeLogfile(osw, this.logfileWizardPage);
		} catch (Exception e) {
			CophylogenyLogger.logError(e);
			MessageDialog.openError(getShell(), "Compute Statistics Error", "Exception while computing the statistics: " + e.getMessage());
		}
		return true;
	}

	/**
	 * Writes one row per random cycle into the log when it runs; the widgets are read here, in
	 * the user interface thread.
	 */
	IRunnableWithProgress createStatisticsRunnable(final OutputStreamWriter osw) {

		final int cycles = this.chooseRandomParametersWizardPage.getRandomCycles();
		final int method = this.chooseRandomParametersWizardPage.getRandomMethod();
		final String model = this.chooseRandomParametersWizardPage.getModel();
		final TreeGenerator treeGenerator = new TreeGenerator(this.chooseRandomParametersWizardPage.getRandom());
		return new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				monitor.beginTask("Computing " + cycles + " random reconstructions", cycles);
				try {
					// Cancel is checked only between cycles, so a cycle that has started finishes
					// its row.
					for (int i = 0; i < cycles && !monitor.isCanceled(); i++) {
						// Appending the cycle index gives each random data set its own name, e.g.
						// filename run at cycle 3 gives run3.
						InputCophylogeny randomCophylogeny = treeGenerator.getRandomInputCophylogeny(cophylogeny.getFilename() + i, cophylogeny, model,
								method);
						osw.write(i + "\t");
						new ReconstructionCophylogeny(randomCophylogeny, cophylogeny.getCosts(), cophylogeny.getOptions()).compute(osw, null, false);
						// Flushing each row keeps the finished rows in the file if a later cycle
						// fails or is canceled.
						osw.flush();
						monitor.worked(1);
					}
				} catch (IOException e) {
					// run may only throw InvocationTargetException or InterruptedException, so a
					// write error is wrapped, and the container passes it on to performFinish's
					// catch.
					throw new InvocationTargetException(e);
				}
				monitor.done();
			}
		};
	}
}
