/*
 * Drop-down action that groups the tree-mode radio actions, shows the icon of the checked one, and
 * when run starts the action after the checked one, cycling through the modes. It serves as its
 * own IMenuCreator. The order of addActionToMenu calls sets both the menu order and the cycle
 * order.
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

public class SelectTreeModeSelectionAction extends InputPropertyListenerAction implements IMenuCreator {
	
	private Menu menu;	
	private List<IAction> actions;
	
	public SelectTreeModeSelectionAction(String text) {
		super(text);
		setMenuCreator(this);
		actions = new ArrayList<IAction>();
		
		propertyChangeListener = new IPropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(InputViewerConstants.PROPERTY_TREE_MODE) 
						&& !event.getNewValue().equals(event.getOldValue())) {
					updateImageDescriptor();
				}
			}
		};
	}

	@Override
	public void dispose() {
		// Frees only the last built menu; the action list is kept.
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
		if (menu != null) {
			menu.dispose();
		}
		menu = new Menu(parent);
		
		for (IAction action : actions) {
			ActionContributionItem item = new ActionContributionItem(action);
			// Index -1 appends, so menu items appear in the order the actions were added.
			item.fill(menu, -1);
		}
		
		return menu;
	}
	
	public boolean addActionToMenu(IAction action) {
		return actions.add(action);
	}
	
	public void updateImageDescriptor() {
		for (IAction action : actions) {
			if (action.isChecked()) {
				// There is no break, so when several actions are checked the last one's icon wins.
				setImageDescriptor(action.getImageDescriptor());
			}
		}
	}
	
	@Override
	public void run() {
		for (int i = 0; i < actions.size(); i++) {
			IAction action = actions.get(i);
			if (action.isChecked()) {
				// Example with host, parasite and both added in that order and parasite checked:
				// (1 + 1) % 3 = 2 runs both; from both, (2 + 1) % 3 = 0 returns to host.
				actions.get((i + 1) % actions.size()).run();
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
