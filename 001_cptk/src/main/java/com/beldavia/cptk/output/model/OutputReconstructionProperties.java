/*
 * A leaf row holding one name/value pair of an OutputReconstruction. It points back to that
 * reconstruction as its parent and never has children.
 */
package com.beldavia.cptk.output.model;

import com.beldavia.cptk.common.model.PropertiesElement;

public class OutputReconstructionProperties extends PropertiesElement {

	private OutputReconstruction reconstruction;

	public OutputReconstructionProperties(OutputReconstruction reconstruction, String name, String value) {
		super(name, value);
		this.reconstruction = reconstruction;
	}

	/**
	 * A leaf has no children, so this returns null rather than an empty array, and hasChildren
	 * returns false.
	 */
	public Object[] getChildren() {
		return null;
	}

	public Object getParent() {
		return reconstruction;
	}

	public boolean hasChildren() {
		return false;
	}
}
