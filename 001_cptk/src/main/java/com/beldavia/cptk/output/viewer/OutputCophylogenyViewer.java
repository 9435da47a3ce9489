/*
 * Draws a host tree and a parasite tree, and the links between their nodes, as one editable
 * picture, with node widgets, styling and layout taken from the workbench preference store. init
 * reads the preferences, builds one node control per tree node and registers a paint listener that
 * draws connecting lines and then leaf labels on the container. initCophylogeny places the
 * controls, either from a saved arrangement or at a default origin, and shrinks the zoom until the
 * trees fit a 1024 by 768 area. Flips and rotations move every control of the chosen tree against
 * one bounding box. Switching reconstructions captures the current arrangement and reapplies it
 * after positions are recalculated. Each drawing routine comes in an SWT form scaled to the zoom
 * and an AWT Graphics2D form in unscaled model units.
 */
package com.beldavia.cptk.output.viewer;

import com.beldavia.cptk.common.api.IPositionHostNode;
import com.beldavia.cptk.common.api.IPositionParasiteNode;
import com.beldavia.cptk.common.api.ITreeArrangement;
import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.common.selection.CophylogenyViewerSelection;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.input.constants.InputViewerConstants;
import com.beldavia.cptk.output.dao.OutputCophylogeny;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class OutputCophylogenyViewer extends CophylogenyViewer {

    static Logger logger = Logger.getLogger(OutputCophylogenyViewer.class);

    /**
     * treeMode selects which tree the public flip and rotate commands act on; editMode is only
     * stored and reported through property change events here.
     */
    private int treeMode, editMode;

    /**
     * Line style for connecting edges: "acute-angled" draws direct diagonal segments, and any
     * other value draws right-angled elbow lines.
     */
    private String linetype;

    public OutputCophylogenyViewer(Composite parent, OutputCophylogeny cophylogeny, String name) {
        super(parent, cophylogeny, name);
    }

    /**
     * Sets up the viewer once the container exists: styling from preferences, default modes,
     * listeners, node controls for both trees, then selection and a first redraw. The node
     * controls must exist before setSelection and redraw, because both paint and selection use the
     * host and parasite control lists.
     */
    protected void init() {
        IPreferenceStore store = PlatformUI.getPreferenceStore();
        hostLineWidth = store.getInt("com.beldavia.cptk.output.viewer.name.host.linewidth");
        parasiteLineWidth = store.getInt("com.beldavia.cptk.output.viewer.name.parasite.linewidth");

        hostLineColor = new Color(Display.getDefault(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.linecolor"));
        parasiteLineColor = new Color(Display.getDefault(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.linecolor"));

        hostFont = new Font(Display.getDefault(), PreferenceConverter.getFontData(store, "com.beldavia.cptk.output.viewer.name.host.font"));
        parasiteFont = new Font(Display.getDefault(), PreferenceConverter.getFontData(store, "com.beldavia.cptk.output.viewer.name.parasite.font"));

        hostFontColor = new Color(Display.getDefault(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.fontcolor"));
        parasiteFontColor = new Color(Display.getDefault(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.fontcolor"));
        linetype = store.getString("com.beldavia.cptk.output.viewer.name.linetype");

        // Commands start out applying to both trees at once.
        treeMode = ViewerConstants.TREE_SELECTION_BOTH;
        editMode = InputViewerConstants.EDIT_MODE_FOLD_NODE;

        // Lines are drawn for both trees before any label, so text lands on top of the edges; each
        // drawLabels call installs a freshly created font on the gc, which is why that font is
        // disposed right after each call.
        container.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e) {
                drawNodeLines(ViewerConstants.TREE_SELECTION_HOST, e.gc);
                drawNodeLines(ViewerConstants.TREE_SELECTION_PARASITE, e.gc);
                if (showHostLabels) {
                    drawLabels(ViewerConstants.TREE_SELECTION_HOST, e.gc);
                    // the label font was scaled for this paint alone
                    e.gc.getFont().dispose();
                }
                if (showParasiteLabels) {
                    drawLabels(ViewerConstants.TREE_SELECTION_PARASITE, e.gc);
                    // the label font was scaled for this paint alone
                    e.gc.getFont().dispose();
                }
            }
        });

        container.addMouseListener(new MouseListener() {

            public void mouseDoubleClick(MouseEvent e) {
            }

            public void mouseDown(MouseEvent e) {
            }

            public void mouseUp(MouseEvent e) {
            }
        });

        container.addMouseMoveListener(new MouseMoveListener() {

            public void mouseMove(MouseEvent e) {
            }
        });

        // true rebuilds every node control, and a null arrangement selects the default placement
        // and the fit-to-screen zoom loop.
        initCophylogeny(true, null);

        setFocus();
        setSelection(new CophylogenyViewerSelection(this));

        redraw();
    }

    /**
     * Applies one changed preference to the live viewer. Node size and colour settings are pushed
     * into every control of the affected tree at once, while line width, line colour, font and
     * font colour only replace a field that the next paint reads. Width, height and line width
     * come from the event value cast to Integer, whereas colours and fonts are read back from the
     * store under the same key. A property matching none of the keys is ignored.
     */
    protected void updatePreferences(PropertyChangeEvent event) {
        IPreferenceStore store = PlatformUI.getPreferenceStore();
        if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.linetype")) {
            linetype = (String) event.getNewValue();
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.nodewidth")) {
            // Every host control gets the same new width, so all host nodes keep an identical
            // size.
            for (NodeControl node : hostNodesControls) {
                ((OutputNodeControl) node).setWidth((Integer) event.getNewValue());
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.nodeheight")) {
            for (NodeControl node : hostNodesControls) {
                ((OutputNodeControl) node).setHeight((Integer) event.getNewValue());
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.nodecolor")) {
            for (NodeControl node : hostNodesControls) {
                ((OutputNodeControl) node).setNodeColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.nodecolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.nodeoutlinecolor")) {
            for (NodeControl node : hostNodesControls) {
                ((OutputNodeControl) node).setNodeOutlineColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.nodeoutlinecolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.nodehighlightcolor")) {
            for (NodeControl node : hostNodesControls) {
                ((OutputNodeControl) node).setNodeHighlightColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.nodehighlightcolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.nodefoldsigncolor")) {
            for (NodeControl node : hostNodesControls) {
                ((OutputNodeControl) node).setFoldSignColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.nodefoldsigncolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.linewidth")) {
            // Stored only; the new width shows on the next paint, where drawNodeLines scales it by
            // the zoom.
            hostLineWidth = (Integer) event.getNewValue();
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.linecolor")) {
            hostLineColor = new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.linecolor"));
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.font")) {
            // The old font is disposed before the field is replaced, because drawLabels only reads
            // its FontData and builds a separate scaled font for each paint.
            hostFont.dispose();
            hostFont = new Font(this.getDisplay(), PreferenceConverter.getFontData(store, "com.beldavia.cptk.output.viewer.name.host.font"));
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.host.fontcolor")) {
            hostFontColor = new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.host.fontcolor"));
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.nodewidth")) {
            for (NodeControl node : parasiteNodesControls) {
                ((OutputNodeControl) node).setWidth((Integer) event.getNewValue());
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.nodeheight")) {
            for (NodeControl node : parasiteNodesControls) {
                ((OutputNodeControl) node).setHeight((Integer) event.getNewValue());
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.nodecolor")) {
            for (NodeControl node : parasiteNodesControls) {
                ((OutputNodeControl) node).setNodeColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.nodecolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.nodeoutlinecolor")) {
            for (NodeControl node : parasiteNodesControls) {
                ((OutputNodeControl) node).setNodeOutlineColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.nodeoutlinecolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.nodehighlightcolor")) {
            for (NodeControl node : parasiteNodesControls) {
                ((OutputNodeControl) node).setNodeHighlightColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.nodehighlightcolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.nodefoldsigncolor")) {
            for (NodeControl node : parasiteNodesControls) {
                ((OutputNodeControl) node).setFoldSignColor(new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.nodefoldsigncolor")));
            }
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.linewidth")) {
            parasiteLineWidth = (Integer) event.getNewValue();
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.linecolor")) {
            parasiteLineColor = new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.linecolor"));
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.font")) {
            parasiteFont.dispose();
            parasiteFont = new Font(this.getDisplay(), PreferenceConverter.getFontData(store, "com.beldavia.cptk.output.viewer.name.parasite.font"));
        } else if (event.getProperty().equals("com.beldavia.cptk.output.viewer.name.parasite.fontcolor")) {
            parasiteFontColor = new Color(this.getDisplay(), PreferenceConverter.getColor(store, "com.beldavia.cptk.output.viewer.name.parasite.fontcolor"));
        }
    }

    /**
     * Builds or reuses the node controls and positions them. With an arrangement, positions are
     * recomputed from the model and the saved orientation and root location are replayed; without
     * one, positions get a default layout once per cophylogeny, and the zoom then shrinks until
     * the trees fit. Redraw is suspended throughout so the intermediate flips and moves are never
     * painted.
     */
    public void initCophylogeny(boolean initNodes, ITreeArrangement arrangement) {
        container.setRedraw(false);

        // recalculate positions before applying a given arrangement
        if (arrangement != null) {
            // Numbering and positions are recomputed from index 0 at each root, giving the
            // unrotated layout that the orientation steps below start from.
            getCophylogeny().getHostRoot().renumberNodes(0);
            getCophylogeny().getHostRoot().calcNodePositions(0);
            getCophylogeny().getParasiteRoot().renumberNodes(0);
            getCophylogeny().getParasiteRoot().calcNodePositions(0);
        }

        // get all nodes of host & parasite tree
        if (initNodes) {

            // delete existing host nodes
            for (NodeControl canvas : hostNodesControls) {
                // The shared context menu is detached before each old control is disposed.
                canvas.setMenu(null);
                canvas.dispose();
            }
            hostNodesControls.clear();
            // Rebuilding starts from the root with no parent, which puts the root at index 0 of
            // the list; the arrangement code below relies on that.
            initHostNodes(getCophylogeny().getHostRoot(), null);

            // delete existing parasite nodes
            for (NodeControl canvas : parasiteNodesControls) {
                canvas.setMenu(null);
                canvas.dispose();
            }
            parasiteNodesControls.clear();
            initParasiteNodes(getCophylogeny().getParasiteRoot(), null);
        }

        // if tree arrangement model is given, apply this arrangement
        if (arrangement != null) {

            // ensure correct orientation
            if (arrangement.getArrangementFlag() == OutputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
                // A horizontal layout is reached by a rotation: rotateRight for root-first
                // ordering, rotateLeft for every other position flag. Both trees use the host
                // tree's flip flag, so they stay mirrored together.
                if (arrangement.getPositionFlag() == OutputTreeArrangement.POSITION_FIRST_ROOT_SECOND_CHILDREN) {
                    rotateRight(ViewerConstants.TREE_SELECTION_BOTH);
                } else {
                    rotateLeft(ViewerConstants.TREE_SELECTION_BOTH);
                }
                if (arrangement.isTreeFlipped(ViewerConstants.TREE_SELECTION_HOST)) {
                    flipVertical(ViewerConstants.TREE_SELECTION_BOTH);
                }
            } else { // TOP_BOTTOM
                // In a top-bottom layout the vertical flip is skipped only for the children-first,
                // root-second position, and the horizontal flip is applied when the host tree is
                // not flagged as flipped.
                if (arrangement.getPositionFlag() != OutputTreeArrangement.POSITION_FIRST_CHILDREN_SECOND_ROOT) {
                    flipVertical(ViewerConstants.TREE_SELECTION_BOTH);
                }
                if (!arrangement.isTreeFlipped(ViewerConstants.TREE_SELECTION_HOST)) {
                    flipHorizontal(ViewerConstants.TREE_SELECTION_BOTH);
                }
            }

            // The location step moves both root controls by the offset between the saved host root
            // position and the current one, so the parasite tree keeps its place relative to the
            // host. That offset is in model units and goes through scale, whereas the second shift
            // comes from getScaledTreeSize and is used as it is. Example: a combined box starting
            // at x = -30 moves both roots right by 30, while a box starting at x = 10 gets max(0,
            // -10) = 0 and stays put. The GC is created only to pass into movePositionDif and is
            // disposed after both shifts.
            GC gc = new GC(container);

            // ensure correct location
            // shift according to host tree position
            int difX = arrangement.getTreeRootPosition(ViewerConstants.TREE_SELECTION_HOST).x - hostNodesControls.get(0).getNode().getPosX();
            int difY = arrangement.getTreeRootPosition(ViewerConstants.TREE_SELECTION_HOST).y - hostNodesControls.get(0).getNode().getPosY();
            ((OutputNodeControl) hostNodesControls.get(0)).movePositionDif(this.scale(difX), this.scale(difY), gc, true);
            ((OutputNodeControl) parasiteNodesControls.get(0)).movePositionDif(this.scale(difX), this.scale(difY), gc, true);
            // shift roots, if necessary
            Rectangle rect = getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
            ((OutputNodeControl) hostNodesControls.get(0)).movePositionDif(Math.max(0, -rect.x), Math.max(0, -rect.y), gc, true);
            ((OutputNodeControl) parasiteNodesControls.get(0)).movePositionDif(Math.max(0, -rect.x), Math.max(0, -rect.y), gc, true);
            gc.dispose();

        } else { // calculate default position of roots and set position 25,25

            // The default layout runs only until the cophylogeny is marked as having positions, so
            // a later call with no arrangement keeps whatever placement is already set.
            if (!getCophylogeny().isPositionsApplied()) {
                // The zoom resets to 1.0 and every control gets that factor before measuring, so
                // the box from getScaledTreeSize matches the model layout.
                scaleFactor = 1.0;
                getCophylogeny().getHostRoot().calcNodePositions(0);
                getCophylogeny().getParasiteRoot().calcNodePositions(0);

                for (NodeControl node : hostNodesControls) {
                    node.setScaleFactor(scaleFactor);
                }
                for (NodeControl node : parasiteNodesControls) {
                    node.setScaleFactor(scaleFactor);
                }

                GC gc = new GC(container);
                // Both trees are flipped both ways, then their combined box is moved so its
                // top-left corner sits at (25,25). Example: a box at x = 40, y = 10 moves by (-15,
                // 15).
                flipHorizontal(ViewerConstants.TREE_SELECTION_BOTH);
                flipVertical(ViewerConstants.TREE_SELECTION_BOTH);
                Rectangle rect = getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
                ((OutputNodeControl) hostNodesControls.get(0)).movePositionDif(25 - rect.x, 25 - rect.y, gc, false);
                ((OutputNodeControl) parasiteNodesControls.get(0)).movePositionDif(25 - rect.x, 25 - rect.y, gc, false);
                gc.dispose();
                // Setting this flag keeps later calls with no arrangement from laying the trees
                // out again.
                getCophylogeny().setPositionsApplied(true);
            }

        }

        if (arrangement == null) {
            Rectangle rect = getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
            // Zooms out step by step until the combined scaled trees fit 1024 by 768; the
            // scaleFactor bound of 0.01 ends the loop even if the trees never fit. This runs only
            // when no arrangement was given, so a replayed arrangement keeps its zoom.
            while (scaleFactor > 0.01 && (rect.height > 768 || rect.width > 1024)) {
                zoomOut();
                rect = getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
            }

        }

        // The container's minimum size is updated after all moves, so it follows the final tree
        // extent.
        resetMinSize();

        container.setRedraw(true);
    }

    /**
     * Captures the current layout of the cophylogeny as an arrangement object that initCophylogeny
     * can later replay.
     */
    public ITreeArrangement getTreeArrangement() {
        return new OutputTreeArrangement(getCophylogeny());
    }

    /**
     * Creates the control for one host node and, depth first, for its whole subtree. The node is
     * added to hostNodesControls before its children, so the list is in pre-order with the root
     * first. Model position and the control's default size are both converted through scale, so
     * bounds match the current zoom.
     */
    private OutputHostNodeControl initHostNodes(IPositionHostNode hostNode, OutputNodeControl parent) {
        OutputHostNodeControl nodeControl = new OutputHostNodeControl(this, hostNode, parent);

        int posX = this.scale(hostNode.getPosX());
        int posY = this.scale(hostNode.getPosY());
        int width = this.scale(nodeControl.width);
        int height = this.scale(nodeControl.height);
        nodeControl.setScaleFactor(scaleFactor);
        nodeControl.setBounds(posX, posY, width, height);

        // The parent link is what drawNodeLines follows to draw each edge; the root gets null and
        // so draws no edge of its own.
        nodeControl.setParentNodeControl(parent);
        if (getNodeContextMenu() != null) {
            nodeControl.setMenu(getNodeContextMenu());
        }

        hostNodesControls.add(nodeControl);

        // init child nodes
        for (IPositionHostNode childNode : hostNode.getChildren()) {
            // Each child control is also listed under its parent, forming the control tree that
            // mirrors the model tree.
            nodeControl.getChildNodeControls().add(initHostNodes(childNode, nodeControl));
        }

        return nodeControl;
    }

    /**
     * Same depth-first, pre-order construction as initHostNodes, for the parasite tree, filling
     * parasiteNodesControls with the root first.
     */
    private OutputParasiteNodeControl initParasiteNodes(IPositionParasiteNode parasiteNode, OutputNodeControl parent) {
        OutputParasiteNodeControl nodeControl = new OutputParasiteNodeControl(this, parasiteNode, parent);

        int posX = this.scale(parasiteNode.getPosX());
        int posY = this.scale(parasiteNode.getPosY());
        int width = this.scale(nodeControl.width);
        int height = this.scale(nodeControl.height);
        nodeControl.setScaleFactor(scaleFactor);
        nodeControl.setBounds(posX, posY, width, height);

        nodeControl.setParentNodeControl(parent);
        if (getNodeContextMenu() != null) {
            nodeControl.setMenu(getNodeContextMenu());
        }

        parasiteNodesControls.add(nodeControl);

        // init child nodes
        for (IPositionParasiteNode childNode : parasiteNode.getChildren()) {
            nodeControl.getChildNodeControls().add(initParasiteNodes(childNode, nodeControl));
        }

        return nodeControl;
    }

    /**
     * Paints the edges of one tree on the live canvas in zoomed pixel units. Every edge runs from
     * the centre of a visible node's parent to the node's centre, where a centre is model position
     * plus half the control width and height, passed through scale. The line width is scaled as
     * well, so lines thicken and thin with the zoom. Nodes without a parent and hidden nodes draw
     * nothing.
     */
    private void drawNodeLines(int tree, GC gc) {

        gc.setAntialias(SWT.ON);

        List<NodeControl> nodes = new ArrayList<NodeControl>();
        // Stays HORIZONTAL if tree matches neither case; the node list is then empty and nothing
        // is drawn.
        int arrangement = OutputTreeArrangement.ARRANGEMENT_HORIZONTAL;

        gc.setLineCap(SWT.CAP_ROUND);
        gc.setLineJoin(SWT.JOIN_ROUND);

        switch(tree) {
            case ViewerConstants.TREE_SELECTION_HOST:
                gc.setLineWidth(this.scale(hostLineWidth));
                gc.setForeground(hostLineColor);
                nodes = hostNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getHostRoot());
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                gc.setLineWidth(this.scale(parasiteLineWidth));
                gc.setForeground(parasiteLineColor);
                nodes = parasiteNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getParasiteRoot());
                break;
        }

        // The acute-angled style ignores the tree arrangement and returns right after the straight
        // segments are drawn.
        if (linetype.equals("acute-angled")) {

            // The branch for tree value 1 draws one straight segment per edge; the branch for
            // value 2 casts each node to OutputParasiteNodeControl and routes the edge through
            // that node's edge positions.
            if (tree == 1) {

                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // draw line from current to parent node
                        gc.drawLine(this.scale(parent.getNode().getPosX() + (parent.width / 2)), this.scale(parent.getNode().getPosY() + (parent.height / 2)), this.scale(node.getNode().getPosX() + (node.width / 2)), this.scale(node.getNode().getPosY() + (node.height / 2)));
                    }
                }

            } else if (tree == 2) {

                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // source is parent nodes
                        Point sourcePoint = new Point(this.scale(parent.getNode().getPosX() + (parent.width / 2)), this.scale(parent.getNode().getPosY() + (parent.height / 2)));

                        // given edge positions
                        for (Point point : ((OutputParasiteNodeControl) node).getNode().getEdgePositions()) {
                            // Each edge position is offset by half of the parent's size, not the
                            // child's, then scaled. Example: with a parent sized 10 by 10 and edge
                            // positions (120,60) and (140,90), the path runs from the parent
                            // centre to (125,65), then to (145,95), then to the child centre.
                            Point targetPoint = new Point(this.scale(point.x + (parent.width / 2)), this.scale(point.y + (parent.height / 2)));

                            gc.drawLine(sourcePoint.x, sourcePoint.y, targetPoint.x, targetPoint.y);
                            // The end of each segment becomes the start of the next, so the
                            // segments form one connected path.
                            sourcePoint = targetPoint;
                        }

                        // target point is child node
                        Point targetPoint = new Point(this.scale(node.getNode().getPosX() + (node.width / 2)), this.scale(node.getNode().getPosY() + (node.height / 2)));
                        // The final segment closes the path at the child centre; with no edge
                        // positions this is the only segment, a plain parent-to-child line.
                        gc.drawLine(sourcePoint.x, sourcePoint.y, targetPoint.x, targetPoint.y);
                    }

                }
            }

            return;

        } else {

            // Horizontal layouts draw an elbow: first vertical along the parent's x, then
            // horizontal to the child. Example: parent centre (105,55), child centre (205,155)
            // gives (105,55)-(105,155) and then (105,155)-(205,155), before scaling.
            if (arrangement == OutputTreeArrangement.ARRANGEMENT_HORIZONTAL) {

                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // vertical part
                        gc.drawLine(this.scale(parent.getNode().getPosX() + (parent.width / 2)), this.scale(parent.getNode().getPosY() + (parent.height / 2)), this.scale(parent.getNode().getPosX() + (parent.width / 2)), this.scale(node.getNode().getPosY() + (node.height / 2)));

                        // horizontal part
                        gc.drawLine(this.scale(parent.getNode().getPosX() + (parent.width / 2)), this.scale(node.getNode().getPosY() + (node.height / 2)), this.scale(node.getNode().getPosX() + (node.width / 2)), this.scale(node.getNode().getPosY() + (node.height / 2)));

                    }
                }
            } else if (arrangement == OutputTreeArrangement.ARRANGEMENT_VERTICAL) {
                // Vertical layouts draw the elbow the other way round: horizontal at the parent's
                // y to the child's x, then vertical down to the child. With the same centres this
                // gives (105,55)-(205,55) and then (205,55)-(205,155).
                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // horizontal part
                        gc.drawLine(this.scale(parent.getNode().getPosX() + (parent.width / 2)), this.scale(parent.getNode().getPosY() + (parent.height / 2)), this.scale(node.getNode().getPosX() + (node.width / 2)), this.scale(parent.getNode().getPosY() + (parent.height / 2)));

                        // vertical part
                        gc.drawLine(this.scale(node.getNode().getPosX() + (node.width / 2)), this.scale(parent.getNode().getPosY() + (parent.height / 2)), this.scale(node.getNode().getPosX() + (node.width / 2)), this.scale(node.getNode().getPosY() + (node.height / 2)));
                    }
                }
            }

        }

    }

    /**
     * Graphics2D version of drawNodeLines with the same path rules, but in unscaled model
     * coordinates and with unscaled stroke widths. SWT colours are copied channel by channel into
     * AWT colours.
     */
    private void drawNodeLines(int tree, Graphics2D g2d) {
        List<NodeControl> nodes = new ArrayList<NodeControl>();

        int arrangement = OutputTreeArrangement.ARRANGEMENT_HORIZONTAL;

        switch(tree) {
            case ViewerConstants.TREE_SELECTION_HOST:
                g2d.setStroke(new BasicStroke(hostLineWidth));
                RGB rgb = hostLineColor.getRGB();
                g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
                nodes = hostNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getHostRoot());
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                g2d.setStroke(new BasicStroke(parasiteLineWidth));
                rgb = parasiteLineColor.getRGB();
                g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
                nodes = parasiteNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getParasiteRoot());
                break;
        }

        // As in the SWT version, the acute-angled style returns early and ignores the arrangement.
        if (linetype.equals("acute-angled")) {

            if (tree == 1) {

                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // draw line from current to parent node
                        g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY() + (parent.height / 2), node.getNode().getPosX() + (node.width / 2), node.getNode().getPosY() + (node.height / 2));
                    }
                }

            } else if (tree == 2) {

                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // source is parent nodes
                        Point sourcePoint = new Point(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY() + (parent.height / 2));

                        // given edge positions
                        for (Point point : ((OutputParasiteNodeControl) node).getNode().getEdgePositions()) {
                            // Edge positions are offset by half the parent size here too, matching
                            // the on-screen path without the zoom.
                            Point targetPoint = new Point(point.x + (parent.width / 2), point.y + (parent.height / 2));

                            g2d.drawLine(sourcePoint.x, sourcePoint.y, targetPoint.x, targetPoint.y);
                            sourcePoint = targetPoint;
                        }

                        // target point is child node
                        Point targetPoint = new Point(node.getNode().getPosX() + (node.width / 2), node.getNode().getPosY() + (node.height / 2));
                        g2d.drawLine(sourcePoint.x, sourcePoint.y, targetPoint.x, targetPoint.y);
                    }

                }
            }

            return;

        } else {

            // Same elbow shapes as the SWT version: vertical then horizontal for horizontal
            // layouts.
            if (arrangement == OutputTreeArrangement.ARRANGEMENT_HORIZONTAL) {

                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // vertical part
                        g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY() + (parent.height / 2), parent.getNode().getPosX() + (parent.width / 2), node.getNode().getPosY() + (node.height / 2));

                        // horizontal part
                        g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), node.getNode().getPosY() + (node.height / 2), node.getNode().getPosX() + (node.width / 2), node.getNode().getPosY() + (node.height / 2));

                    }
                }
            } else if (arrangement == OutputTreeArrangement.ARRANGEMENT_VERTICAL) {
                // Horizontal then vertical for vertical layouts.
                for (NodeControl node : nodes) {
                    NodeControl parent = node.getParentNodeControl();
                    if (parent != null && node.isVisible()) {

                        // horizontal part
                        g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY() + (parent.height / 2), node.getNode().getPosX() + (node.width / 2), parent.getNode().getPosY() + (parent.height / 2));

                        // vertical part
                        g2d.drawLine(node.getNode().getPosX() + (node.width / 2), parent.getNode().getPosY() + (parent.height / 2), node.getNode().getPosX() + (node.width / 2), node.getNode().getPosY() + (node.height / 2));
                    }
                }
            }

        }

    }

    /**
     * Draws the labels of visible leaf nodes of one tree in zoomed pixel units, with the rank text
     * appended in parentheses when rank labels are on. A new font of the preference font's family
     * and style, with its height scaled and held to at least 1, is created and left on the gc; the
     * paint listener disposes it after this call.
     */
    private void drawLabels(int tree, GC gc) {
        gc.setAntialias(SWT.ON);
        List<NodeControl> nodes = new ArrayList<NodeControl>();
        int arrangement = OutputTreeArrangement.ARRANGEMENT_HORIZONTAL;

        switch(tree) {
            case ViewerConstants.TREE_SELECTION_HOST:
                gc.setForeground(hostFontColor);

                FontData hfd = hostFont.getFontData()[0];
                // Math.max keeps a deep zoom-out from yielding a font height of 0.
                Font hf = new Font(this.getDisplay(), hfd.getName(), Math.max(1, this.scale(hfd.getHeight())), hfd.getStyle());
                gc.setFont(hf);

                nodes = hostNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getHostRoot());
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                gc.setForeground(parasiteFontColor);

                FontData pfd = parasiteFont.getFontData()[0];
                Font pf = new Font(this.getDisplay(), pfd.getName(), Math.max(1, this.scale(pfd.getHeight())), pfd.getStyle());
                gc.setFont(pf);

                nodes = parasiteNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getParasiteRoot());
                break;
        }

        // In horizontal layouts a label starts at the node's right edge and 6 units above its top,
        // because drawText places text by its top-left corner.
        if (arrangement == OutputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
            for (NodeControl node : nodes) {
                String label = node.getNode().getLabel();
                if (isShowRankLabels()) {
                    label += " (" + node.getNode().getRankText() + ")";
                }
                if (node.isVisible() && node.getNode().isLeaf()) {
                    gc.drawText(label, this.scale(node.getNode().getPosX() + node.width), this.scale(node.getNode().getPosY() - 6), true);
                }
            }
            return;

        } else if (arrangement == OutputTreeArrangement.ARRANGEMENT_VERTICAL) {
            // For vertical layouts the gc is rotated 90 degrees so labels run downward. A point
            // (x, y) in the rotated frame lands on screen at (-y, x), so drawing at (scale(posY +
            // width), -scale(posX + 24)) puts the text at (scale(posX + 24), scale(posY + width))
            // on screen: 24 units right of the node's x, and down by its y plus its width.
            Transform t = new Transform(gc.getDevice());
            t.rotate(90.0f);
            gc.setTransform(t);

            for (NodeControl node : nodes) {
                String label = node.getNode().getLabel();
                if (isShowRankLabels()) {
                    label += " (" + node.getNode().getRankText() + ")";
                }
                if (node.isVisible() && node.getNode().isLeaf()) {
                    gc.drawText(label, this.scale(node.getNode().getPosY() + node.width), -this.scale(node.getNode().getPosX() + 24), true);
                }
            }

            // Rotating the same transform back by 90 degrees returns it to the identity, which is
            // set on the gc before the transform is disposed, so later drawing is not rotated.
            t.rotate(-90.0f);
            gc.setTransform(t);
            t.dispose();
            return;
        }
    }

    /**
     * Graphics2D version of drawLabels in model units. It draws every leaf label, and appends rank
     * text when the cophylogeny option "RANK" equals "1" instead of asking the viewer setting.
     */
    private void drawLabels(int tree, Graphics2D g2d) {
        List<NodeControl> nodes = new ArrayList<NodeControl>();
        int arrangement = OutputTreeArrangement.ARRANGEMENT_HORIZONTAL;

        switch(tree) {
            case ViewerConstants.TREE_SELECTION_HOST:

                RGB rgb = hostFontColor.getRGB();
                g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));

                FontData fontData = hostFont.getFontData()[0];
                // The AWT font is built from the first FontData entry and uses its height
                // unscaled.
                g2d.setFont(new java.awt.Font(fontData.getName(), fontData.getStyle(), fontData.getHeight()));

                nodes = hostNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getHostRoot());
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:

                rgb = parasiteFontColor.getRGB();
                g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));

                fontData = parasiteFont.getFontData()[0];
                g2d.setFont(new java.awt.Font(fontData.getName(), fontData.getStyle(), fontData.getHeight()));

                nodes = parasiteNodesControls;
                arrangement = OutputTreeArrangement.getArrangement(getCophylogeny().getParasiteRoot());
                break;
        }

        if (arrangement == OutputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
            for (NodeControl node : nodes) {
                if (node.getNode().isLeaf()) {
                    String label = node.getNode().getLabel();
                    if (getCophylogeny().getOptions().get("RANK") != null && (getCophylogeny().getOptions().get("RANK").equals("1"))) {
                        label += " (" + node.getNode().getRankText() + ")";
                    }
                    // drawString places text by its baseline, so the label is drawn 10 units below
                    // the node's y, not above it as in the SWT version.
                    g2d.drawString(label, node.getNode().getPosX() + node.width, node.getNode().getPosY() + 10);
                }
            }
            return;

        } else if (arrangement == OutputTreeArrangement.ARRANGEMENT_VERTICAL) {
            // The transform is replaced by a 90 degree rotation, so (posY + width, -posX - 10)
            // lands on screen at (posX + 10, posY + width).
            AffineTransform at = new AffineTransform();
            at.rotate(Math.PI / 2);
            g2d.setTransform(at);

            for (NodeControl node : nodes) {
                if (node.getNode().isLeaf()) {
                    String label = node.getNode().getLabel();
                    if (getCophylogeny().getOptions().get("RANK") != null && (getCophylogeny().getOptions().get("RANK").equals("1"))) {
                        label += " (" + node.getNode().getRankText() + ")";
                    }
                    g2d.drawString(label, node.getNode().getPosY() + node.width, -node.getNode().getPosX() - 10);
                }
            }

            // Rotating back leaves the identity, and that is set on the graphics context once the
            // labels are drawn.
            at.rotate(-Math.PI / 2);
            g2d.setTransform(at);
            return;
        }
    }

    /**
     * Mirrors the chosen tree or trees left to right. The bounding box is measured once before any
     * node moves, so every node is mirrored against the same box; with TREE_SELECTION_BOTH the
     * host and parasite nodes share one box, which keeps the two trees in register.
     */
    private void flipHorizontal(int tree) {
        container.setRedraw(false);
        Rectangle rect = getNormalizedTreeSize(tree);
        switch(tree) {
            case ViewerConstants.TREE_SELECTION_BOTH:
                for (NodeControl node : hostNodesControls) {
                    node.flipHorizontal(rect);
                }
                for (NodeControl node : parasiteNodesControls) {
                    node.flipHorizontal(rect);
                }
                break;
            case ViewerConstants.TREE_SELECTION_HOST:
                for (NodeControl node : hostNodesControls) {
                    node.flipHorizontal(rect);
                }
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                for (NodeControl node : parasiteNodesControls) {
                    node.flipHorizontal(rect);
                }
                break;
        }
        // The minimum size is recomputed after the move, because the tree extent may have changed.
        resetMinSize();
        container.setRedraw(true);
    }

    /**
     * Mirrors the chosen tree or trees top to bottom, again against one box measured before any
     * node moves.
     */
    private void flipVertical(int tree) {
        container.setRedraw(false);
        Rectangle rect = getNormalizedTreeSize(tree);
        switch(tree) {
            case ViewerConstants.TREE_SELECTION_BOTH:
                for (NodeControl node : hostNodesControls) {
                    node.flipVertical(rect);
                }
                for (NodeControl node : parasiteNodesControls) {
                    node.flipVertical(rect);
                }
                break;
            case ViewerConstants.TREE_SELECTION_HOST:
                for (NodeControl node : hostNodesControls) {
                    node.flipVertical(rect);
                }
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                for (NodeControl node : parasiteNodesControls) {
                    node.flipVertical(rect);
                }
                break;
        }
        resetMinSize();
        container.setRedraw(true);
    }

    /**
     * Rotates each node of the selected tree or trees against one shared box, then flips
     * vertically, which gives the left rotation. rotateRight differs only in the flip that
     * follows.
     */
    private void rotateLeft(int tree) {
        container.setRedraw(false);
        Rectangle rect = getNormalizedTreeSize(tree);
        switch(tree) {
            case ViewerConstants.TREE_SELECTION_BOTH:
                for (NodeControl node : hostNodesControls) {
                    node.rotate(rect);
                }
                for (NodeControl node : parasiteNodesControls) {
                    node.rotate(rect);
                }
                // The follow-up flip measures its own box after the rotation, because the rotated
                // tree has new bounds.
                flipVertical(tree);
                break;
            case ViewerConstants.TREE_SELECTION_HOST:
                for (NodeControl node : hostNodesControls) {
                    node.rotate(rect);
                }
                flipVertical(tree);
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                for (NodeControl node : parasiteNodesControls) {
                    node.rotate(rect);
                }
                flipVertical(tree);
                break;
        }

        resetMinSize();
        container.setRedraw(true);
    }

    /**
     * Rotates with node.rotate like rotateLeft, but a horizontal flip afterwards gives the
     * opposite turn.
     */
    private void rotateRight(int tree) {
        container.setRedraw(false);
        Rectangle rect = getNormalizedTreeSize(tree);
        switch(tree) {
            case ViewerConstants.TREE_SELECTION_BOTH:
                for (NodeControl node : hostNodesControls) {
                    node.rotate(rect);
                }
                for (NodeControl node : parasiteNodesControls) {
                    node.rotate(rect);
                }
                flipHorizontal(tree);
                break;
            case ViewerConstants.TREE_SELECTION_HOST:
                for (NodeControl node : hostNodesControls) {
                    node.rotate(rect);
                }
                flipHorizontal(ViewerConstants.TREE_SELECTION_HOST);
                break;
            case ViewerConstants.TREE_SELECTION_PARASITE:
                for (NodeControl node : parasiteNodesControls) {
                    node.rotate(rect);
                }
                flipHorizontal(ViewerConstants.TREE_SELECTION_PARASITE);
                break;
        }
        resetMinSize();
        container.setRedraw(true);
    }

    public int getTreeMode() {
        return treeMode;
    }

    /**
     * Listeners receive both old and new values under the name "TREE_MODE".
     */
    public void setTreeMode(int treeMode) {
        int oldValue = this.treeMode;
        this.treeMode = treeMode;
        firePropertyChange("TREE_MODE", oldValue, treeMode);
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Fires "EDIT_MODE" with old and new values so listeners can follow the mode.
     */
    public void setEditMode(int editMode) {
        int oldValue = this.editMode;
        this.editMode = editMode;
        firePropertyChange("EDIT_MODE", oldValue, editMode);
    }

    /**
     * Public commands act on whichever tree treeMode selects and mark the viewer dirty, since the
     * layout now differs from what was saved.
     */
    public void flipHorizontal() {
        flipHorizontal(treeMode);
        setDirty(true);
    }

    public void flipVertical() {
        flipVertical(treeMode);
        setDirty(true);
    }

    public void rotateLeft() {
        rotateLeft(treeMode);
        setDirty(true);
    }

    public void rotateRight() {
        rotateRight(treeMode);
        setDirty(true);
    }

    /**
     * The cast holds because the constructor accepts only an OutputCophylogeny.
     */
    public OutputCophylogeny getCophylogeny() {
        return (OutputCophylogeny) cophylogeny;
    }

    public void setCophylogeny(OutputCophylogeny cophylogeny) {
        this.cophylogeny = cophylogeny;
    }

    /**
     * Renders the viewer into an AWT graphics context in model units: edges for both trees first,
     * then whatever the superclass paints, then labels last so text ends up on top.
     */
    public void paintContent(Graphics2D g2d) {

        drawNodeLines(ViewerConstants.TREE_SELECTION_HOST, g2d);

        drawNodeLines(ViewerConstants.TREE_SELECTION_PARASITE, g2d);

        super.paintContent(g2d);

        drawLabels(ViewerConstants.TREE_SELECTION_HOST, g2d);
        drawLabels(ViewerConstants.TREE_SELECTION_PARASITE, g2d);
    }

    /**
     * Asks the model to move to the next reconstruction and relays out the nodes only when it
     * reports a change, so reaching the end leaves the view and dirty flag as they were.
     */
    public void showNextReconstruction() {
        if (getCophylogeny().nextReconstruction(true, false)) {
            refreshNodePositions();
            setDirty(true);
        }
    }

    /**
     * Same pattern as showNextReconstruction, moving backwards.
     */
    public void showPreviousReconstruction() {
        if (getCophylogeny().previousReconstruction(true)) {
            refreshNodePositions();
            setDirty(true);
        }
    }

    /**
     * Jumps to the reconstruction with the given number; nothing is refreshed or marked dirty if
     * the model returns false.
     */
    public void showChoosenReconstruction(long number) {
        if (getCophylogeny().chooseReconstruction(number)) {
            refreshNodePositions();
            setDirty(true);
        }
    }

    /**
     * Captures the current arrangement before the model positions are recomputed, then replays it
     * without rebuilding controls, so orientation, flips and host root location survive the
     * switch. Focus and selection are reset so selection listeners see the updated viewer.
     */
    private void refreshNodePositions() {
        ITreeArrangement arrangement = getTreeArrangement();
        initCophylogeny(false, arrangement);
        setFocus();
        setSelection(new CophylogenyViewerSelection(this));
    }
}
