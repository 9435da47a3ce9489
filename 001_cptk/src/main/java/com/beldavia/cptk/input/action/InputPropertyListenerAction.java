/*
 * A base class for actions that follow an input cophylogeny viewer through workbench selections
 * and react to its property changes. When a selection carries an InputCophylogenyViewer other than
 * the current one, the subclass's listener moves from the old viewer to the new one. A selection
 * that carries a node control records that node. Actions start disabled, and nothing in this class
 * enables them.
 */
package com.beldavia.cptk.input.action;

import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.input.selection.InputNodeControlSelection;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class InputPropertyListenerAction extends InputAction {
	
	/**
	 * Assigned in subclass constructors, which finish before any selection can reach the action,
	 * so it is in place when selectionChanged first installs it.
	 */
	protected IPropertyChangeListener propertyChangeListener;
	
	public InputPropertyListenerAction(String text) {
		super(text);
		setEnabled(false);
	}

	public InputPropertyListenerAction(String text, int style) {
		super(text, style);
		setEnabled(false);
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {

		this.part = part;

		// An empty selection only updates part; the last viewer and node are kept.
		if (!selection.isEmpty()) {

			if (selection instanceof CophylogenyViewerSelection) {
				// Selections from viewers that are not input viewers leave the current viewer and
				// its listener as they are.
				final CophylogenyViewer newViewer = ((CophylogenyViewerSelection) selection)
						.getCophylogenyViewer();
	
				// if actions belong to a new input viewer
				if (newViewer instanceof InputCophylogenyViewer && !newViewer.equals(viewer)) {
	
					// remove listener from old viewer
					if (viewer != null)
						viewer.removePropertyChangeListener(propertyChangeListener);
	
					// get new viewer and install listener
					viewer = newViewer;
					// The old viewer is released before the new one is attached, so the listener
					// sits on one viewer at a time and a viewer that is no longer selected cannot
					// change this action's state.
					viewer.addPropertyChangeListener(propertyChangeListener);
				}
	
			}
			
			// This test is separate from the viewer test, so one selection object can update both
			// the viewer and the node.
			if (selection instanceof InputNodeControlSelection) {
				node = ((InputNodeControlSelection)selection).getInputNodeControl();
			}

		}
	}

	/**
	 * In this class, viewer is only ever replaced by an InputCophylogenyViewer, and the cast
	 * relies on that; it returns null until one is seen.
	 */
	protected InputCophylogenyViewer getViewer() {
		return (InputCophylogenyViewer)viewer;
	}

}
