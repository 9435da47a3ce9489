/*
 * Converts node property objects into a fixed set of label/value rows for a JFace structured
 * viewer. Input nodes give five rows, with type, label, rank and x and y position. Output nodes
 * give thirteen rows, adding host mapping, cost, and totals and direct counts for each of the four
 * event kinds. Any other input yields null. As a PropertyChangeListener, the provider refreshes
 * its viewer on every change event.
 */
package com.beldavia.cptk.common.provider;

import com.beldavia.cptk.common.model.PropertiesElement;
import com.beldavia.cptk.input.model.InputNodeProperties;
import com.beldavia.cptk.output.model.OutputNodeProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NodePropertiesContentProvider implements
		IStructuredContentProvider, PropertyChangeListener {

	/**
	 * This field is the viewer refreshed by propertyChange, and the inputChanged parameter of the
	 * same name shadows it.
	 */
	private final Viewer viewer;

	public NodePropertiesContentProvider(final Viewer viewer) {
		this.viewer = viewer;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public Object[] getElements(final Object inputElement) {

		if (inputElement instanceof InputNodeProperties) {

			InputNodeProperties nodeInfo = (InputNodeProperties) inputElement;

			PropertiesElement[] content = new PropertiesElement[5];

			content[0] = new PropertiesElement("node type", nodeInfo.getNodeType());
			content[1] = new PropertiesElement("label", nodeInfo.getLabel());
			content[2] = new PropertiesElement("rank", nodeInfo.getRank());
			content[3] = new PropertiesElement("x position", nodeInfo.getPosX());
			content[4] = new PropertiesElement("y position", nodeInfo.getPosY());

			return content;
		}

		if (inputElement instanceof OutputNodeProperties) {

			OutputNodeProperties nodeInfo = (OutputNodeProperties) inputElement;

			// The hex indices 0x0A to 0x0C are 10 to 12, so all thirteen slots from 0 to 12 are
			// filled.
			PropertiesElement[] content = new PropertiesElement[13];

			content[0] = new PropertiesElement("node type", nodeInfo.getNodeType());
			content[1] = new PropertiesElement("label", nodeInfo.getLabel());
			content[2] = new PropertiesElement("rank", nodeInfo.getRank());
			content[3] = new PropertiesElement("host mapping", nodeInfo.getHostMapping());
			content[4] = new PropertiesElement("cost", nodeInfo.getCost());
			content[5] = new PropertiesElement("cospeciations", nodeInfo.getCospeciations());
			content[6] = new PropertiesElement("sortings", nodeInfo.getSortings());
			content[7] = new PropertiesElement("duplications", nodeInfo.getDuplications());
			content[8] = new PropertiesElement("host switches", nodeInfo.getHostswitches());
			// The rows for indices 9 to 12 show the per-node direct event counts, while rows 5 to
			// 8 show the totals.
			content[9] = new PropertiesElement("direct cospeciations", nodeInfo.getCospeciationsSingle());
			content[0x0A] = new PropertiesElement("direct sortings", nodeInfo.getSortingsSingle());
			content[0x0B] = new PropertiesElement("direct duplications", nodeInfo.getDuplicationsSingle());
			content[0x0C] = new PropertiesElement("direct host switches", nodeInfo.getHostswitchesSingle());

			return content;
		}

		// Unrecognized input returns null instead of an empty array.
		return null;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		viewer.refresh();
	}
}
