/*
 * Shows the properties of the cophylogeny selected in an input or output editor as a two-column
 * Property/Value table in an Eclipse view. createPartControl builds the table, installs the
 * content and label providers and then registers a listener on the workbench page. Every selection
 * event from the page goes through cophylogenySelectionChanged, which clears the table, leaves it
 * unchanged or sets a new properties model as its input. dispose removes that same listener before
 * the view is torn down.
 */
package com.beldavia.cptk.common.view;

import com.beldavia.cptk.common.provider.CophylogenyPropertiesContentProvider;
import com.beldavia.cptk.common.provider.CophylogenyPropertiesLabelProvider;
import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.editor.MultiPageInputEditor;
import com.beldavia.cptk.input.editor.VisualInputEditor;
import com.beldavia.cptk.input.model.InputCophylogenyProperties;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.editor.VisualOutputEditor;
import com.beldavia.cptk.output.model.OutputCophylogenyProperties;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class CophylogenyPropertiesView extends ViewPart {

	public final static String ID = "com.beldavia.cptk.common.view.CophylogenyPropertiesView";

	private TableViewer viewer;

	private TableColumn nameColumn;

	private TableColumn valueColumn;

	private ISelectionListener cophylogenySelectionListener;

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {

		// Rows can be multi-selected and are highlighted across both columns, with horizontal and
		// vertical scroll bars.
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

		viewer.setContentProvider(new CophylogenyPropertiesContentProvider(viewer));
		viewer.setLabelProvider(new CophylogenyPropertiesLabelProvider());

		// Hooked only after the viewer exists, since the listener calls setInput on it.
		hookCophylogenySelection();
	}

	/**
	 * Hooks listeners
	 */
	private void hookCophylogenySelection() {

		cophylogenySelectionListener = new ISelectionListener() {

			public void selectionChanged(IWorkbenchPart part,
					ISelection selection) {
				cophylogenySelectionChanged(part, selection);
			}
		};
		
		// Page-wide, so selections from every part on this page arrive here; the listener is kept
		// in a field so dispose can remove that same instance.
		getSite().getPage().addSelectionListener(cophylogenySelectionListener);

	}

	/**
	 * This is the callback method to react to cophylogeny selections.
	 * 
	 * @param part
	 *            the selected part
	 * @param selection
	 *            the selection or null
	 */
	protected void cophylogenySelectionChanged(IWorkbenchPart part, ISelection selection) {

		// currently there is no need to react to selections from this view
		if (part == this) {
			// Returning keeps whatever the table already shows.
			return;
		}
		
		// only react on selections of the VisualEditor
		if (!(part instanceof MultiPageInputEditor) && !(part instanceof VisualOutputEditor)) {
			// Any part other than the two editor types empties the table.
			viewer.setInput(null);
			return;
		}

		// only react on selections of the InputVisualEditor
		else if (part instanceof MultiPageInputEditor && !(((MultiPageInputEditor) part).getSelectedPage() instanceof VisualInputEditor)) {
			// A multi-page input editor feeds this view only while its visual page is active; its
			// other pages empty the table.
			viewer.setInput(null);
			return;
		}

		// An empty or differently typed selection from one of the editors leaves the previous
		// properties showing.
		if (!selection.isEmpty() && selection instanceof CophylogenyViewerSelection) {
			CophylogenyViewerSelection cophylogenySelection = (CophylogenyViewerSelection) selection;

			// handle Input cophylogenies
			if (cophylogenySelection.getCophylogenyViewer().getCophylogeny() instanceof InputCophylogeny) {
				// A new properties model is built for each event and becomes the table's input; a
				// cophylogeny of neither type leaves the table unchanged.
				InputCophylogenyProperties cophylogenyInfo = new InputCophylogenyProperties(
						(InputCophylogeny) cophylogenySelection.getCophylogenyViewer().getCophylogeny());
				viewer.setInput(cophylogenyInfo);
			}

			// handle output cophylogenies
			else if (cophylogenySelection.getCophylogenyViewer().getCophylogeny() instanceof OutputCophylogeny) {
				OutputCophylogenyProperties cophylogenyInfo = new OutputCophylogenyProperties(
						(OutputCophylogeny) cophylogenySelection.getCophylogenyViewer().getCophylogeny());
				viewer.setInput(cophylogenyInfo);
			}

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
		if (cophylogenySelectionListener != null) {
			 // Without this the page would keep calling into a disposed viewer.
			 getSite().getPage().removeSelectionListener(cophylogenySelectionListener);
		}
		
		super.dispose();
	}

}
