/*
 * Builds the Cophylogeny menu and the toolbar of the multi-page input editor from one shared list
 * of action groups, and rewires the editor's actions when the active page changes. The constructor
 * creates every action once. init registers all of them as page selection listeners and dispose
 * removes them again, so both rely on getAllActions returning the same objects. The menu and the
 * toolbar are both filled through contributeGroups, so they keep the same order: the mode choices
 * are submenus in the menu and text drop-downs in the toolbar. setActivePage enables or disables
 * every action and swaps the global undo, redo, print and text handlers.
 */
package com.beldavia.cptk.input.editor;

import com.beldavia.cptk.common.action.CommonAction;
import com.beldavia.cptk.common.action.CophylogenyViewerActionFactory;
import com.beldavia.cptk.common.action.PrintAction;
import com.beldavia.cptk.input.action.InputCophylogenyViewerActionFactory;
import com.beldavia.cptk.input.action.SelectEditModeSelectionAction;
import com.beldavia.cptk.input.action.SelectTreeModeSelectionAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * The action management of the {@link MultiPageInputEditor}: on the visual page the editor's
 * actions, in a menu and a toolbar, and undo and redo of its edits; on the source page the text
 * editor's actions.
 */
public class MultiPageInputEditorActionBarContributor extends MultiPageEditorActionBarContributor {

	/**
	 * The groups of the menu and the toolbar, in order; the edit and tree modes are chosen from
	 * a submenu and a drop-down.
	 */
	private List<List<CommonAction>> actionGroups = new ArrayList<List<CommonAction>>();

	/**
	 * Replaced in the constructor by the created actions. The same objects go both into the Select
	 * edit mode submenu and into the drop-down of selectEditModeSelectionAction.
	 */
	private List<CommonAction> selectEditModeActions = new ArrayList<CommonAction>();

	private List<CommonAction> selectTreeModeActions = new ArrayList<CommonAction>();

	/**
	 * Toolbar entry for the edit modes; the constructor fills its drop-down with
	 * selectEditModeActions.
	 */
	private SelectEditModeSelectionAction selectEditModeSelectionAction = new SelectEditModeSelectionAction("Select edit mode");

	private SelectTreeModeSelectionAction selectTreeModeSelectionAction = new SelectTreeModeSelectionAction("Select tree mode");

	/**
	 * Belongs to no group; while the visual page is active it becomes the global print handler.
	 */
	private PrintAction printAction = new PrintAction("Print...");

	/**
	 * Created anew for the viewer's undo context on each switch to a visual page and disposed on
	 * the next switch; null while any other page is active. redoAction follows the same rule.
	 */
	private UndoActionHandler undoAction;

	private RedoActionHandler redoAction;

	public MultiPageInputEditorActionBarContributor() {
		super();
		// Group order matters, because contributeGroups puts the edit-mode entry before index 2
		// and the tree-mode entry before index 3. Inserting or removing a group ahead of these
		// shifts where the mode choices appear.
		actionGroups.add(createActions(CophylogenyViewerActionFactory.PRINT, CophylogenyViewerActionFactory.EXPORT_SVG));
		actionGroups.add(createActions(CophylogenyViewerActionFactory.ZOOM_RESET, CophylogenyViewerActionFactory.ZOOM_IN,
				CophylogenyViewerActionFactory.ZOOM_OUT));
		actionGroups.add(createActions(CophylogenyViewerActionFactory.ADJUST_CHILD_NODES, CophylogenyViewerActionFactory.SHOW_HOST_LABELS,
				CophylogenyViewerActionFactory.SHOW_PARASITE_LABELS, CophylogenyViewerActionFactory.SHOW_RANK_LABELS,
				CophylogenyViewerActionFactory.RECALCULATE_NODE_POSITIONS, CophylogenyViewerActionFactory.RECALCULATE_NODE_ORDER));
		actionGroups.add(createActions(CophylogenyViewerActionFactory.FLIP_HORIZONTAL, CophylogenyViewerActionFactory.FLIP_VERTICAL,
				CophylogenyViewerActionFactory.ROTATE_LEFT, CophylogenyViewerActionFactory.ROTATE_RIGHT));
		actionGroups.add(createActions(InputCophylogenyViewerActionFactory.CHANGE_COPHYLOGENY_PROPERTIES,
				InputCophylogenyViewerActionFactory.RUN_COPHYLOGENY_RECONSTRUCTION, InputCophylogenyViewerActionFactory.RUN_RANDOM_COPHYLOGENY_RECONSTRUCTION));
		selectEditModeActions = createActions(InputCophylogenyViewerActionFactory.SELECT_FOLD_NODE, InputCophylogenyViewerActionFactory.SELECT_ADD_NODE,
				InputCophylogenyViewerActionFactory.SELECT_DELETE_NODE, InputCophylogenyViewerActionFactory.SELECT_CUT_SUBTREE,
				InputCophylogenyViewerActionFactory.SELECT_CHANGE_LABEL, InputCophylogenyViewerActionFactory.SELECT_CHANGE_RANK,
				InputCophylogenyViewerActionFactory.SELECT_ADD_ASSOCIATION, InputCophylogenyViewerActionFactory.SELECT_DELETE_ASSOCIATIONS,
				InputCophylogenyViewerActionFactory.SELECT_REARRANGE_CHILD_POSITION);
		selectTreeModeActions = createActions(InputCophylogenyViewerActionFactory.SELECT_BOTH, InputCophylogenyViewerActionFactory.SELECT_HOST,
				InputCophylogenyViewerActionFactory.SELECT_PARASITE);
		// The drop-downs hold the very action objects that contributeToMenu later places in the
		// submenus.
		for (CommonAction action : selectEditModeActions) {
			selectEditModeSelectionAction.addActionToMenu(action);
		}
		for (CommonAction action : selectTreeModeActions) {
			selectTreeModeSelectionAction.addActionToMenu(action);
		}
	}

	/**
	 * Takes factories of either kind.
	 */
	private List<CommonAction> createActions(Object... factories) {
		// Any argument that is not a CophylogenyViewerActionFactory is cast to
		// InputCophylogenyViewerActionFactory, so any other type fails with a ClassCastException.
		List<CommonAction> actions = new ArrayList<CommonAction>();
		for (Object factory : factories) {
			actions.add(factory instanceof CophylogenyViewerActionFactory ? ((CophylogenyViewerActionFactory) factory).create()
					: ((InputCophylogenyViewerActionFactory) factory).create());
		}
		return actions;
	}

	/**
	 * Builds a new list on each call, but from the same action objects: the grouped actions, both
	 * mode lists, both drop-down actions and the print action. This way init, dispose and
	 * setActivePage all reach the same set.
	 */
	private List<CommonAction> getAllActions() {
		List<CommonAction> actions = new ArrayList<CommonAction>();
		for (List<CommonAction> group : actionGroups) {
			actions.addAll(group);
		}
		actions.addAll(selectEditModeActions);
		actions.addAll(selectTreeModeActions);
		actions.add(selectEditModeSelectionAction);
		actions.add(selectTreeModeSelectionAction);
		actions.add(printAction);
		return actions;
	}

	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
		for (CommonAction action : getAllActions()) {
			// Each action hears the page's selection changes until dispose removes it.
			page.addSelectionListener(action);
		}
	}

	public void dispose() {
		for (CommonAction action : getAllActions()) {
			// Removes exactly the listeners that init added, before super.dispose runs.
			getPage().removeSelectionListener(action);
		}
		super.dispose();
	}

	public void contributeToMenu(IMenuManager manager) {
		// The menu goes in front of the main menu bar's additions group. Its two mode submenus are
		// built here and placed by contributeGroups.
		IMenuManager menu = new MenuManager("&Cophylogeny");
		manager.prependToGroup(IWorkbenchActionConstants.MB_ADDITIONS, menu);
		IMenuManager selectEditModeMenu = new MenuManager("Select &edit mode");
		addAll(selectEditModeMenu, selectEditModeActions);
		IMenuManager selectTreeModeMenu = new MenuManager("Select &tree mode");
		addAll(selectTreeModeMenu, selectTreeModeActions);
		contributeGroups(menu, selectEditModeMenu, selectTreeModeMenu);
	}

	public void contributeToToolBar(IToolBarManager manager) {
		ActionContributionItem selectEditModeItem = new ActionContributionItem(selectEditModeSelectionAction);
		// Forced text makes the toolbar show the action's text even when it has an image.
		selectEditModeItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		ActionContributionItem selectTreeModeItem = new ActionContributionItem(selectTreeModeSelectionAction);
		selectTreeModeItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		// Separates the editor's entries from the toolbar items in front of them.
		manager.add(new Separator());
		contributeGroups(manager, selectEditModeItem, selectTreeModeItem);
	}

	/**
	 * The action groups, the edit modes after the zoom and the tree modes before the trees'
	 * actions.
	 */
	private void contributeGroups(IContributionManager manager, Object selectEditMode, Object selectTreeMode) {
		// With the five groups the order is: print and export; zoom; the edit-mode entry and a
		// separator; the node group; the tree-mode entry directly before the flip and rotate
		// group; then the properties and reconstruction group. A separator follows every group.
		for (int i = 0; i < actionGroups.size(); i++) {
			if (i == 2) {
				add(manager, selectEditMode);
				manager.add(new Separator());
			}
			if (i == 3) {
				add(manager, selectTreeMode);
			}
			addAll(manager, actionGroups.get(i));
			manager.add(new Separator());
		}
		// A named additions group at the end lets other contributions be placed after the editor's
		// entries.
		manager.add(new Separator("additions"));
	}

	private void add(IContributionManager manager, Object item) {
		// Items are MenuManager submenus from contributeToMenu or ActionContributionItems from
		// contributeToToolBar; any other type fails the cast.
		if (item instanceof IMenuManager) {
			manager.add((IMenuManager) item);
		} else {
			manager.add((ActionContributionItem) item);
		}
	}

	private void addAll(IContributionManager manager, List<CommonAction> actions) {
		for (IAction action : actions) {
			manager.add(action);
		}
	}

	/**
	 * The visual page enables the editor's actions and undoes its edits in the viewer's undo
	 * context; the source page hands the global actions to the text editor.
	 */
	public void setActivePage(IEditorPart activeEditor) {
		// The action bars are null before init has set them; nothing is changed then.
		IActionBars bars = getActionBars();
		if (bars == null) {
			return;
		}
		// A visual page whose viewer does not exist yet counts as not visual, so the actions stay
		// disabled.
		boolean visual = activeEditor instanceof VisualInputEditor && ((VisualInputEditor) activeEditor).getInputCophylogenyViewer() != null;
		for (CommonAction action : getAllActions()) {
			action.setEnabled(visual);
		}
		// Handlers of the previous visual page are disposed so they stop following that viewer's
		// undo context. Both handlers are created and cleared together, so checking undoAction
		// also covers redoAction.
		if (undoAction != null) {
			undoAction.dispose();
			redoAction.dispose();
			undoAction = null;
			redoAction = null;
		}
		ITextEditor textEditor = activeEditor instanceof ITextEditor ? (ITextEditor) activeEditor : null;
		// Every handler is set on each switch: to the text editor's action on the source page and
		// to null otherwise. As a result, none of the source page's handlers stay active on
		// another page.
		for (ActionFactory factory : new ActionFactory[] { ActionFactory.UNDO, ActionFactory.REDO, ActionFactory.CUT, ActionFactory.COPY,
				ActionFactory.PASTE, ActionFactory.DELETE, ActionFactory.SELECT_ALL, ActionFactory.FIND, ActionFactory.PRINT }) {
			bars.setGlobalActionHandler(factory.getId(), textEditor == null ? null : textEditor.getAction(factory.getId()));
		}
		// Overrides the undo, redo and print handlers that were just set to null. Undo and redo
		// then act on operations executed in the viewer's undo context, such as the node-order
		// recalculation.
		if (visual) {
			VisualInputEditor visualEditor = (VisualInputEditor) activeEditor;
			undoAction = new UndoActionHandler(visualEditor.getSite(), visualEditor.getInputCophylogenyViewer().getUndoContext());
			redoAction = new RedoActionHandler(visualEditor.getSite(), visualEditor.getInputCophylogenyViewer().getUndoContext());
			bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
			bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
			bars.setGlobalActionHandler(ActionFactory.PRINT.getId(), printAction);
		}
		// Without this the changed global handlers and enablement would not show in the menus and
		// the toolbar.
		bars.updateActionBars();
	}
}
