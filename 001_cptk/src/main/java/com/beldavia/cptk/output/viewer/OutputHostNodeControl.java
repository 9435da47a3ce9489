/*
 * Sets up controls for host tree nodes in the output viewer, using the base class's behaviour with
 * host-specific size and colours. The node width, height and four colours come from the workbench
 * preference store under the host keys, and each colour is created on the default display. init is
 * run from the base constructor, so any field declared here with an initializer would not yet hold
 * its value while init runs.
 */
package com.beldavia.cptk.output.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.output.dao.OutputHostNode;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class OutputHostNodeControl extends OutputNodeControl {

	public OutputHostNodeControl(CophylogenyViewer viewer, IPositionNode node, NodeControl parent){
		super(viewer,node,parent);
		
		
	}
	

	
	@Override
	protected void init(){
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		width = store.getInt("com.beldavia.cptk.output.viewer.name.host.nodewidth");
		height = store.getInt("com.beldavia.cptk.output.viewer.name.host.nodeheight");		
		
		foldSignColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.host.nodefoldsigncolor"));
		nodeColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.host.nodecolor"));
		nodeHighlightColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.host.nodehighlightcolor"));
		nodeOutlineColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.host.nodeoutlinecolor"));
	}

	/**
	 * Narrows the base node to the host node type; the cast fails if the control was built around
	 * any other node.
	 */
	public OutputHostNode getNode() {
		return (OutputHostNode)super.getNode();
	}


	
}
