/*
 * Supplies the Cophylogeny menu, the tool bar entries, and the global print, undo and redo
 * handlers for VisualOutputEditor. The constructor creates one set of actions. init registers them
 * with the page as selection listeners after super.init has built the menu and tool bar, and
 * dispose unregisters them. The workbench shares one contributor among editors of the same type,
 * so setActiveEditor runs on each switch. It either enables every action and installs handlers
 * tied to the new editor's viewer, or disables them and clears the handlers when the editor or its
 * selection provider does not match.
 */
package com.beldavia.cptk.output.editor;

import com.beldavia.cptk.common.action.CommonAction;
import com.beldavia.cptk.common.action.CophylogenyViewerActionFactory;
import com.beldavia.cptk.common.action.PrintAction;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.output.action.OutputAction;
import com.beldavia.cptk.output.action.OutputCophylogenyViewerActionFactory;
import com.beldavia.cptk.output.action.SelectEditModeSelectionAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * This class represents the action managment for the
 * {@link VisualOutputEditor}.
 * 
 */
public class VisualOutputEditorActionBarContributor extends
		EditorActionBarContributor {

	private List<CommonAction> exportActions = new ArrayList<CommonAction>();

	private List<CommonAction> zoomActions = new ArrayList<CommonAction>();

	/**
	 * Tool bar drop-down that groups the edit-mode actions. It is created in contributeToToolBar,
	 * so it is null until super.init has run.
	 */
	SelectEditModeSelectionAction selectEditModeSelectionAction;

	private List<OutputAction> selectEditModeActions = new ArrayList<OutputAction>();

	private List<CommonAction> nodeActions = new ArrayList<CommonAction>();

	private List<CommonAction> treeActions = new ArrayList<CommonAction>();

	private List<OutputAction> reconstructionActions = new ArrayList<OutputAction>();

	/**
	 * Kept apart from the PRINT factory action in exportActions; this instance backs the global
	 * Print handler.
	 */
	private PrintAction printAction = new PrintAction("Print...");

	/**
	 * Handlers bound to the active editor's undo context. Both are null while no matching editor
	 * is active, and passing null clears the global undo and redo entries.
	 */
	private UndoActionHandler undoAction;

	private RedoActionHandler redoAction;

	public VisualOutputEditorActionBarContributor() {
		super();

		// Actions are only created here, not registered, because the page is not available until
		// init.
		createActions();
	}

	public void init(IActionBars bars, IWorkbenchPage page) {
		// super.init calls contributeToMenu and contributeToToolBar, so
		// selectEditModeSelectionAction exists before initActions registers it.
		super.init(bars, page);
		initActions();
	}

	/**
	 * Uses the same groups and order as the editor's createActions. These separate instances feed
	 * the main menu and tool bar.
	 */
	private void createActions() {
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
		CophylogenyViewerActionFactory[] nodeActionsToCreate = new CophylogenyViewerActionFactory[] {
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

		for (CophylogenyViewerActionFactory factory : exportActionsToCreate) {
			CommonAction action = factory.create();
			exportActions.add(action);
		}
		for (CophylogenyViewerActionFactory factory : zoomActionsToCreate) {
			CommonAction action = factory.create();
			zoomActions.add(action);
		}
		for (OutputCophylogenyViewerActionFactory factory : selectEditModeActionsToCreate) {
			OutputAction action = factory.create();
			selectEditModeActions.add(action);
		}
		for (CophylogenyViewerActionFactory factory : nodeActionsToCreate) {
			CommonAction action = factory.create();

			nodeActions.add(action);
		}
		for (CophylogenyViewerActionFactory factory : treeActionsToCreate) {
			CommonAction action = factory.create();
			treeActions.add(action);
		}
		for (OutputCophylogenyViewerActionFactory factory : reconstructionActionsToCreate) {
			OutputAction action = factory.create();
			reconstructionActions.add(action);
		}
	}

	private void initActions() {
		for (CommonAction action : exportActions) {
			getPage().addSelectionListener(action);
		}
		for (CommonAction action : zoomActions) {
			getPage().addSelectionListener(action);
		}
		for (OutputAction action : selectEditModeActions) {
			getPage().addSelectionListener(action);
		}
		for (CommonAction action : nodeActions) {
			getPage().addSelectionListener(action);
		}
		for (CommonAction action : treeActions) {
			getPage().addSelectionListener(action);
		}
		for (OutputAction action : reconstructionActions) {
			getPage().addSelectionListener(action);
		}
		getPage().addSelectionListener(selectEditModeSelectionAction);
		getPage().addSelectionListener(printAction);
	}

	/**
	 * Removes the actions that initActions registered with the page.
	 */
	public void dispose() {
		// Collects the six lists plus the two single actions, matching exactly what initActions
		// added to the page.
		List<ISelectionListener> actions = new ArrayList<ISelectionListener>(exportActions);
		actions.addAll(zoomActions);
		actions.addAll(selectEditModeActions);
		actions.addAll(nodeActions);
		actions.addAll(treeActions);
		actions.addAll(reconstructionActions);
		actions.add(selectEditModeSelectionAction);
		actions.add(printAction);
		for (ISelectionListener action : actions) {
			getPage().removeSelectionListener(action);
		}
		super.dispose();
	}

	/*
	 * @see
	 * org.eclipse.ui.part.EditorActionBarContributor#setActiveEditor(org.eclipse
	 * .ui.IEditorPart)
	 */
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		IActionBars actionBars = getActionBars();
		// Action bars are null before init; in that case nothing is switched.
		if (actionBars != null) {
			// One set of actions is shared across editor instances, so it is switched as a whole.
			if (undoAction != null) {
				// The previous editor's handlers are disposed before new ones are made, so they
				// stop following the old undo history.
				undoAction.dispose();
				redoAction.dispose();
				undoAction = null;
				redoAction = null;
			}
			// The editor's viewer is its selection provider.
			if (!(targetEditor instanceof VisualOutputEditor) || !(targetEditor.getSite().getSelectionProvider() instanceof CophylogenyViewer)) {
				disableOutputActions();
				// Clearing the handler leaves the global Print command without a handler while
				// another kind of editor is active.
				actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), null);
			} else {
				enableOutputActions();

				// The global print, undo and redo handlers are set while a VisualOutputEditor is
				// active; undo and redo act on its viewer's edits.
				actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(),
						printAction);
				// The condition above ensures the selection provider is a CophylogenyViewer, so
				// this cast cannot fail.
				IUndoContext undoContext = ((CophylogenyViewer) targetEditor.getSite().getSelectionProvider()).getUndoContext();
				undoAction = new UndoActionHandler(targetEditor.getSite(), undoContext);
				redoAction = new RedoActionHandler(targetEditor.getSite(), undoContext);
			}
			// Runs for both branches. The new handlers, or null after the non-matching branch,
			// replace whatever the previous editor had installed.
			actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
			actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
			// Makes the workbench refresh its menus and tool bars with the handlers just set.
			actionBars.updateActionBars();
		}
	}

	public void contributeToMenu(IMenuManager manager) {
		// Prepended to the menu bar's additions group, so it appears ahead of the other
		// contributions there.
		IMenuManager menu = new MenuManager("&Cophylogeny");
		manager.prependToGroup(IWorkbenchActionConstants.MB_ADDITIONS, menu);

		for (CommonAction action : exportActions) {
			menu.add(action);
		}
		menu.add(new Separator());
		for (CommonAction action : zoomActions) {
			menu.add(action);
		}
		menu.add(new Separator());
		IMenuManager selectEditModeActionMenu = new MenuManager(
				"Select &edit mode");
		for (OutputAction action : selectEditModeActions) {
			selectEditModeActionMenu.add(action);
		}
		menu.add(selectEditModeActionMenu);
		menu.add(new Separator());
		for (CommonAction action : nodeActions) {
			menu.add(action);
		}
		menu.add(new Separator());
		for (CommonAction action : treeActions) {
			menu.add(action);
		}
		menu.add(new Separator());
		for (OutputAction action : reconstructionActions) {
			menu.add(action);
		}
		menu.add(new Separator("additions"));
	}

	public void contributeToToolBar(IToolBarManager manager) {
		manager.add(new Separator());
		for (CommonAction action : exportActions) {
			manager.add(action);
		}
		manager.add(new Separator());
		for (CommonAction action : zoomActions) {
			manager.add(action);
		}
		manager.add(new Separator());
		// On the tool bar the edit-mode actions sit inside one drop-down action instead of
		// separate buttons; the main menu uses a submenu for them instead.
		selectEditModeSelectionAction = new SelectEditModeSelectionAction(
				"Select edit mode");
		for (OutputAction action : selectEditModeActions) {
			selectEditModeSelectionAction.addActionToMenu(action);
		}
		ActionContributionItem selectEditModeSelectionItem = new ActionContributionItem(
				selectEditModeSelectionAction);
		// MODE_FORCE_TEXT shows the label text even when the action also has an image.
		selectEditModeSelectionItem
				.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		manager.add(selectEditModeSelectionItem);
		manager.add(new Separator());
		for (CommonAction action : nodeActions) {
			manager.add(action);
		}
		manager.add(new Separator());
		for (CommonAction action : treeActions) {
			manager.add(action);
		}
		manager.add(new Separator());
		for (OutputAction action : reconstructionActions) {
			manager.add(action);
		}
		manager.add(new Separator("additions"));
	}

	/**
	 * Covers every list plus the drop-down and the print action. It needs
	 * selectEditModeSelectionAction to be set, which contributeToToolBar does during init.
	 */
	private void enableOutputActions() {
		for (CommonAction action : exportActions) {
			action.setEnabled(true);
		}
		for (CommonAction action : zoomActions) {
			action.setEnabled(true);
		}
		for (OutputAction action : selectEditModeActions) {
			action.setEnabled(true);
		}
		for (CommonAction action : nodeActions) {
			action.setEnabled(true);
		}
		for (CommonAction action : treeActions) {
			action.setEnabled(true);
		}
		for (OutputAction action : reconstructionActions) {
			action.setEnabled(true);
		}

		selectEditModeSelectionAction.setEnabled(true);
		printAction.setEnabled(true);
	}

	/**
	 * Counterpart of enableOutputActions, used when the active editor is not a VisualOutputEditor
	 * backed by a CophylogenyViewer.
	 */
	private void disableOutputActions() {
		for (CommonAction action : exportActions) {
			action.setEnabled(false);
		}
		for (CommonAction action : zoomActions) {
			action.setEnabled(false);
		}

		for (OutputAction action : selectEditModeActions) {
			action.setEnabled(false);
		}
		for (CommonAction action : nodeActions) {
			action.setEnabled(false);
		}
		for (CommonAction action : treeActions) {
			action.setEnabled(false);
		}
		for (OutputAction action : reconstructionActions) {
			action.setEnabled(false);
		}

		selectEditModeSelectionAction.setEnabled(false);
		printAction.setEnabled(false);
	}
}
