/*
 * Shows, in a tree, the reconstructions of the output cophylogeny whose VisualOutputEditor last
 * published a selection on the workbench page. A double-click on a reconstruction recomputes that
 * cophylogeny with the reconstruction's costs. createPartControl builds the viewer, sets
 * ReconstructionContentProvider and ReconstructionLabelProvider, then registers a page selection
 * listener. Each page selection is routed to cophylogenySelectionChanged, which rebuilds, clears
 * or keeps the tree input. dispose removes the listener again.
 */
package com.beldavia.cptk.output.view;

import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.editor.VisualOutputEditor;
import com.beldavia.cptk.output.model.OutputReconstruction;
import com.beldavia.cptk.output.model.OutputReconstructions;
import com.beldavia.cptk.output.provider.ReconstructionContentProvider;
import com.beldavia.cptk.output.provider.ReconstructionLabelProvider;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The ReconstructionsView extends {@link ViewPart} for displaying all {@link OutputReconstructions} of an
 * {@link OutputCophylogeny} in a {@link TreeViewer}. An {@link IDoubleClickListener} recomputes the
 * cophylogeny with the costs of a double-clicked reconstruction. Hooked to Cophylo-selections by
 * {@link #hookCophylogenySelection()}.
 */
public class ReconstructionsView extends ViewPart
{
	public static final String			ID	= "com.beldavia.cptk.output.view.ReconstructionsView";
	private TreeViewer							viewer;
	private ISelectionListener			cophylogenySelectionListener;

	public void createPartControl(Composite parent)
	{
		// SWT.MULTI allows several rows to be selected, but the double-click handler only looks at
		// the first selected element.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		viewer.setContentProvider(new ReconstructionContentProvider(viewer));
		viewer.setLabelProvider(new ReconstructionLabelProvider());

		viewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				// get the selected elements
				if (event.getSelection() instanceof TreeSelection)
				{
					TreeSelection treeSelection = (TreeSelection)event.getSelection();

					// Double-clicking a properties row does nothing; only an OutputReconstruction
					// starts a recomputation.
					if (treeSelection.getFirstElement() instanceof OutputReconstruction)
					{
						OutputReconstruction outputReconstruction = (OutputReconstruction)treeSelection.getFirstElement();
						ReconstructionCophylogeny reconstructionCophylogeny = outputReconstruction.getReconstructionCophylogeny();
						// The costs are applied and the AUTOMATICCOSTS option is set to "0" before
						// compute runs, so the computation sees both changes.
						reconstructionCophylogeny.applyCosts(outputReconstruction.getCosts());
						reconstructionCophylogeny.getOptions().put("AUTOMATICCOSTS", "0");
						reconstructionCophylogeny.compute(null, null, true);
					}
				}
			}
		});

		// The listener is added only after the viewer exists, because its callback calls
		// viewer.setInput.
		this.hookCophylogenySelection();
	}

	private void hookCophylogenySelection()
	{
		cophylogenySelectionListener = new ISelectionListener()
		{
			public void selectionChanged(IWorkbenchPart part, ISelection selection)
			{
				cophylogenySelectionChanged(part, selection);
			}
		};

		// Registered on the page, so selections from every part arrive here, this view's own
		// included.
		getSite().getPage().addSelectionListener(cophylogenySelectionListener);
	}

	protected void cophylogenySelectionChanged(IWorkbenchPart part, ISelection selection)
	{
		// Selections from this view are ignored; without this check they would fall into the next
		// branch and clear the tree the user is clicking in.
		if (part == this)
		{
			return;
		}
		else if (!(part instanceof VisualOutputEditor))
		{
			// A selection from any part other than the output editor, such as another view,
			// empties the tree.
			viewer.setInput(null);
		}
		else if (selection.isEmpty())
		{
			// An empty selection from the editor keeps the current tree.
			return;
		}
		else if (selection instanceof CophylogenyViewerSelection)
		{
			CophylogenyViewerSelection cophylogenySelection = (CophylogenyViewerSelection)selection;

			// A viewer holding another kind of cophylogeny leaves the tree as it was.
			if (cophylogenySelection.getCophylogenyViewer().getCophylogeny() instanceof OutputCophylogeny)
			{
				OutputCophylogeny outputCophylogeny = (OutputCophylogeny)cophylogenySelection.getCophylogenyViewer()
						.getCophylogeny();

				// A new root object is built on every matching selection, so repeated selections
				// rebuild the tree from the current cophylogeny.
				OutputReconstructions outputReconstructions = new OutputReconstructions(outputCophylogeny);
				viewer.setInput(outputReconstructions);
			}
		}
	}

	@Override
	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose()
	{
		// The listener is still null if createPartControl never ran, and removal is skipped in
		// that case.
		if (cophylogenySelectionListener != null)
		{
			getSite().getPage().removeSelectionListener(cophylogenySelectionListener);
		}
		super.dispose();
	}
}
