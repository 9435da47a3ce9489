/*
 * Drop-down for the output viewer's edit-mode actions: getMenu rebuilds the menu from the list on
 * each opening, run advances to the action after the checked one, and the button image follows the
 * checked action, refreshed on selection changes and on each EDIT_MODE change of the watched
 * viewer.
 */
package com.beldavia.cptk.output.action;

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

/**
 * A drop-down action that groups several edit mode actions under a single
 * parent action. It shows the image of the currently checked action and,
 * when run, switches to the next action in the menu.
 */
public class SelectEditModeSelectionAction extends OutputPropertyListenerAction implements IMenuCreator {

    private Menu menu;
    /**
     * List order sets both the menu order and the cycle order used by run.
     */
    private List<IAction> actions;

    public SelectEditModeSelectionAction(String name) {
        super(name);
        this.setMenuCreator(this);
        this.actions = new ArrayList<IAction>();

        this.propertyChangeListener = new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if (event.getProperty().equals("EDIT_MODE")) {
                    if (!event.getNewValue().equals(event.getOldValue())) {
                        updateImageDescriptor();
                    }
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
        return null;
    }

    @Override
    public Menu getMenu(Control parent) {
        // Disposing the old menu first means each opening rebuilds it from the current list.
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
            if (action.isChecked()) {
                // If several actions are checked the last in list order wins; if none is, the
                // image is left as it was.
                this.setImageDescriptor(action.getImageDescriptor());
            }
        }
    }

    @Override
    public void run() {
        for (int i = 0; i < actions.size(); i++) {
            IAction action = actions.get(i);

            if (action.isChecked()) {
                // With three actions and the one at index 2 checked, (2 + 1) % 3 = 0 runs the
                // first; with none checked nothing runs, and an empty list never enters the loop.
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
