/*
 * Opens a cophylogeny document in an Eclipse editor part. createPartControl reads the editor input
 * as a stream, parses it with NexusDeserializer into an InputCophylogeny, and shows it in an
 * InputCophylogenyViewer, which becomes the site's selection provider. It then builds eight groups
 * of actions, each registered as a page selection listener. It also builds two context menus that
 * are refilled from those groups every time they open. The dirty flag is shared with the viewer:
 * the viewer can raise it through a DIRTY property event, while setDirty sets it either way and
 * passes it back to the viewer. Most public methods call into the viewer, so they work only after
 * createPartControl has built it.
 */
package com.beldavia.cptk.input.editor;

import com.beldavia.cptk.common.action.CommonAction;
import com.beldavia.cptk.common.action.CophylogenyViewerActionFactory;
import com.beldavia.cptk.input.action.InputAction;
import com.beldavia.cptk.input.action.InputCophylogenyViewerActionFactory;
import com.beldavia.cptk.input.action.InputNodeControlActionFactory;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.viewer.InputCophylogenyViewer;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IFile;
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
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.ResourceUtil;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.InfoForm;

public class VisualInputEditor extends EditorPart {

	/**
	 * Starts with no viewer and a clean state; the viewer exists only once createPartControl has
	 * parsed the input without an exception.
	 */
	public VisualInputEditor() {
		this.inputCophylogenyViewer = null;
		this.dirty = false;
	}

	public static final String ID = "com.beldavia.cptk.input.editor.VisualInputEditor";

	private InputCophylogenyViewer inputCophylogenyViewer;

	/**
	 * Set from the viewer's DIRTY events and through setDirty; the workbench reads it through
	 * isDirty after each PROP_DIRTY notification.
	 */
	private boolean dirty;

	/*
	 * The actions
	 */
	private List<CommonAction> exportActions = new ArrayList<CommonAction>();

	/**
	 * Actions of the node context menu. All of them are enabled or disabled together, depending on
	 * whether the viewer's selection is empty.
	 */
	private List<InputAction> nodeActions = new ArrayList<InputAction>();

	private List<CommonAction> zoomActions = new ArrayList<CommonAction>();

	/**
	 * Shown in the viewer menu inside the "Select edit mode" submenu rather than as top-level
	 * items.
	 */
	private List<InputAction> selectEditModeActions = new ArrayList<InputAction>();

	private List<CommonAction> nodesActions = new ArrayList<CommonAction>();

	/**
	 * Shown in the viewer menu inside the "Select tree mode" submenu.
	 */
	private List<InputAction> selectTreeModeActions = new ArrayList<InputAction>();

	private List<CommonAction> treeActions = new ArrayList<CommonAction>();

	private List<InputAction> cophylogenyActions = new ArrayList<InputAction>();

	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
	}

	/**
	 * Only records site and input. No content is read until createPartControl, so an unreadable
	 * file shows up there and not as a PartInitException.
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * The steps must run in this order: the viewer has to exist before it becomes selection
	 * provider and before the menus are attached to it. Any exception along the way, for instance
	 * from parsing, puts an InfoForm with the exception message in the parent. If the failure
	 * comes before the viewer is built, the field stays null and no actions or menus are created.
	 */
	public void createPartControl(Composite parent) {

		try {
			InputStream inputStream = null;
			// Default name passed to the deserializer; for workspace files it is replaced with the
			// full path.
			String filename = getEditorInput().getToolTipText();

			// if this is a file store editor input get the file and open an input stream
			if (getEditorInput() instanceof FileStoreEditorInput) {
				// A file outside the workspace: the URI is turned into a java.io.File and opened
				// with Commons IO.
				URI uri = ((FileStoreEditorInput) getEditorInput()).getURI();
				inputStream = FileUtils.openInputStream(new File(uri));
			}
		    // workspace file: use its path as the file name
			else if (getEditorInput() instanceof FileEditorInput) {
		    	filename = ((FileEditorInput) getEditorInput()).getPath().toString();
		    	IFile file = ResourceUtil.getFile(getEditorInput());
		    	inputStream = file.getContents();
		    }
			// otherwise handle the editor input in the regular way
			else {
		    	// Any other input is resolved to a workspace file through ResourceUtil and read
		    	// from its contents.
		    	IFile file = ResourceUtil.getFile(getEditorInput());
		    	inputStream = file.getContents();
		    }

			NexusDeserializer nexusDeserializer = new NexusDeserializer();
			// The stream is parsed together with the chosen file name, while the viewer below is
			// titled with the tooltip text, not the path.
			InputCophylogeny inputCophylogeny = nexusDeserializer.deserialize(inputStream, filename);
			inputCophylogenyViewer = new InputCophylogenyViewer(parent,
					inputCophylogeny, getEditorInput().getToolTipText());

			// Making the viewer the selection provider lets page selection listeners, including
			// every action registered in createActions, receive its node selections.
			getSite().setSelectionProvider(inputCophylogenyViewer);

			inputCophylogenyViewer
					.addPropertyChangeListener(new IPropertyChangeListener() {
						public void propertyChange(
								final PropertyChangeEvent evtent) {
							// Only a clean-to-dirty change is taken over. While the editor is
							// clean, dirty is false, so the third test passes only for a new value
							// of true. Example: clean editor, event value true, so dirty becomes
							// true and PROP_DIRTY fires. Once the editor is dirty, every further
							// DIRTY event is ignored, so only setDirty(false) can clear the flag.
							// The cast expects a Boolean new value.
							if (evtent.getProperty().equals("DIRTY")
									&& !isDirty()
									&& dirty != (Boolean) evtent.getNewValue()) {
								dirty = (Boolean) evtent.getNewValue();
								firePropertyChange(IEditorPart.PROP_DIRTY);
							}
						}
					});

			// Actions must exist before the menus, because the fill methods read the action lists
			// each time a menu opens.
			createActions();
			createNodeContextMenu();
			createViewerContextMenu();

			ISelectionService selectionService = 
				getSite().getService(ISelectionService.class);

			selectionService.addSelectionListener(new ISelectionListener() {

				public void selectionChanged(IWorkbenchPart part,
						ISelection selection) {
				}
			});

		} catch (Exception e) {
			// Shown in place of the viewer; e.getMessage() is null for exceptions created without
			// a message.
			InfoForm infoForm = new InfoForm(parent);
			infoForm.setInfo(e.getMessage());
		}
	}

	/**
	 * Creates each action once per editor from its factory constant and registers it with the
	 * workbench page as a selection listener. The array order in each loop becomes the item order
	 * in the menus.
	 */
	private void createActions() {
		
		/** Export **/
		for (CophylogenyViewerActionFactory factory : 
			new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.PRINT,
				CophylogenyViewerActionFactory.EXPORT_SVG }) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			exportActions.add(action);
		}

		/** Nodes Tab **/
		for (InputNodeControlActionFactory factory : new InputNodeControlActionFactory[] {
				InputNodeControlActionFactory.FOLD_NODE, 
				InputNodeControlActionFactory.ADD_NODE, 
				InputNodeControlActionFactory.DELETE_NODE,
				InputNodeControlActionFactory.CUT_SUBTREE,  
				InputNodeControlActionFactory.CHANGE_LABEL,  
				InputNodeControlActionFactory.CHANGE_RANK,  
				InputNodeControlActionFactory.ADD_ASSOCIATION,  
				InputNodeControlActionFactory.DELETE_ASSOCIATIONS,  
				InputNodeControlActionFactory.REARRANGE_CHILD_POSITION }) {  
			InputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			nodeActions.add(action);
		}

		/** Zoom Tab **/
		for (CophylogenyViewerActionFactory factory : new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.ZOOM_RESET,
				CophylogenyViewerActionFactory.ZOOM_IN,
				CophylogenyViewerActionFactory.ZOOM_OUT }) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			zoomActions.add(action);
		}

		/** Select edit mode -> sub menu Tab **/
		for (InputCophylogenyViewerActionFactory factory : new InputCophylogenyViewerActionFactory[] {
				InputCophylogenyViewerActionFactory.SELECT_FOLD_NODE,
				InputCophylogenyViewerActionFactory.SELECT_ADD_NODE,
				InputCophylogenyViewerActionFactory.SELECT_DELETE_NODE,
				InputCophylogenyViewerActionFactory.SELECT_CUT_SUBTREE,
				InputCophylogenyViewerActionFactory.SELECT_CHANGE_LABEL,
				InputCophylogenyViewerActionFactory.SELECT_CHANGE_RANK,
				InputCophylogenyViewerActionFactory.SELECT_ADD_ASSOCIATION,
				InputCophylogenyViewerActionFactory.SELECT_DELETE_ASSOCIATIONS,
				InputCophylogenyViewerActionFactory.SELECT_REARRANGE_CHILD_POSITION }) {
			InputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			selectEditModeActions.add(action);
		}

		/** View options -> Nodes Tab **/
		for (CophylogenyViewerActionFactory factory : new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.ADJUST_CHILD_NODES,
				CophylogenyViewerActionFactory.SHOW_HOST_LABELS, 
				CophylogenyViewerActionFactory.SHOW_PARASITE_LABELS,
				CophylogenyViewerActionFactory.SHOW_RANK_LABELS,
				CophylogenyViewerActionFactory.RECALCULATE_NODE_POSITIONS,
				CophylogenyViewerActionFactory.RECALCULATE_NODE_ORDER }) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			nodesActions.add(action);
		}

		/** Select tree mode -> sub menu Tab **/
		for (InputCophylogenyViewerActionFactory factory : new InputCophylogenyViewerActionFactory[] {
				InputCophylogenyViewerActionFactory.SELECT_BOTH,
				InputCophylogenyViewerActionFactory.SELECT_HOST,
				InputCophylogenyViewerActionFactory.SELECT_PARASITE }) {
			InputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			selectTreeModeActions.add(action);
		}

		/** View options -> Trees Tab **/
		for (CophylogenyViewerActionFactory factory : new CophylogenyViewerActionFactory[] {
				CophylogenyViewerActionFactory.FLIP_HORIZONTAL,
				CophylogenyViewerActionFactory.FLIP_VERTICAL,
				CophylogenyViewerActionFactory.ROTATE_LEFT,
				CophylogenyViewerActionFactory.ROTATE_RIGHT }) {
			CommonAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			treeActions.add(action);
		}

		/** Cophylogenies Tab **/
		for (InputCophylogenyViewerActionFactory factory : new InputCophylogenyViewerActionFactory[] {
				InputCophylogenyViewerActionFactory.CHANGE_COPHYLOGENY_PROPERTIES,
				InputCophylogenyViewerActionFactory.RUN_COPHYLOGENY_RECONSTRUCTION,
				InputCophylogenyViewerActionFactory.RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION }) {
			InputAction action = factory.create();
			getSite().getPage().addSelectionListener(action);
			cophylogenyActions.add(action);
		}

	}

	private void createNodeContextMenu() {
		// setRemoveAllWhenShown empties the menu before each show, so the listener rebuilds it
		// from nodeActions and recomputes the enabled state every time.
		MenuManager menuManager = new MenuManager("#NodePopupMenu");
		menuManager.setRemoveAllWhenShown(true);

		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillNodeContextMenu(manager);
			}
		});

		// Both context menus are created on the viewer control and handed to the viewer through
		// separate setters. Registering with the site, with the viewer as selection provider, lets
		// contributions be added to the menu.
		Menu menu = menuManager.createContextMenu(inputCophylogenyViewer);
		inputCophylogenyViewer.setNodeContextMenu(menu);
		getSite().registerContextMenu(menuManager, inputCophylogenyViewer);
	}

	private void createViewerContextMenu() {
		MenuManager menuManager = new MenuManager("#ViewerPopupMenu");
		menuManager.setRemoveAllWhenShown(true);

		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillViewerContextMenu(manager);
			}
		});

		Menu menu = menuManager.createContextMenu(inputCophylogenyViewer);
		inputCophylogenyViewer.setViewerMenu(menu);
		getSite().registerContextMenu(menuManager, inputCophylogenyViewer);
	}

	private void fillNodeContextMenu(IMenuManager menuManager) {

		// are nodes selected?
		boolean enabled = !inputCophylogenyViewer.getSelection().isEmpty();

		// All nine node actions get the same state: an empty selection disables them all, and any
		// selected node enables them all, without checking which action fits the selection.
		for (InputAction action : nodeActions) {
			action.setEnabled(enabled);
			menuManager.add(action);
		}
		// The named "additions" separator gives registered contributions a place at the end of the
		// node menu.
		menuManager.add(new Separator("additions"));
	}

	/**
	 * Rebuilt on every show. Each action is set enabled again each time, so any enabled state set
	 * elsewhere since the last show is overwritten with true.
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

		// sub menu
		IMenuManager selectEditModeActionMenu = new MenuManager("Select &edit mode");
		for (InputAction action : selectEditModeActions) {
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

		// sub menu
		IMenuManager selectTreeModeActionMenu = new MenuManager("Select &tree mode");
		for (InputAction action : selectTreeModeActions) {
			action.setEnabled(true);
			selectTreeModeActionMenu.add(action);
		}
		menuManager.add(selectTreeModeActionMenu);
		menuManager.add(new Separator());

		for (CommonAction action : treeActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		menuManager.add(new Separator());

		for (InputAction action : cophylogenyActions) {
			action.setEnabled(true);
			menuManager.add(action);
		}
		
		// MB_ADDITIONS marks where contributions registered through registerContextMenu appear.
		menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Removes the actions that createActions registered with the page.
	 */
	public void dispose() {
		// Gathering both action types into one ISelectionListener list works because each action
		// was registered as a page selection listener. If createPartControl failed before
		// createActions, all lists are empty and nothing is removed.
		List<ISelectionListener> actions = new ArrayList<ISelectionListener>(exportActions);
		actions.addAll(nodeActions);
		actions.addAll(zoomActions);
		actions.addAll(selectEditModeActions);
		actions.addAll(nodesActions);
		actions.addAll(selectTreeModeActions);
		actions.addAll(treeActions);
		actions.addAll(cophylogenyActions);
		for (ISelectionListener action : actions) {
			getSite().getPage().removeSelectionListener(action);
		}
		super.dispose();
	}

	/**
	 * Guards against the null viewer left when createPartControl failed. The other methods below
	 * call the viewer without this check and need it built.
	 */
	public void setFocus() {
		if (inputCophylogenyViewer != null)
			inputCophylogenyViewer.setFocus();
	}

	public InputCophylogeny getInputCophylogeny() {
		return inputCophylogenyViewer.getCophylogeny();
	}

	/**
	 * Replaces the displayed model and reinitialises the viewer with the new object.
	 */
	public void setInputCophylogeny(InputCophylogeny inputCophylogeny) {
		inputCophylogenyViewer.setCophylogeny(inputCophylogeny);
		inputCophylogenyViewer.initCophylogeny(true, null);
	}

	public InputCophylogenyViewer getInputCophylogenyViewer() {
		return inputCophylogenyViewer;
	}

	/**
	 * Only swaps the reference. It does not attach menus, actions or the dirty listener to the new
	 * viewer, nor make it the selection provider.
	 */
	public void setInputCophylogenyViewer(InputCophylogenyViewer inputCophylogenyViewer) {
		this.inputCophylogenyViewer = inputCophylogenyViewer;
	}

	public void rotateRight() {
		inputCophylogenyViewer.rotateRight();
	}

	public void rotateLeft() {
		inputCophylogenyViewer.rotateLeft();
	}

	public void flipVertical() {
		inputCophylogenyViewer.flipVertical();
	}

	public void flipHorizontal() {
		inputCophylogenyViewer.flipHorizontal();
	}

	/**
	 * Fires PROP_DIRTY only on an actual change, and sets this.dirty before telling the viewer. If
	 * the viewer passes the change back as a DIRTY event, the listener in createPartControl finds
	 * either an already dirty editor or an unchanged value, and does not fire again. Example:
	 * dirty is true, and setDirty(false) clears it, updates the viewer and fires once; a second
	 * setDirty(false) does nothing.
	 */
	public void setDirty(boolean dirty) {
		if (this.dirty != dirty) {
			this.dirty = dirty;
			inputCophylogenyViewer.setDirty(dirty);
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}
}
