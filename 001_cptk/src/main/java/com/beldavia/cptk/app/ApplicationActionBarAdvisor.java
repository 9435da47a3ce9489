/*
 * Builds the window's File, Edit and Window menus and one toolbar from the platform's standard
 * actions. The workbench calls makeActions before fillMenuBar and fillCoolBar, and both fill
 * methods depend on it: makeActions stores the window that create needs and builds the save, print
 * and new-wizard actions that the menu and toolbar share. Every other action is created at the
 * point where it is added.
 */
package com.beldavia.cptk.app;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The global actions: the editors supply their handlers (save, print, undo, the text editor's
 * edit actions), and the reconstruction editor adds its menu at the menu bar's additions group.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * Set in makeActions; create passes it to each factory, so create must not run before
	 * makeActions.
	 */
	private IWorkbenchWindow window;

	private IWorkbenchAction newWizardDropDown;
	/**
	 * One instance of save and one of print serve both the File menu and the toolbar.
	 */
	private IWorkbenchAction save;
	private IWorkbenchAction print;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		this.window = window;
		newWizardDropDown = create(ActionFactory.NEW_WIZARD_DROP_DOWN);
		save = create(ActionFactory.SAVE);
		print = create(ActionFactory.PRINT);
	}

	private IWorkbenchAction create(ActionFactory factory) {
		// register hands the action to the advisor, which binds its key and disposes it together
		// with the advisor.
		IWorkbenchAction action = factory.create(window);
		register(action);
		return action;
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		MenuManager newMenu = new MenuManager("&New", ActionFactory.NEW.getId());
		newMenu.add(ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(window));
		fileMenu.add(newMenu);
		// NEW_EXT and the later MB_ADDITIONS marker are named slots where contributions can insert
		// File menu items.
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
		fileMenu.add(new Separator());
		fileMenu.add(save);
		fileMenu.add(create(ActionFactory.SAVE_AS));
		fileMenu.add(new Separator());
		fileMenu.add(print);
		fileMenu.add(new Separator());
		fileMenu.add(create(ActionFactory.IMPORT));
		fileMenu.add(create(ActionFactory.EXPORT));
		fileMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		fileMenu.add(new Separator());
		fileMenu.add(create(ActionFactory.QUIT));

		MenuManager editMenu = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT);
		editMenu.add(create(ActionFactory.UNDO));
		editMenu.add(create(ActionFactory.REDO));
		editMenu.add(new Separator());
		editMenu.add(create(ActionFactory.CUT));
		editMenu.add(create(ActionFactory.COPY));
		editMenu.add(create(ActionFactory.PASTE));
		editMenu.add(new Separator());
		editMenu.add(create(ActionFactory.SELECT_ALL));

		MenuManager windowMenu = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
		MenuManager showViewMenu = new MenuManager("Show &View");
		showViewMenu.add(ContributionItemFactory.VIEWS_SHORTLIST.create(window));
		windowMenu.add(showViewMenu);
		windowMenu.add(new Separator());
		windowMenu.add(create(ActionFactory.PREFERENCES));

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		// Placed between Edit and Window, so any menu contributed at the additions group appears
		// between those two.
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(windowMenu);
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		// FLAT draws the buttons without borders; RIGHT puts any text to the right of the icon.
		IToolBarManager toolBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		toolBar.add(newWizardDropDown);
		toolBar.add(save);
		toolBar.add(print);
		// "main" is the id of this toolbar within the cool bar.
		coolBar.add(new ToolBarContributionItem(toolBar, "main"));
	}
}
