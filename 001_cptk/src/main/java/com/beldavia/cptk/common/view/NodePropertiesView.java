/*
 * Shows the properties of the node selected in an input or output viewer as a Property/Value table
 * in an Eclipse view. A page-wide selection listener, registered at the end of createPartControl
 * and removed in dispose, passes each event to nodeSelectionChanged. Unlike the cophylogeny view,
 * every selection not made in this view replaces or clears the table, whatever part sends it.
 */
package com.beldavia.cptk.common.view;

import com.beldavia.cptk.common.provider.NodePropertiesContentProvider;
import com.beldavia.cptk.common.provider.NodePropertiesLabelProvider;
import com.beldavia.cptk.input.model.InputNodeProperties;
import com.beldavia.cptk.input.selection.InputNodeControlSelection;
import com.beldavia.cptk.input.viewer.InputNodeControl;
import com.beldavia.cptk.output.model.OutputNodeProperties;
import com.beldavia.cptk.output.selection.OutputNodeControlSelection;
import com.beldavia.cptk.output.viewer.OutputNodeControl;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class NodePropertiesView extends ViewPart {

	public final static String ID = "com.beldavia.cptk.common.view.NodePropertiesView";

	private TableViewer viewer;

	private TableColumn nameColumn;

	private TableColumn valueColumn;

	private ISelectionListener nodeSelectionListener;

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		Table table = viewer.getTable();
		
		nameColumn = new TableColumn(table, SWT.LEFT);
		nameColumn.setText("Property");
		nameColumn.setWidth(150);
		
		valueColumn = new TableColumn(table, SWT.LEFT);
		valueColumn.setText("Value");
		valueColumn.setWidth(300);
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		viewer.setContentProvider(new NodePropertiesContentProvider(viewer));
		viewer.setLabelProvider(new NodePropertiesLabelProvider());

		// Registered last because the listener calls setInput on the viewer built above.
		hookNodeSelection();
	}

	/**
	 * Hooks listeners
	 */
	private void hookNodeSelection() {

		nodeSelectionListener = new ISelectionListener() {

					public void selectionChanged(IWorkbenchPart part,
							ISelection selection) {
						nodeSelectionChanged(part, selection);
					}
				};
		
		// Kept in a field so dispose removes the same listener instance.
		getSite().getPage().addSelectionListener(nodeSelectionListener);

	}

	/**
	 * This is the callback method to react to node selections.
	 * 
	 * @param part
	 *            the selected part
	 * @param selection
	 *            the selection or null
	 */
	protected void nodeSelectionChanged(IWorkbenchPart part, ISelection selection) {

		// currently there is no need to react to selections from this view
		if (part == this) {
			// Returning keeps the current table content when this view's own rows are selected.
			return;
		}

		// react to InputNodeControlSelections
		if (selection instanceof InputNodeControlSelection) {
			InputNodeControl nodeControl = ((InputNodeControlSelection) selection).getInputNodeControl();
			// A node selection carrying no control empties the table instead of leaving stale
			// properties.
			if(nodeControl == null){
				viewer.setInput(null);
				return;
			}
			// Wraps the control's node in a new properties model per event and makes it the
			// table's input.
			InputNodeProperties nodeInfo = new InputNodeProperties(nodeControl.getNode());
			viewer.setInput(nodeInfo);
		}

		// react to OutputNodeControl selections
		else if (selection instanceof OutputNodeControlSelection) {
			OutputNodeControl nodeControl = ((OutputNodeControlSelection) selection).getOutputNodeControl();
			if(nodeControl == null){
				viewer.setInput(null);
				return;
			}
			// Same as the input case, but for output nodes.
			OutputNodeProperties nodeInfo = new OutputNodeProperties(nodeControl.getNode());
			viewer.setInput(nodeInfo);
		}

		else {
			// Any other selection, including a CophylogenyViewerSelection, empties the table.
			viewer.setInput(null);
		}

	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
	@Override
	public void dispose() {
		if (nodeSelectionListener != null) {
			 // Must be the instance added in hookNodeSelection, or the page keeps notifying a
			 // disposed view.
			 getSite().getPage().removeSelectionListener(nodeSelectionListener);
		}
		
		super.dispose();
	}

}
