/*
 * Collects four strings for each viewer action: an id, a label, a tooltip and an icon path. Groups
 * are separated by ruler comments. They share the naming pattern PREFIX_ID, PREFIX_TEXT,
 * PREFIX_TOOLTIPTEXT and PREFIX_IMAGEPATH. Each id has the form of a fully qualified action class
 * name. The class holds only constants and no logic, so nothing checks that an id still matches an
 * existing class.
 */
package com.beldavia.cptk.common.constants;

public class CommonActionConstants {
    
    /**
     * Equals the fully qualified name of ZoomResetAction. Renaming or moving that class leaves
     * this string as it is, so it then has to be edited by hand.
     */
    public static final String ZOOM_RESET_ID = "com.beldavia.cptk.common.action.ZoomResetAction";
    
    public static final String ZOOM_RESET_TEXT = "Zoom reset";
    
    /**
     * Resetting means ZoomResetAction sets the viewer's zoom to exactly 1.0.
     */
    public static final String ZOOM_RESET_TOOLTIPTEXT = "Reset the zoom factor.";
    
    /**
     * Every icon path in this class starts with a slash and names a PNG file in an icons folder.
     */
    public static final String ZOOM_RESET_IMAGEPATH = "/icons/zoom.png";
    
    // ==========================================================================
    
    public static final String ZOOM_IN_ID = "com.beldavia.cptk.common.action.ZoomInAction";
    
    /**
     * Zoom in and zoom out are plain viewer calls, zoomIn and zoomOut, with no step size defined
     * here; among the zoom groups, only reset's action names a concrete factor.
     */
    public static final String ZOOM_IN_TEXT = "Zoom in";
    
    /**
     * The (+) and (-) in these tooltips name keys only as text; nothing in this class binds a key.
     */
    public static final String ZOOM_IN_TOOLTIPTEXT = "Zoom in (+).";
    
    public static final String ZOOM_IN_IMAGEPATH = "/icons/zoom_in.png";
    
    // ==========================================================================
    
    public static final String ZOOM_OUT_ID = "com.beldavia.cptk.common.action.ZoomOutAction";
    
    public static final String ZOOM_OUT_TEXT = "Zoom out";
    
    public static final String ZOOM_OUT_TOOLTIPTEXT = "Zoom out (-).";
    
    public static final String ZOOM_OUT_IMAGEPATH = "/icons/zoom_out.png";
    
    // ==========================================================================
    
    public static final String ADJUST_CHILD_NODES_ID = "com.beldavia.cptk.common.action.SelectAdjustChildNodesAction";
    
    public static final String ADJUST_CHILD_NODES_TEXT = "Adjust child nodes";
    
    /**
     * Describes the true state of the flag that SelectAdjustChildNodesAction passes to the viewer
     * through setAdjustChildNodes.
     */
    public static final String ADJUST_CHILD_NODES_TOOLTIPTEXT = "Adjust the child nodes, so that their positions do not change when moving the parent node.";
    
    public static final String ADJUST_CHILD_NODES_IMAGEPATH = "/icons/anchor.png";
    
    // ==========================================================================
    
    public static final String SHOW_HOST_LABELS_ID = "com.beldavia.cptk.common.action.SelectShowHostLabelsAction";
    
    /**
     * The property keys that the toggle actions listen for, such as SHOW_HOST_LABELS or
     * ADJUST_CHILD_NODES, are string literals inside each action class, not constants here.
     * Renaming a key means editing that class.
     */
    public static final String SHOW_HOST_LABELS_TEXT = "Show host labels";
    
    public static final String SHOW_HOST_LABELS_TOOLTIPTEXT = "Set the host labels visible.";
    
    public static final String SHOW_HOST_LABELS_IMAGEPATH = "/icons/tag_black.png";
    
    // ==========================================================================
    
    public static final String SHOW_PARASITE_LABELS_ID = "com.beldavia.cptk.common.action.SelectShowParasiteLabelsAction";
    
    public static final String SHOW_PARASITE_LABELS_TEXT = "Show parasite labels";
    
    public static final String SHOW_PARASITE_LABELS_TOOLTIPTEXT = "Set the parasite labels visible.";
    
    public static final String SHOW_PARASITE_LABELS_IMAGEPATH = "/icons/tag_red.png";
    
    // ==========================================================================
    
    public static final String SHOW_RANK_LABELS_ID = "com.beldavia.cptk.common.action.SelectShowRankLabelsAction";
    
    public static final String SHOW_RANK_LABELS_TEXT = "Show rank labels";
    
    public static final String SHOW_RANK_LABELS_TOOLTIPTEXT = "Set the rank labels visible.";
    
    public static final String SHOW_RANK_LABELS_IMAGEPATH = "/icons/time.png";
    
    // ==========================================================================
    
    public static final String RECALCULATE_NODE_POSITIONS_ID = "com.beldavia.cptk.common.action.RearrangeRecalculateNodePositionsAction";
    
    public static final String RECALCULATE_NODE_POSITIONS_TEXT = "Recalculate node positions";
    
    /**
     * "Both trees" matches RearrangeRecalculateNodePositionsAction, which calls initCophylogeny
     * once with the viewer's current arrangement rather than once per tree.
     */
    public static final String RECALCULATE_NODE_POSITIONS_TOOLTIPTEXT = "Recalculate the node positions of both trees.";
    
    public static final String RECALCULATE_NODE_POSITIONS_IMAGEPATH = "/icons/arrow_inout.png";
    
    // ==========================================================================
    
    public static final String RECALCULATE_NODE_ORDER_ID = "com.beldavia.cptk.input.action.RecalculateNodeOrderAction";
    
    /**
     * The id of this group names a class in com.beldavia.cptk.input.action, outside the package of
     * the other actions.
     */
    public static final String RECALCULATE_NODE_ORDER_TEXT = "Recalculate node order";
    
    public static final String RECALCULATE_NODE_ORDER_TOOLTIPTEXT = "Recalculate the order of the nodes to minimize crossings.";
    
    public static final String RECALCULATE_NODE_ORDER_IMAGEPATH = "/icons/bricks.png";
    
    // ==========================================================================
    
    public static final String FLIP_HORIZONTAL_ID = "com.beldavia.cptk.common.action.RearrangeFlipHorizontalAction";
    
    public static final String FLIP_HORIZONTAL_TEXT = "Flip horizontally";
    
    public static final String FLIP_HORIZONTAL_TOOLTIPTEXT = "Flip the selected tree horizontally.";
    
    public static final String FLIP_HORIZONTAL_IMAGEPATH = "/icons/shape_flip_horizontal.png";
    
    // ==========================================================================
    
    public static final String FLIP_VERTICAL_ID = "com.beldavia.cptk.common.action.RearrangeFlipVerticalAction";
    
    public static final String FLIP_VERTICAL_TEXT = "Flip vertically";
    
    public static final String FLIP_VERTICAL_TOOLTIPTEXT = "Flip the selected tree vertically.";
    
    public static final String FLIP_VERTICAL_IMAGEPATH = "/icons/shape_flip_vertical.png";
    
    // ==========================================================================
    
    public static final String ROTATE_LEFT_ID = "com.beldavia.cptk.common.action.RearrangeRotateLeftAction";
    
    public static final String ROTATE_LEFT_TEXT = "Rotate left";
    
    /**
     * These tooltips speak of the selected tree, but the rotate actions call rotateLeft and
     * rotateRight with no tree argument, so the viewer decides which tree is affected.
     */
    public static final String ROTATE_LEFT_TOOLTIPTEXT = "Rotate the selected tree to the left.";
    
    /**
     * Rotate left uses the anticlockwise icon and rotate right the clockwise one.
     */
    public static final String ROTATE_LEFT_IMAGEPATH = "/icons/shape_rotate_anticlockwise.png";
    
    // ==========================================================================
    
    public static final String ROTATE_RIGHT_ID = "com.beldavia.cptk.common.action.RearrangeRotateRightAction";
    
    public static final String ROTATE_RIGHT_TEXT = "Rotate right";
    
    public static final String ROTATE_RIGHT_TOOLTIPTEXT = "Rotate the selected tree to the right.";
    
    public static final String ROTATE_RIGHT_IMAGEPATH = "/icons/shape_rotate_clockwise.png";
    
    // ==========================================================================
    
    public static final String PRINT_ID = "com.beldavia.cptk.common.action.PrintAction";
    
    public static final String PRINT_TEXT = "Print";
    
    public static final String PRINT_TOOLTIPTEXT = "Print the cophylogenetic data as a graphic.";
    
    public static final String PRINT_IMAGEPATH = "/icons/printer.png";
    
    // ==========================================================================
    
    public static final String EXPORT_SVG_ID = "com.beldavia.cptk.common.action.ExportSvgAction";
    
    /**
     * Like every group, the print and export groups hold only strings; all behaviour lives in the
     * action classes named by their ids.
     */
    public static final String EXPORT_SVG_TEXT = "Export SVG";
    
    public static final String EXPORT_SVG_TOOLTIPTEXT = "Export the cophylogenetic data as SVG.";
    
    public static final String EXPORT_SVG_IMAGEPATH = "/icons/page_white_vector.png";
    
}
