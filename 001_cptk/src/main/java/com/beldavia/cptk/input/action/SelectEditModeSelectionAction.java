/*
 * Drop-down action that gathers the edit-mode radio actions added through addActionToMenu, shows
 * the icon of the checked one, and when run moves to the next mode in list order. As its own menu
 * creator it rebuilds the drop-down from that list on each request.
 */
package com.beldavia.cptk.input.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPart;

import com.beldavia.cptk.input.constants.InputViewerConstants;

public class SelectEditModeSelectionAction extends InputPropertyListenerAction implements IMenuCreator {
	
	/**
	 * Holds the last menu built, so getMenu and dispose can free it.
	 */
	private Menu menu;	
	private List<IAction> actions;
	
	public SelectEditModeSelectionAction(String text) {
		super(text);
		setMenuCreator(this);
		actions = new ArrayList<IAction>();
		
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_EDIT_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					updateImageDescriptor();
				}
			}
		};
	}

	@Override
	public void dispose() {
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
		
	}

	@Override
	public Menu getMenu(Menu parent) {
		// not used
		return null;
	}

	@Override
	public Menu getMenu(Control parent) {
		// The previous menu is disposed first, so at most one built menu exists at a time.
		if (menu != null) {
			menu.dispose();
		}
		menu = new Menu(parent);
		
		for (IAction action : actions) {
			ActionContributionItem item = new ActionContributionItem(action);
			item.fill(menu, -1);
		}
		
		return menu;
	}
	
	public boolean addActionToMenu(IAction action) {
		return actions.add(action);
	}
	
	public void updateImageDescriptor() {
		for (IAction action : actions) {
			// There is no break, so if several actions are checked the last in list order sets the
			// icon; with none checked the icon stays as it was.
			if (action.isChecked()) {
				setImageDescriptor(action.getImageDescriptor());
			}
		}
	}
	
	@Override
	public void run() {
		for (int i = 0; i < actions.size(); i++) {
			IAction action = actions.get(i);
			if (action.isChecked()) {
				// Wraps around: with three actions and the third checked, (2 + 1) % 3 = 0 runs the
				// first. With none checked, nothing runs.
				actions.get ((i + 1) % actions.size()).run();
				break;
			}
		}
	}
	
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		updateImageDescriptor();
	}
}
