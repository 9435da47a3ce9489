/*
 * Supplies shared factories for the node-level output actions, fold/expand and change label; each
 * create call builds a new action with no viewer or node, so it has nothing to act on until
 * selection events supply them.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.app.CPTKApplication;

import org.eclipse.jface.resource.ImageDescriptor;

public abstract class OutputNodeControlActionFactory {

    public static final OutputNodeControlActionFactory FOLD_NODE = new OutputNodeControlActionFactory() {
        public OutputAction create() {
            // The no-argument constructor is used, so run does nothing until a node has been
            // selected.
            OutputAction action = new EditFoldNodeAction();

            action.setId("com.beldavia.cptk.output.action.EditFoldNodeAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/chart_organisation.png"));
            action.setToolTipText("Fold/Expand the subtree beginning at the currently selected node.");

            return action;
        }
    };

    public static final OutputNodeControlActionFactory CHANGE_LABEL = new OutputNodeControlActionFactory() {
        public OutputAction create() {
            OutputAction action = new EditChangeLabelAction();

            action.setId("com.beldavia.cptk.output.action.EditChangeLabelAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/font.png"));
            action.setToolTipText("Change the label of the currently selected node.");

            return action;
        }
    };

    public abstract OutputAction create();

}
