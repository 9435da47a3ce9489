/*
 * Wraps a reconstruction cophylogeny as an Eclipse editor input, so an editor can be opened on it
 * and read the object back through getCophylogeny. It reports that it does not exist and supplies
 * no image, persistable element or adapter, so the workbench has nothing to save or restore for
 * it.
 */
package com.beldavia.cptk.output.editor;

import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class VisualOutputEditorInput implements IEditorInput {

	private ReconstructionCophylogeny cophylogeny;
	
	public VisualOutputEditorInput(ReconstructionCophylogeny cophylogeny) {
		setCophylogeny(cophylogeny);
	}
	
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		// Keeps only the text after the last slash of the filename, and the tooltip below does the
		// same. With no slash, lastIndexOf gives -1, so the whole name is kept: "data/a.tre"
		// becomes "R:a.tre" and "a.tre" also becomes "R:a.tre".
		return "R:"+cophylogeny.getFilename().substring(cophylogeny.getFilename().lastIndexOf("/")+1);
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "R:"+cophylogeny.getFilename().substring(cophylogeny.getFilename().lastIndexOf("/")+1);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	public void setCophylogeny(ReconstructionCophylogeny cophylogeny) {
		this.cophylogeny = cophylogeny;
	}
	
	public ReconstructionCophylogeny getCophylogeny() {
		return this.cophylogeny;
	}
}
