/*
 * Builds the viewer actions both editors share. The constants behave like an enum: each anonymous
 * subclass picks an action class and its CommonActionConstants entries and hands them to
 * configure, which fills in id, tooltip and icon. Since every create call returns a new action
 * whose viewer stays unset until it receives selectionChanged, each caller owns its instance and
 * must feed it the page selection before it has a viewer to act on.
 */
package com.beldavia.cptk.common.action;

import com.beldavia.cptk.app.CPTKApplication;
import com.beldavia.cptk.common.constants.CommonActionConstants;
import com.beldavia.cptk.input.action.RecalculateNodeOrderAction;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Each constant is a named factory for one of the actions both editors share, and every create()
 * call builds a fresh action with the id, text, tooltip and icon of CommonActionConstants.
 */
public abstract class CophylogenyViewerActionFactory {
    
    /**
     * ZOOM_RESET, ZOOM_IN and ZOOM_OUT differ only in the action class and constants they use;
     * adding an action means one more constant of the same shape.
     */
    public static final CophylogenyViewerActionFactory ZOOM_RESET = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new ZoomResetAction(CommonActionConstants.ZOOM_RESET_TEXT), CommonActionConstants.ZOOM_RESET_ID,
                    CommonActionConstants.ZOOM_RESET_TOOLTIPTEXT, CommonActionConstants.ZOOM_RESET_IMAGEPATH);
        }
    };
    
    public static final CophylogenyViewerActionFactory ZOOM_IN = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new ZoomInAction(CommonActionConstants.ZOOM_IN_TEXT), CommonActionConstants.ZOOM_IN_ID,
                    CommonActionConstants.ZOOM_IN_TOOLTIPTEXT, CommonActionConstants.ZOOM_IN_IMAGEPATH);
        }
    };
    
    public static final CophylogenyViewerActionFactory ZOOM_OUT = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new ZoomOutAction(CommonActionConstants.ZOOM_OUT_TEXT), CommonActionConstants.ZOOM_OUT_ID,
                    CommonActionConstants.ZOOM_OUT_TOOLTIPTEXT, CommonActionConstants.ZOOM_OUT_IMAGEPATH);
        }
    };
    
    /**
     * The text is passed to the constructor, which CommonAction forwards to Action; configure sets
     * the other three properties.
     */
    public static final CophylogenyViewerActionFactory ADJUST_CHILD_NODES = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new SelectAdjustChildNodesAction(CommonActionConstants.ADJUST_CHILD_NODES_TEXT), CommonActionConstants.ADJUST_CHILD_NODES_ID,
                    CommonActionConstants.ADJUST_CHILD_NODES_TOOLTIPTEXT, CommonActionConstants.ADJUST_CHILD_NODES_IMAGEPATH);
        }
    };
    
    /**
     * SHOW_HOST_LABELS, SHOW_PARASITE_LABELS and SHOW_RANK_LABELS each get their own action class
     * and id, so a contribution manager can tell them apart.
     */
    public static final CophylogenyViewerActionFactory SHOW_HOST_LABELS = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new SelectShowHostLabelsAction(CommonActionConstants.SHOW_HOST_LABELS_TEXT), CommonActionConstants.SHOW_HOST_LABELS_ID,
                    CommonActionConstants.SHOW_HOST_LABELS_TOOLTIPTEXT, CommonActionConstants.SHOW_HOST_LABELS_IMAGEPATH);
        }
    };
    
    public static final CophylogenyViewerActionFactory SHOW_PARASITE_LABELS = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new SelectShowParasiteLabelsAction(CommonActionConstants.SHOW_PARASITE_LABELS_TEXT), CommonActionConstants.SHOW_PARASITE_LABELS_ID,
                    CommonActionConstants.SHOW_PARASITE_LABELS_TOOLTIPTEXT, CommonActionConstants.SHOW_PARASITE_LABELS_IMAGEPATH);
        }
    };
    
    public static final CophylogenyViewerActionFactory SHOW_RANK_LABELS = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new SelectShowRankLabelsAction(CommonActionConstants.SHOW_RANK_LABELS_TEXT), CommonActionConstants.SHOW_RANK_LABELS_ID,
                    CommonActionConstants.SHOW_RANK_LABELS_TOOLTIPTEXT, CommonActionConstants.SHOW_RANK_LABELS_IMAGEPATH);
        }
    };
    
    /**
     * Position recalculation and the node-order recalculation below are separate actions with
     * separate ids.
     */
    public static final CophylogenyViewerActionFactory RECALCULATE_NODE_POSITIONS = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new RearrangeRecalculateNodePositionsAction(CommonActionConstants.RECALCULATE_NODE_POSITIONS_TEXT), CommonActionConstants.RECALCULATE_NODE_POSITIONS_ID,
                    CommonActionConstants.RECALCULATE_NODE_POSITIONS_TOOLTIPTEXT, CommonActionConstants.RECALCULATE_NODE_POSITIONS_IMAGEPATH);
        }
    };
    
    /**
     * The only action here taken from the input package rather than this one, yet it is offered
     * through the same shared factory.
     */
    public static final CophylogenyViewerActionFactory RECALCULATE_NODE_ORDER = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new RecalculateNodeOrderAction(CommonActionConstants.RECALCULATE_NODE_ORDER_TEXT), CommonActionConstants.RECALCULATE_NODE_ORDER_ID,
                    CommonActionConstants.RECALCULATE_NODE_ORDER_TOOLTIPTEXT, CommonActionConstants.RECALCULATE_NODE_ORDER_IMAGEPATH);
        }
    };
    
    /**
     * Its run calls flipHorizontal on the last selected viewer and does nothing while no viewer
     * has been selected.
     */
    public static final CophylogenyViewerActionFactory FLIP_HORIZONTAL = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new RearrangeFlipHorizontalAction(CommonActionConstants.FLIP_HORIZONTAL_TEXT), CommonActionConstants.FLIP_HORIZONTAL_ID,
                    CommonActionConstants.FLIP_HORIZONTAL_TOOLTIPTEXT, CommonActionConstants.FLIP_HORIZONTAL_IMAGEPATH);
        }
    };
    
    /**
     * Same as FLIP_HORIZONTAL, calling flipVertical instead.
     */
    public static final CophylogenyViewerActionFactory FLIP_VERTICAL = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new RearrangeFlipVerticalAction(CommonActionConstants.FLIP_VERTICAL_TEXT), CommonActionConstants.FLIP_VERTICAL_ID,
                    CommonActionConstants.FLIP_VERTICAL_TOOLTIPTEXT, CommonActionConstants.FLIP_VERTICAL_IMAGEPATH);
        }
    };
    
    /**
     * ROTATE_LEFT and ROTATE_RIGHT come as a pair, like the two flips.
     */
    public static final CophylogenyViewerActionFactory ROTATE_LEFT = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new RearrangeRotateLeftAction(CommonActionConstants.ROTATE_LEFT_TEXT), CommonActionConstants.ROTATE_LEFT_ID,
                    CommonActionConstants.ROTATE_LEFT_TOOLTIPTEXT, CommonActionConstants.ROTATE_LEFT_IMAGEPATH);
        }
    };
    
    public static final CophylogenyViewerActionFactory ROTATE_RIGHT = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new RearrangeRotateRightAction(CommonActionConstants.ROTATE_RIGHT_TEXT), CommonActionConstants.ROTATE_RIGHT_ID,
                    CommonActionConstants.ROTATE_RIGHT_TOOLTIPTEXT, CommonActionConstants.ROTATE_RIGHT_IMAGEPATH);
        }
    };
    
    /**
     * Separate from the workbench Print action of the menu bar: its run calls printContent on the
     * selected viewer directly.
     */
    public static final CophylogenyViewerActionFactory PRINT = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new PrintAction(CommonActionConstants.PRINT_TEXT), CommonActionConstants.PRINT_ID,
                    CommonActionConstants.PRINT_TOOLTIPTEXT, CommonActionConstants.PRINT_IMAGEPATH);
        }
    };
    
    /**
     * Its run opens a wizard dialog on the viewer's shell with an ExportSvgFileWizard built for
     * that viewer.
     */
    public static final CophylogenyViewerActionFactory EXPORT_SVG = new CophylogenyViewerActionFactory() {
        public CommonAction create() {
            return configure(new ExportSvgAction(CommonActionConstants.EXPORT_SVG_TEXT), CommonActionConstants.EXPORT_SVG_ID,
                    CommonActionConstants.EXPORT_SVG_TOOLTIPTEXT, CommonActionConstants.EXPORT_SVG_IMAGEPATH);
        }
    };
    
    /**
     * Each call must return a new, configured action; the constants hold no action themselves.
     */
    public abstract CommonAction create();
    
    /**
     * The icon path is resolved against the root of the bundle that holds CPTKApplication.
     */
    private static CommonAction configure(CommonAction action, String id, String toolTipText, String imagePath) {
        // The id is what contribution managers use to find or replace the item.
        action.setId(id);
        action.setToolTipText(toolTipText);
        // createFromFile only records class and path; the file is read when an image is first made
        // from the descriptor, so a wrong path shows no error here.
        action.setImageDescriptor(ImageDescriptor.createFromFile(CPTKApplication.class, imagePath));
        // Returning the action lets each create body be a single return statement.
        return action;
    }
}
