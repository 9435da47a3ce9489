/*
 * Shows an output cophylogeny in a workbench editor. createPartControl copies the input's
 * cophylogeny into an OutputCophylogeny, builds an OutputCophylogenyViewer around it, makes the
 * viewer the site's selection provider and listens to its DIRTY property. It then creates the
 * editor's own action instances, registers each with the page as a selection listener, and builds
 * a node context menu and a viewer context menu that both draw on those action lists. dispose
 * unregisters the same lists. The remaining public methods delegate to the viewer, which stays
 * null when the input is not a VisualOutputEditorInput or when setup throws.
 */
package com.beldavia.cptk.output.editor;

import com.beldavia.cptk.common.action.CommonAction;
import com.beldavia.cptk.common.action.CophylogenyViewerActionFactory;
import com.beldavia.cptk.output.action.OutputAction;
import com.beldavia.cptk.output.action.OutputCophylogenyViewerActionFactory;
import com.beldavia.cptk.output.action.OutputNodeControlActionFactory;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.viewer.OutputCophylogenyViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.texteditor.InfoForm;

/**
 * This class represents the {@link OutputCophylogeny} editor.
 * 
 */
public class VisualOutputEditor extends EditorPart {
	public static final String ID = "com.beldavia.cptk.output.editor.VisualOutputEditor";

	/**
	 * Set in createPartControl. It is null before that, and stays null if the input is of another
	 * type or setup throws. setFocus checks for null; the other delegating methods assume the
	 * viewer is set.
	 */
	private OutputCophylogenyViewer outputCophylogenyViewer;

	/**
	 * Last dirty state seen, updated from the viewer's DIRTY events and by setDirty. Both paths
	 * fire PROP_DIRTY only when the value actually changes.
	 */
	private boolean dirty = false;

	/**
	 * Each list below holds this editor's own action instances. createActions fills them, the
	 * context menus show them and dispose unregisters them. The action bar contributor keeps a
	 * separate set for the main menu and tool bar.
	 */
	private List<CommonAction> exportActions = new ArrayList<CommonAction>();

	private List<OutputAction> nodeActions = new ArrayList<OutputAction>();

	private List<CommonAction> zoomActions = new ArrayList<CommonAction>();

	private List<OutputAction> selectEditModeActions = new ArrayList<OutputAction>();

	private List<CommonAction> nodesActions = new ArrayList<CommonAction>();

	private List<CommonAction> treeActions = new ArrayList<CommonAction>();

	private List<OutputAction> reconstructionActions = new ArrayList<OutputAction>();

	public VisualOutputEditor() {
		super();
		outputCophylogenyViewer = null;
	}

	/**
	 * A VisualOutputEditorInput supplies the tab title through its name; any other input falls
	 * back to the workbench default.
	 */
	public String getTitle() {
		if (getEditorInput() instanceof VisualOutputEditorInput) {
			return ((VisualOutputEditorInput) getEditorInput()).getName();
		} else {
			return super.getTitle();
		}
	}

	/**
	 * Follows the same rule as getTitle, so the title and the part name always match.
	 */
	public String getPartName() {
		if (getEditorInput() instanceof VisualOutputEditorInput) {
			return ((VisualOutputEditorInput) getEditorInput()).getName();
		} else {
			return super.getPartName();
		}
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	/**
	 * Only stores the site and the input. The viewer and actions are built later in
	 * createPartControl, which reads the input back through getEditorInput.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Creates the {@link OutputCophylogeny} editor part control.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public void createPartControl(Composite parent) {
		// Any exception during setup is caught below, and its message is shown in an InfoForm in
		// place of the viewer, so the editor still opens.
		try {
			if (getEditorInput() instanceof VisualOutputEditorInput) {
				VisualOutputEditorInput input = (VisualOutputEditorInput) getEditorInput();
				// Wraps the input's cophylogeny in a new OutputCophylogeny before handing it to
				// the viewer.
				OutputCophylogeny cophylogeny = new OutputCophylogeny(
						input.getCophylogeny());
				outputCophylogenyViewer = new OutputCophylogenyViewer(parent,
						cophylogeny, getEditorInput().getName());
				// Making the viewer the selection provider lets page-wide selection listeners,
				// including the actions created below, see node selections. The action bar
				// contributor also finds the viewer and its undo context through this provider.
				getSite().setSelectionProvider(outputCophylogenyViewer);

				outputCophylogenyViewer
						.addPropertyChangeListener(new IPropertyChangeListener() {
							// Only DIRTY events are handled, and their new value must be a Boolean
							// or the cast throws. PROP_DIRTY fires only on a real change: false
							// followed by true fires once, and a repeated true fires nothing.
							public void propertyChange(PropertyChangeEvent event) {
								if (event.getProperty().equals("DIRTY")) {
									if (!isDirty()) {
										if (dirty != ((Boolean) event
												.getNewValue()).booleanValue()) {
											dirty = ((Boolean) event
													.getNewValue())
													.booleanValue();
											firePropertyChange(PROP_DIRTY);
										}
									}
								}
							}
						});

				// Actions must exist before the context menus list them. The menus read the lists
				// again each time they are shown.
				createActions();

				createNodeContextMenu();
				createViewerContextMenu();

				getSite().setSelectionProvider(outputCophylogenyViewer);

				ISelectionService service = getSite()
						.getService(ISelectionService.class);

				service.addSelectionListener(new ISelectionListener() {

					public void selectionChanged(IWorkbenchPart part,
							ISelection selection) {
					}
				});

			}

		} catch (Exception e) {
			// Shows the exception message inside the parent composite in place of the viewer.
			InfoForm infoForm = new InfoForm(parent);
			infoForm.setInfo(e.getMessage());
		}
	}

	/**
	 * Creates editor actions.
	 */
	private void createActions() {
		// Each group below is created by its factory and registered with the page as a selection
		// listener, so it can follow the current selection. It is then stored in its list in the
		// order the context menus display it.
		CophylogenyViewerActionFactory[] exportActionsToCreate = new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.PRINT,
				CophylogenyViewerActionFactory.EXPORT_SVG };
		CophylogenyViewerActionFactory[] zoomActionsToCreate = new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.ZOOM_RESET,
				CophylogenyViewerActionFactory.ZOOM_IN,
				CophylogenyViewerActionFactory.ZOOM_OUT };
		OutputCophylogenyViewerActionFactory[] selectEditModeActionsToCreate = new OutputCophylogenyViewerActionFactory[] {
				OutputCophylogenyViewerActionFactory.SELECT_FOLD_NODE,
				OutputCophylogenyViewerActionFactory.SELECT_CHANGE_LABEL };
		CophylogenyViewerActionFactory[] nodesActionsToCreate = new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.SHOW_HOST_LABELS,
				CophylogenyViewerActionFactory.SHOW_PARASITE_LABELS,
				CophylogenyViewerActionFactory.SHOW_RANK_LABELS };
		CophylogenyViewerActionFactory[] treeActionsToCreate = new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.FLIP_HORIZONTAL,
				CophylogenyViewerActionFactory.FLIP_VERTICAL,
				CophylogenyViewerActionFactory.ROTATE_LEFT,
				CophylogenyViewerActionFactory.ROTATE_RIGHT };
		OutputCophylogenyViewerActionFactory[] reconstructionActionsToCreate = new OutputCophylogenyViewerActionFactory[] {
				OutputCophylogenyViewerActionFactory.RECONSTRUCTION_PREVIOUS,
				OutputCophylogenyViewerActionFactory.RECONSTRUCTION_NEXT,
				OutputCophylogenyViewerActionFactory.RECONSTRUCTION_CHOOSE };

		OutputNodeControlActionFactory[] nodeActionsToCreate = new OutputNodeControlActionFactory[] {
				OutputNodeControlActionFactory.FOLD_NODE,
				OutputNodeControlActionFactory.CHANGE_LABEL };

		for (OutputNodeControlActionFactory factory : nodeActionsToCreate) {
			OutputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			nodeActions.add(action);
		}

		for (CophylogenyViewerActionFactory factory : exportActionsToCreate) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			exportActions.add(action);
		}
		for (CophylogenyViewerActionFactory factory : zoomActionsToCreate) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			zoomActions.add(action);
		}
		for (OutputCophylogenyViewerActionFactory factory : selectEditModeActionsToCreate) {
			OutputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			selectEditModeActions.add(action);
		}
		for (CophylogenyViewerActionFactory factory : nodesActionsToCreate) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			nodesActions.add(action);
		}
		for (CophylogenyViewerActionFactory factory : treeActionsToCreate) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			treeActions.add(action);
		}
		for (OutputCophylogenyViewerActionFactory factory : reconstructionActionsToCreate) {
			OutputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			reconstructionActions.add(action);
		}
	}

	private void createNodeContextMenu() {
		// setRemoveAllWhenShown empties the menu before each showing. The listener then refills
		// it, so enabled states follow the selection at that moment.
		MenuManager menuManager = new MenuManager("#NodePopupMenu");
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillNodeContextMenu(manager);
			}
		});
		// The menu is created on the viewer control and handed to the viewer as its node menu.
		Menu menu = menuManager.createContextMenu(outputCophylogenyViewer);

		outputCophylogenyViewer.setNodeContextMenu(menu);
		// Registering with the site lets other contributions be inserted into the "additions"
		// group that the fill method appends.
		getSite().registerContextMenu(menuManager, outputCophylogenyViewer);
	}

	private void createViewerContextMenu() {
		// Built the same way as the node menu, but installed as the viewer's general menu.
		MenuManager menuManager = new MenuManager("#ViewerPopupMenu");
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillViewerContextMenu(manager);
			}
		});
		Menu menu = menuManager.createContextMenu(outputCophylogenyViewer);
		outputCophylogenyViewer.setViewerMenu(menu);
		getSite().registerContextMenu(menuManager, outputCophylogenyViewer);
	}

	private void fillNodeContextMenu(IMenuManager menuManager) {
		// Node actions are enabled only while the viewer's selection is non-empty. With an empty
		// selection they are still listed, greyed out.
		boolean isEmpty = outputCophylogenyViewer.getSelection().isEmpty();

		for (OutputAction action : nodeActions) {
			action.setEnabled(!isEmpty);
			menuManager.add(action);
		}
		menuManager.add(new Separator("additions"));
	}

	/**
	 * Each time this menu opens, every action is enabled without condition. The actions are laid
	 * out in separator-divided groups, with the edit-mode actions in a submenu.
	 */
	private void fillViewerContextMenu(IMenuManager menuManager) {
		for (CommonAction action : exportActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		menuManager.add(new Separator());
		for (CommonAction action : zoomActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		menuManager.add(new Separator());
		IMenuManager selectEditModeActionMenu = new MenuManager(
				"Select &edit mode");
		for (OutputAction action : selectEditModeActions) {
			action.setEnabled(true);
			selectEditModeActionMenu.add(action);
		}
		menuManager.add(selectEditModeActionMenu);
		menuManager.add(new Separator());
		for (CommonAction action : nodesActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		menuManager.add(new Separator());
		for (CommonAction action : treeActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		menuManager.add(new Separator());
		for (OutputAction action : reconstructionActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		menuManager.add(new Separator("additions"));
	}

	/**
	 * Removes the actions that createActions registered with the page.
	 */
	public void dispose() {
		// Gathers all seven lists, so each action registered in createActions is removed from the
		// page before the part goes away. Otherwise the page would keep notifying the actions of a
		// closed editor.
		List<ISelectionListener> actions = new ArrayList<ISelectionListener>(nodeActions);
		actions.addAll(exportActions);
		actions.addAll(zoomActions);
		actions.addAll(selectEditModeActions);
		actions.addAll(nodesActions);
		actions.addAll(treeActions);
		actions.addAll(reconstructionActions);
		for (ISelectionListener action : actions) {
			getSite().getPage().removeSelectionListener(action);
		}
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		if (outputCophylogenyViewer != null) {
			outputCophylogenyViewer.setFocus();
		}
	}

	/**
	 * Returns the viewer's current model, which setInputCophylogeny may have replaced.
	 */
	public OutputCophylogeny getInputCophylogeny() {
		return outputCophylogenyViewer.getCophylogeny();
	}

	/**
	 * Swaps the model and re-initialises the viewer so that the new cophylogeny is drawn.
	 */
	public void setInputCophylogeny(OutputCophylogeny inputCophylogeny) {
		outputCophylogenyViewer.setCophylogeny(inputCophylogeny);
		outputCophylogenyViewer.initCophylogeny(true, null);
	}

	public OutputCophylogenyViewer getInputCophylogenyViewer() {
		return outputCophylogenyViewer;
	}

	/**
	 * Replaces only the reference. The selection provider, DIRTY listener and context menus stay
	 * attached to the viewer built in createPartControl.
	 */
	public void setInputCophylogenyViewer(
			OutputCophylogenyViewer inputCophylogenyViewer) {
		this.outputCophylogenyViewer = inputCophylogenyViewer;
	}

	/**
	 * Rotations and flips are passed straight to the viewer.
	 */
	public void rotateRight() {
		outputCophylogenyViewer.rotateRight();
	}

	public void rotateLeft() {
		outputCophylogenyViewer.rotateLeft();
	}

	public void flipVertical() {
		outputCophylogenyViewer.flipVertical();
	}

	public void flipHorizontal() {
		outputCophylogenyViewer.flipHorizontal();
	}

	/**
	 * Updates both the editor's flag and the viewer's flag, then notifies the workbench. Nothing
	 * happens if the value is unchanged.
	 */
	public void setDirty(boolean dirty) {
		if (this.dirty != dirty) {
			this.dirty = dirty;
			outputCophylogenyViewer.setDirty(dirty);
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}
}
