package com.beldavia.cptk.input.wizards;

import com.beldavia.cptk.input.editor.MultiPageInputEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

/**
 * File &gt; New wizard that creates the file of its page and opens it in the cophylogeny editor;
 * the random files' wizards add other pages.
 */
public class NewNexusFileWizard extends Wizard implements INewWizard {

	private IWorkbench workbench;
	protected IStructuredSelection selection;
	protected WizardNewFileCreationPage page;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		// Subclasses put their own first page into this field, since performFinish creates the
		// file through it.
		this.page = new NewNexusFileWizardPage(this.selection);
		this.addPage(this.page);
	}

	public boolean performFinish() {
		IFile file = this.page.createNewFile();
		// Returning false keeps the wizard open when no file was created.
		if (file == null) {
			return false;
		}
		try {
			// Any failure to open the editor is ignored; Finish still succeeds and the dialog
			// closes.
			IDE.openEditor(this.workbench.getActiveWorkbenchWindow().getActivePage(), file, MultiPageInputEditor.ID);
		} catch (PartInitException e) {
			// the file exists all the same
		}
		return true;
	}
}
