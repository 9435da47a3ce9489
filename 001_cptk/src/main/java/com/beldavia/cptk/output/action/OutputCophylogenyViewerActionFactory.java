/*
 * Holds one shared factory per output toolbar action; each constant's create builds a fresh
 * action, sets its id, its icon loaded through the application class and its tooltip, and returns
 * it. The two edit-mode entries create check-box actions that switch the viewer's edit mode rather
 * than edit a node, and the reconstruction entries create actions that step through or pick
 * reconstructions of the viewer's cophylogeny.
 */
package com.beldavia.cptk.output.action;

import com.beldavia.cptk.app.CPTKApplication;

import org.eclipse.jface.resource.ImageDescriptor;

public abstract class OutputCophylogenyViewerActionFactory {

    public static final OutputCophylogenyViewerActionFactory SELECT_FOLD_NODE = new OutputCophylogenyViewerActionFactory() {
        public OutputAction create() {
            String name = "Fold node";

            OutputAction action = new SelectEditModeFoldNodeAction(name);

            // This id is the one OutputNodeControlActionFactory.FOLD_NODE gives its
            // EditFoldNodeAction, so both actions share it although their classes differ.
            action.setId("com.beldavia.cptk.output.action.EditFoldNodeAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/chart_organisation.png"));
            action.setToolTipText("Fold/Expand the subtree beginning at the currently selected node.");

            return action;
        }
    };

    public static final OutputCophylogenyViewerActionFactory SELECT_CHANGE_LABEL = new OutputCophylogenyViewerActionFactory() {
        public OutputAction create() {
            String name = "Change label";

            OutputAction action = new SelectEditModeChangeLabelAction(name);

            // Shares its id and icon with the change-label node action made by
            // OutputNodeControlActionFactory.
            action.setId("com.beldavia.cptk.output.action.EditChangeLabelAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/font.png"));
            action.setToolTipText("Change the label of the currently selected node.");

            return action;
        }
    };

    //
    // RECONSTRUCTIONS
    //

    public static final OutputCophylogenyViewerActionFactory RECONSTRUCTION_NEXT = new OutputCophylogenyViewerActionFactory() {

        // Every create call builds a new action, which starts disabled as OutputAction's
        // constructor sets.
        public OutputAction create() {
            String name = "Next reconstruction";

            OutputAction action = new ReconstructionNextAction(name);

            action.setId("com.beldavia.cptk.output.action.ReconstructionNextAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/resultset_next.png"));
            action.setToolTipText("Show the next reconstruction.");

            return action;
        }
    };

    public static final OutputCophylogenyViewerActionFactory RECONSTRUCTION_PREVIOUS = new OutputCophylogenyViewerActionFactory() {
        public OutputAction create() {
            String name = "Previous reconstruction";

            OutputAction action = new ReconstructionPreviousAction(name);

            action.setId("com.beldavia.cptk.output.action.ReconstructionPreviousAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/resultset_previous.png"));
            action.setToolTipText("Show the previous reconstruction.");

            return action;
        }
    };

    /**
     * The reconstruction number is picked in a wizard dialog that ReconstructionChooseAction opens
     * when run.
     */
    public static final OutputCophylogenyViewerActionFactory RECONSTRUCTION_CHOOSE = new OutputCophylogenyViewerActionFactory() {
        public OutputAction create() {
            String name = "Choose reconstruction";

            OutputAction action = new ReconstructionChooseAction(name);

            action.setId("com.beldavia.cptk.output.action.ReconstructionChooseAction");
            action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, "/icons/tag.png"));
            action.setToolTipText("Choose a certain reconstruction.");

            return action;
        }
    };

    /**
     * Implemented by each constant above; each returns a new, disabled action with id, icon and
     * tooltip set.
     */
    public abstract OutputAction create();
}
