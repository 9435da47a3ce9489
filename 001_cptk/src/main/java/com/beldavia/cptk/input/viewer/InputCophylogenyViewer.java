/*
 * Draws an editable host tree and parasite tree side by side, with one node control per tree node,
 * elbow or straight lines from each node to its parent, dashed lines for each host–parasite
 * association, and optional text labels. init reads the display preferences, installs the paint
 * and mouse listeners and calls initCophylogeny. initCophylogeny rebuilds the controls (host
 * first, so parasite associations can find their host controls), places the trees from a stored
 * arrangement or a default side-by-side layout, then zooms out to fit. Screen painting goes
 * through SWT GC methods with every coordinate scaled; paintContent repeats the drawing on a
 * Graphics2D in unscaled model units. The phi fields hold a pending association that the mouse
 * listeners, the setters and drawAssociationLines share.
 */
package com.beldavia.cptk.input.viewer;

import com.beldavia.cptk.common.api.IHostNode;
import com.beldavia.cptk.common.api.IPositionHostNode;
import com.beldavia.cptk.common.api.IPositionParasiteNode;
import com.beldavia.cptk.common.api.ITreeArrangement;
import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.input.constants.InputViewerConstants;
import com.beldavia.cptk.input.dao.InputCophylogeny;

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

public class InputCophylogenyViewer extends CophylogenyViewer {

	static Logger logger = Logger.getLogger(InputCophylogenyViewer.class);

	/**
	 * Chooses which tree the public flip and rotate operations act on (host, parasite or both);
	 * init starts it at both, and setTreeMode reports each change as a TREE_MODE property change.
	 */
	private int treeMode;
	/**
	 * Only read and written through getEditMode and setEditMode here; every change is reported as
	 * an EDIT_MODE property change. init starts it in fold-node mode.
	 */
	private int editMode;

	/**
	 * One entry per host–parasite link that is drawn; initCophylogeny replaces it when it rebuilds
	 * the controls, initParasiteNodes fills it, and updateAssociations rebuilds it from the model.
	 */
	private List<InputHostParasiteNodeControlAssociation> associations;
	/**
	 * Node the pending association line starts from; null means no association is pending. A right
	 * click clears it, and while it is set every mouse move repaints.
	 */
	private InputNodeControl phiSource;
	/**
	 * End of the pending association line in container pixels, which are already scaled; node
	 * positions, by contrast, are model units that pass through scale() when drawn.
	 */
	private Point phiTargetPosition;
	/**
	 * Turns the pending line red for a single paint: drawAssociationLines clears it after drawing,
	 * so a caller must set it again before every redraw that should stay red.
	 */
	private boolean phiAssociationExists;

	/**
	 * Preferences
	 */
	private String linetype;

	/**
	 * Unscaled width; the screen path scales it per paint, while the Graphics2D export path uses
	 * it as it stands.
	 */
	protected int associationLineWidth;
	protected Color associationLineColor;

	/**
	 * All viewer state in this class is set in init, not in this constructor.
	 */
	public InputCophylogenyViewer(Composite parent, InputCophylogeny cophylogeny, String name) {
		super(parent, cophylogeny, name);
	}

	/**
	 * The preferences and the fields below are assigned before initCophylogeny runs at the end,
	 * because initParasiteNodes adds to associations and every paint reads linetype and the colors
	 * and fonts.
	 */
	@Override
	protected void init() {
		// retrieve initial values from preferences
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		// host and parasite properties
		hostLineWidth = store.getInt("com.beldavia.cptk.input.viewer.name.host.linewidth");
		parasiteLineWidth = store.getInt("com.beldavia.cptk.input.viewer.name.parasite.linewidth");

		hostLineColor = new Color(Display.getDefault(),
				PreferenceConverter.getColor(store, "com.beldavia.cptk.input.viewer.name.host.linecolor"));
		parasiteLineColor = new Color(Display.getDefault(),
				PreferenceConverter.getColor(store, "com.beldavia.cptk.input.viewer.name.parasite.linecolor"));

		hostFont = new Font(Display.getDefault(),
				PreferenceConverter.getFontData(store, "com.beldavia.cptk.input.viewer.name.host.font"));
		parasiteFont = new Font(Display.getDefault(),
				PreferenceConverter.getFontData(store, "com.beldavia.cptk.input.viewer.name.parasite.font"));

		hostFontColor = new Color(Display.getDefault(),
				PreferenceConverter.getColor(store, "com.beldavia.cptk.input.viewer.name.host.fontcolor"));
		parasiteFontColor = new Color(Display.getDefault(),
				PreferenceConverter.getColor(store, "com.beldavia.cptk.input.viewer.name.parasite.fontcolor"));

		linetype = store.getString("com.beldavia.cptk.input.viewer.name.linetype");

		associationLineWidth = store.getInt("com.beldavia.cptk.input.viewer.name.association.linewidth");
		associationLineColor = new Color(Display.getDefault(),
				PreferenceConverter.getColor(store, "com.beldavia.cptk.input.viewer.name.association.linecolor"));

		this.associations = new ArrayList<InputHostParasiteNodeControlAssociation>();
		phiSource = null;
		phiTargetPosition = null;
		this.phiAssociationExists = false;

		// Starting in both-trees mode means the first flip or rotate from the toolbar moves the
		// host and parasite trees together.
		this.treeMode = ViewerConstants.TREE_SELECTION_BOTH;
		this.editMode = InputViewerConstants.EDIT_MODE_FOLD_NODE;

		// Paint order matters: tree lines first, then association lines, then labels, so labels
		// are drawn over both kinds of line.
		container.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				drawNodeLines(ViewerConstants.TREE_SELECTION_HOST, e.gc);
				drawNodeLines(ViewerConstants.TREE_SELECTION_PARASITE, e.gc);
				drawAssociationLines(e.gc);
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
				// right click cancels a pending association
				if (e.button == 3) {
					// Clearing the source also stops the move listener below from updating the
					// target; the redraw removes the rubber-band line.
					phiSource = null;
					container.redraw();
				}
			}
		});

		container.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				// Mouse coordinates are already container pixels, so they are stored without
				// scaling; each move repaints so the pending line follows the cursor.
				if (phiSource != null) {
					phiTargetPosition = new Point(e.x, e.y);
					container.redraw();
				}
			}
		});
		
		// Builds every node control and, with no arrangement given, either lays the trees out by
		// default or keeps the stored positions, then zooms out to fit.
		this.initCophylogeny(true, null);
		
	}

	/**
	 * Only one branch runs per event, chosen by comparing the property name. Line widths, line
	 * colors, fonts and the line type go into fields read on the next paint; node size and color
	 * changes are pushed at once to every existing control of that tree. Color values are read
	 * back from the store rather than from the event, so the store must already hold the new
	 * value.
	 */
	@Override
	protected void updatePreferences(PropertyChangeEvent event) {
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.linetype")) {
			this.linetype = (String) event.getNewValue();
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.association.linewidth")) {
			// The event value is cast to Integer; a value of any other type fails with a
			// ClassCastException.
			associationLineWidth = (Integer) event.getNewValue();
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.association.linecolor")) {
			associationLineColor = new Color(getDisplay(), PreferenceConverter.getColor(store,
					"com.beldavia.cptk.input.viewer.name.association.linecolor"));
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.nodewidth")) {
			// Each host control gets the same width; parasite controls keep theirs.
			for (NodeControl node : hostNodesControls) {
				((InputNodeControl) node).setWidth((Integer) event.getNewValue());
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.nodeheight")) {
			for (NodeControl node : hostNodesControls) {
				((InputNodeControl) node).setHeight((Integer) event.getNewValue());
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.nodecolor")) {
			// Every node control in the loop receives its own new Color instance built from the
			// same stored RGB value.
			for (NodeControl node : hostNodesControls) {
				((InputNodeControl) node).setNodeColor(new Color(getDisplay(), PreferenceConverter.getColor(store,
						"com.beldavia.cptk.input.viewer.name.host.nodecolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.nodeoutlinecolor")) {
			for (NodeControl node : hostNodesControls) {
				((InputNodeControl) node).setNodeOutlineColor(new Color(getDisplay(), PreferenceConverter.getColor(
						store, "com.beldavia.cptk.input.viewer.name.host.nodeoutlinecolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.nodehighlightcolor")) {
			for (NodeControl node : hostNodesControls) {
				((InputNodeControl) node).setNodeHighlightColor(new Color(getDisplay(), PreferenceConverter.getColor(
						store, "com.beldavia.cptk.input.viewer.name.host.nodehighlightcolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.nodefoldsigncolor")) {
			for (NodeControl node : hostNodesControls) {
				((InputNodeControl) node).setFoldSignColor(new Color(getDisplay(), PreferenceConverter.getColor(store,
						"com.beldavia.cptk.input.viewer.name.host.nodefoldsigncolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.linewidth")) {
			this.hostLineWidth = (Integer) event.getNewValue();
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.linecolor")) {
			hostLineColor = new Color(getDisplay(), PreferenceConverter.getColor(store,
					"com.beldavia.cptk.input.viewer.name.host.linecolor"));
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.font")) {
			// The old font is disposed before it is replaced; drawLabels derives a freshly scaled
			// font from this one on every paint, so the swap shows on the next repaint.
			hostFont.dispose();
			hostFont = new Font(getDisplay(), PreferenceConverter.getFontData(store,
					"com.beldavia.cptk.input.viewer.name.host.font"));
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.host.fontcolor")) {
			hostFontColor = new Color(getDisplay(), PreferenceConverter.getColor(store,
					"com.beldavia.cptk.input.viewer.name.host.fontcolor"));
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.nodewidth")) {
			for (NodeControl node : parasiteNodesControls) {
				((InputNodeControl) node).setWidth((Integer) event.getNewValue());
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.nodeheight")) {
			for (NodeControl node : parasiteNodesControls) {
				((InputNodeControl) node).setHeight((Integer) event.getNewValue());
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.nodecolor")) {
			for (NodeControl node : parasiteNodesControls) {
				((InputNodeControl) node).setNodeColor(new Color(getDisplay(), PreferenceConverter.getColor(store,
						"com.beldavia.cptk.input.viewer.name.parasite.nodecolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.nodeoutlinecolor")) {
			for (NodeControl node : parasiteNodesControls) {
				((InputNodeControl) node).setNodeOutlineColor(new Color(getDisplay(), PreferenceConverter.getColor(
						store, "com.beldavia.cptk.input.viewer.name.parasite.nodeoutlinecolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.nodehighlightcolor")) {
			for (NodeControl node : parasiteNodesControls) {
				((InputNodeControl) node).setNodeHighlightColor(new Color(getDisplay(), PreferenceConverter.getColor(
						store, "com.beldavia.cptk.input.viewer.name.parasite.nodehighlightcolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.nodefoldsigncolor")) {
			for (NodeControl node : parasiteNodesControls) {
				((InputNodeControl) node).setFoldSignColor(new Color(getDisplay(), PreferenceConverter.getColor(store,
						"com.beldavia.cptk.input.viewer.name.parasite.nodefoldsigncolor")));
			}
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.linewidth")) {
			this.parasiteLineWidth = (Integer) event.getNewValue();
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.linecolor")) {
			parasiteLineColor = new Color(getDisplay(), PreferenceConverter.getColor(store,
					"com.beldavia.cptk.input.viewer.name.parasite.linecolor"));
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.font")) {
			parasiteFont.dispose();
			parasiteFont = new Font(getDisplay(), PreferenceConverter.getFontData(store,
					"com.beldavia.cptk.input.viewer.name.parasite.font"));
		} else if (event.getProperty().equals("com.beldavia.cptk.input.viewer.name.parasite.fontcolor")) {
			parasiteFontColor = new Color(getDisplay(), PreferenceConverter.getColor(store,
					"com.beldavia.cptk.input.viewer.name.parasite.fontcolor"));
		}

	}

	/**
	 * Repainting is paused while nodes move and resumed at the end, so the final layout appears at
	 * once. Steps run in a fixed order: optional layout recompute, control rebuild, placement from
	 * the arrangement or the default layout, zoom-to-fit when no arrangement is given, then
	 * resetMinSize.
	 */
	@Override
	public void initCophylogeny(boolean initNodes, ITreeArrangement arrangement) {
		this.container.setRedraw(false);

		// re-initialize tree positions if arrangement is given
		if (arrangement != null) {
			// With an arrangement, node numbers and positions are recomputed from 0 for both
			// trees, so the rotations and flips below start from the base layout and not from
			// whatever the user had moved.
			this.getCophylogeny().getHostRoot().renumberNodes(0);
			this.getCophylogeny().getHostRoot().calcNodePositions(0);
			this.getCophylogeny().getParasiteRoot().renumberNodes(0);
			this.getCophylogeny().getParasiteRoot().calcNodePositions(0);
		}

		if (initNodes) {
			// A new list is needed before rebuilding, because initParasiteNodes appends an entry
			// for each resolved association.
			this.associations = new ArrayList<InputHostParasiteNodeControlAssociation>();

			// delete old host nodes controls and initialize new ones
			for (NodeControl canvas : this.hostNodesControls) {
				// Each control carries the viewer's context menu (attached in initHostNodes and
				// initParasiteNodes); it is detached before the control is disposed.
				canvas.setMenu(null);
				canvas.dispose();
			}
			this.hostNodesControls.clear();
			// Host controls must exist before the parasite pass: initParasiteNodes resolves each
			// association to a host control, and any it cannot resolve is removed from the model
			// for good.
			this.initHostNodes(this.getCophylogeny().getHostRoot(), null);

			// delete old parasite nodes controls and initialize new ones
			for (NodeControl canvas : this.parasiteNodesControls) {
				canvas.setMenu(null);
				canvas.dispose();
			}
			this.parasiteNodesControls.clear();
			this.initParasiteNodes(this.getCophylogeny().getParasiteRoot(), null);
		}

		/********************************************************************
		 * Entry point for initial node and tree position calculation
		 ********************************************************************/

		/********************************************************************
		 * Arrangement given?
		 ********************************************************************/
		if (arrangement != null) {

			// is host or parasite leading tree?
			if (arrangement.getArrangementFlag() == InputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
				// host tree leading!
				// which is host tree rotation position?
				if (arrangement.getPositionFlag() == InputTreeArrangement.POSITION_FIRST_HOST_SECOND_PARASITE) {
					// rotate host tree right
					rotateRight(ViewerConstants.TREE_SELECTION_HOST);
					// rotate parasite tree left
					rotateLeft(ViewerConstants.TREE_SELECTION_PARASITE);
				} else {
					// rotate parasite tree right
					rotateRight(ViewerConstants.TREE_SELECTION_PARASITE);
					// rotate host tree left
					rotateLeft(ViewerConstants.TREE_SELECTION_HOST);
				}
				// flip host nodes if necessary
				if (arrangement.isTreeFlipped(ViewerConstants.TREE_SELECTION_HOST)) {
					// Flips run after the rotations, so they act on the rotated layout. In this
					// horizontal branch a tree's stored flip flag is replayed as a vertical flip;
					// the vertical branch below replays it as a horizontal one.
					flipVertical(ViewerConstants.TREE_SELECTION_HOST);
				}
				// flip parasite nodes if necessary
				if (arrangement.isTreeFlipped(ViewerConstants.TREE_SELECTION_PARASITE)) {
					flipVertical(ViewerConstants.TREE_SELECTION_PARASITE);
				}
			}

			// parasite tree leading!
			else {
				// which is host tree rotation position?
				if (arrangement.getPositionFlag() == InputTreeArrangement.POSITION_FIRST_HOST_SECOND_PARASITE) {
					// flip host vertically
					flipVertical(ViewerConstants.TREE_SELECTION_HOST);
					// flip host horizontally
					flipHorizontal(ViewerConstants.TREE_SELECTION_HOST);
				} else {
					// flip parasite vertically
					flipVertical(ViewerConstants.TREE_SELECTION_PARASITE);
					// flip parasite horizontally
					flipHorizontal(ViewerConstants.TREE_SELECTION_PARASITE);
				}
				// flip host nodes if necessary
				if (arrangement.isTreeFlipped(ViewerConstants.TREE_SELECTION_HOST)) {
					flipHorizontal(ViewerConstants.TREE_SELECTION_HOST);
				}
				// flip parasite nodes if necessary
				if (arrangement.isTreeFlipped(ViewerConstants.TREE_SELECTION_PARASITE)) {
					flipHorizontal(ViewerConstants.TREE_SELECTION_PARASITE);
				}
			}

			/********************************************************************
			 * Shift trees to the root positions given by the arrangement
			 ********************************************************************/

			GC gc = new GC(this.container);
			// move host tree root to its arranged position
			int difX = arrangement.getTreeRootPosition(ViewerConstants.TREE_SELECTION_HOST).x
					- this.hostNodesControls.get(0).getNode().getPosX();
			// Index 0 is the root control because initHostNodes adds each control before its
			// children. The difference is in model units and goes through scale() before the move;
			// for example, an arranged root x of 300 with the root currently at 100 gives difX 200
			// before scaling.
			int difY = arrangement.getTreeRootPosition(ViewerConstants.TREE_SELECTION_HOST).y
					- this.hostNodesControls.get(0).getNode().getPosY();
			((InputNodeControl) this.hostNodesControls.get(0)).movePositionDif(scale(difX), scale(difY), gc, true);
			// If the moved tree now reaches past the left or top edge, it is pushed back:
			// hostRect.x of -40 moves it right by 40, while any x of 0 or more gives Math.max 0
			// and no move.
			Rectangle hostRect = this.getScaledTreeSize(ViewerConstants.TREE_SELECTION_HOST);
			((InputNodeControl) this.hostNodesControls.get(0)).movePositionDif(Math.max(0, -hostRect.x), Math.max(0,
					-hostRect.y), gc, true);

			difX = arrangement.getTreeRootPosition(ViewerConstants.TREE_SELECTION_PARASITE).x
					- this.parasiteNodesControls.get(0).getNode().getPosX();
			difY = arrangement.getTreeRootPosition(ViewerConstants.TREE_SELECTION_PARASITE).y
					- this.parasiteNodesControls.get(0).getNode().getPosY();
			((InputNodeControl) this.parasiteNodesControls.get(0)).movePositionDif(scale(difX), scale(difY), gc, true);
			Rectangle parasiteRect = this.getScaledTreeSize(ViewerConstants.TREE_SELECTION_PARASITE);
			((InputNodeControl) this.parasiteNodesControls.get(0)).movePositionDif(Math.max(0, -parasiteRect.x), Math
					.max(0, -parasiteRect.y), gc, true);

			// fetch tree distance from preferences
			IPreferenceStore store = PlatformUI.getPreferenceStore();
			// The spacing check below uses normalized sizes, unlike the scaled sizes used for the
			// edge correction above.
			hostRect = this.getNormalizedTreeSize(ViewerConstants.TREE_SELECTION_HOST);
			parasiteRect = this.getNormalizedTreeSize(ViewerConstants.TREE_SELECTION_PARASITE);
			// Minimum gap between the two trees, read from the preferences at the time of the
			// call.
			int treeDistance = store.getInt("com.beldavia.cptk.input.viewer.name.rearrange.tree.distance");

			// The second tree is moved just far enough to clear the first tree's extent by
			// treeDistance. Example: hostRect.width 400, treeDistance 50, parasiteRect.x 420; 420
			// − 50 = 370 is below 400, so the parasite moves by 50 − (420 − 400) = 30, to x 450.
			// The vertical branch does the same with y and height.
			if (arrangement.getArrangementFlag() == InputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
				// which is host tree rotation position?
				if (arrangement.getPositionFlag() == InputTreeArrangement.POSITION_FIRST_HOST_SECOND_PARASITE) {
					// are trees too close?
					if ((parasiteRect.x - treeDistance) < hostRect.width) {
						((InputNodeControl) this.parasiteNodesControls.get(0)).movePositionDif(treeDistance
								- (parasiteRect.x - hostRect.width), 0, gc, true);
					}
				} else {
					// are trees too close?
					if ((hostRect.x - treeDistance) < parasiteRect.width) {
						((InputNodeControl) this.hostNodesControls.get(0)).movePositionDif(treeDistance
								- (hostRect.x - parasiteRect.width), 0, gc, true);
					}
				}
			} else {
				// which is host tree rotation position?
				if (arrangement.getPositionFlag() == InputTreeArrangement.POSITION_FIRST_HOST_SECOND_PARASITE) {
					// are trees too close?
					if ((parasiteRect.y - treeDistance) < hostRect.height) {
						((InputNodeControl) this.parasiteNodesControls.get(0)).movePositionDif(0, treeDistance
								- (parasiteRect.y - hostRect.height), gc, true);
					}
				} else {
					// are trees too close?
					if ((hostRect.y - treeDistance) < parasiteRect.height) {
						((InputNodeControl) this.hostNodesControls.get(0)).movePositionDif(0, treeDistance
								- (hostRect.y - parasiteRect.height), gc, true);
					}
				}
			}
			// This GC is used only by the movePositionDif calls above and is released once they
			// are done.
			gc.dispose();
		}

		/********************************************************************
		 * getCophylogeny().isPositionsApplied()?
		 ********************************************************************/

		else {

			// nodes have no initial position information: calculate...
			if (!this.getCophylogeny().isPositionsApplied()) {
				// Without stored positions the layout restarts at scale 1: positions are
				// recomputed and every control gets the new factor before any rotation or move.
				this.scaleFactor = 1.0f;
				this.getCophylogeny().getHostRoot().calcNodePositions(0);
				this.getCophylogeny().getParasiteRoot().calcNodePositions(0);
				for (NodeControl node : this.hostNodesControls) {
					node.setScaleFactor(this.scaleFactor);
				}
				for (NodeControl node : this.parasiteNodesControls) {
					node.setScaleFactor(this.scaleFactor);
				}

				// Default layout: host rotated right, parasite rotated left and flipped
				// vertically, then the parasite root is placed 100 pixels beyond the host tree's
				// width.
				GC gc = new GC(this.container);

				// rotate host tree to the right
				this.rotateRight(ViewerConstants.TREE_SELECTION_HOST);

				// get size of host tree
				Rectangle rectHost = this.getScaledTreeSize(ViewerConstants.TREE_SELECTION_HOST);

				// rotate parasite tree to the left
				this.rotateLeft(ViewerConstants.TREE_SELECTION_PARASITE);

				// flip parasite tree vertical
				this.flipVertical(ViewerConstants.TREE_SELECTION_PARASITE);

				// position parasite tree root right to host tree
				((InputNodeControl) this.parasiteNodesControls.get(0)).movePositionDif(rectHost.width + 100, 0, gc,
						false);
				// The shorter tree is moved down by half the height difference. Example: host
				// height 300 and parasite 500 move the host down (500 − 300) / 2 = 100; integer
				// division turns an odd difference of 201 into 100.
				Rectangle rectParasite = this.getScaledTreeSize(ViewerConstants.TREE_SELECTION_PARASITE);

				// align trees horizontally
				if (rectHost.height < rectParasite.height) {
					((InputNodeControl) this.hostNodesControls.get(0)).movePositionDif(0, (rectParasite.height - rectHost.height) / 2, gc, false);
				} else {
					((InputNodeControl) this.parasiteNodesControls.get(0)).movePositionDif(0, (rectHost.height - rectParasite.height) / 2, gc, false);
				}
				gc.dispose();
				
				// Marking positions as applied makes later calls without an arrangement skip this
				// default layout and keep where the user has moved nodes.
				this.getCophylogeny().setPositionsApplied(true);
			}
		}

		/********************************************************************
		 * Zoom out so that the initial tree configuration fits into
		 * 1024x768
		 ********************************************************************/

		if (arrangement == null) {
			// zoom out...
			Rectangle rect = this.getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
			// Only when no arrangement was given: zoomOut is repeated and the combined bounds
			// measured again until they fit within 1024 by 768, or until scaleFactor is no longer
			// above 0.01, which also ends the loop if the trees never fit.
			while (this.scaleFactor > 0.01 && (rect.height > 768 || rect.width > 1024)) {
				this.zoomOut();
				rect = this.getScaledTreeSize(ViewerConstants.TREE_SELECTION_BOTH);
			}
		}

		// Called after every move and zoom, so it sees the final layout.
		this.resetMinSize();

		this.container.setRedraw(true);
	}

	/**
	 * Builds a new arrangement object from the cophylogeny on each call; passing such an object
	 * back to initCophylogeny takes the arrangement branch there.
	 */
	@Override
	public ITreeArrangement getTreeArrangement() {
		// retrieve current tree arrangement
		return new InputTreeArrangement(this.getCophylogeny());
	}

	/**
	 * Recursive pre-order build: each control is added to hostNodesControls before its children,
	 * which keeps the root at index 0, as initCophylogeny expects. Bounds are the model position
	 * and the control's default size, each passed through scale().
	 */
	private InputHostNodeControl initHostNodes(IPositionHostNode hostNode, InputNodeControl parent) {
		InputHostNodeControl nodeControl = new InputHostNodeControl(this, hostNode, parent);

		// set bounds and parent node controls
		int posX = scale(hostNode.getPosX());
		int posY = scale(hostNode.getPosY());
		int width = scale(nodeControl.width);
		int height = scale(nodeControl.height);

		nodeControl.setScaleFactor(this.scaleFactor);
		nodeControl.setBounds(posX, posY, width, height);
		nodeControl.setParentNodeControl(parent);

		// The context menu is attached only when the viewer has one; otherwise controls have no
		// menu.
		if (this.getNodeContextMenu() != null) {
			nodeControl.setMenu(this.getNodeContextMenu());
		}

		this.hostNodesControls.add(nodeControl);

		// initialize children controls
		for (IPositionHostNode childNode : hostNode.getChildren()) {
			nodeControl.getChildNodeControls().add(initHostNodes(childNode, nodeControl));
		}
		return nodeControl;
	}

	/**
	 * Builds parasite controls in the same pre-order as initHostNodes, and also turns each model
	 * association into a drawable entry, which needs the host controls to exist already.
	 */
	private InputParasiteNodeControl initParasiteNodes(IPositionParasiteNode parasiteNode, InputNodeControl parent) {
		InputParasiteNodeControl nodeControl = new InputParasiteNodeControl(this, parasiteNode, parent);

		// set bounds and parent node controls
		int posX = scale(parasiteNode.getPosX());
		int posY = scale(parasiteNode.getPosY());
		int width = scale(nodeControl.width);
		int height = scale(nodeControl.height);

		nodeControl.setScaleFactor(this.scaleFactor);
		nodeControl.setBounds(posX, posY, width, height);
		nodeControl.setParentNodeControl(parent);

		if (this.getNodeContextMenu() != null) {
			nodeControl.setMenu(this.getNodeContextMenu());
		}

		// get associations for this parasite node
		List<IHostNode> mappedNodesToDelete = new ArrayList<IHostNode>();
		InputNodeControl hostControl;
		for (IHostNode mappedNode : parasiteNode.getAssociations()) {
			hostControl = (InputNodeControl) this.getNodeControlByINode(mappedNode);
			if (hostControl == null) {
				// could not find host node control: drop the association
				mappedNodesToDelete.add(mappedNode);
				continue;
			}

			InputHostParasiteNodeControlAssociation association = new InputHostParasiteNodeControlAssociation(
					(InputHostNodeControl) this.getNodeControlByINode(mappedNode), nodeControl);
			this.associations.add(association);
		}
		for (IHostNode mappedNode : mappedNodesToDelete) {
			parasiteNode.getAssociations().remove(mappedNode);
		}

		// Added after its associations but before its children, so the root still ends up at index
		// 0.
		this.parasiteNodesControls.add(nodeControl);

		// initialize children controls
		for (IPositionParasiteNode childNode : parasiteNode.getChildren()) {
			nodeControl.getChildNodeControls().add(initParasiteNodes(childNode, nodeControl));
		}
		return nodeControl;
	}

	/**
	 * Screen-path tree lines; every coordinate and the line width go through scale(). The
	 * "acute-angled" line type joins node centers directly; any other value draws elbows chosen by
	 * the tree's arrangement. Horizontal example: parent center (5,5) and child center (55,45)
	 * give a vertical segment (5,5)–(5,45), then a horizontal one (5,45)–(55,45); vertical trees
	 * go across at the parent's y first, then down.
	 */
	private void drawNodeLines(int tree, GC gc) {
		gc.setAntialias(SWT.ON);
		List<NodeControl> nodes = new ArrayList<NodeControl>();
		// Defaults are used only if the tree id matches neither case; the node list then stays
		// empty and nothing is drawn.
		int arrangement = InputTreeArrangement.ARRANGEMENT_HORIZONTAL;
		gc.setLineCap(SWT.CAP_ROUND);
		gc.setLineJoin(SWT.JOIN_ROUND);

		// get tree specific settings
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_HOST:
			gc.setLineWidth(scale(hostLineWidth));
			gc.setForeground(hostLineColor);
			nodes = this.hostNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getHostRoot());
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			gc.setLineWidth(scale(parasiteLineWidth));
			gc.setForeground(parasiteLineColor);
			nodes = this.parasiteNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getParasiteRoot());
			break;
		}

		// draw lines
		if (this.linetype.equals("acute-angled")) {
			for (NodeControl node : nodes) {
				NodeControl parent = node.getParentNodeControl();
				// The root has no parent and draws nothing; an invisible node draws no line to its
				// parent.
				if (parent != null && node.isVisible()) {
					gc.drawLine(scale(parent.getNode().getPosX() + (parent.width / 2)),
							scale(parent.getNode().getPosY() + (parent.height / 2)),
							scale(node.getNode().getPosX() + (node.width / 2)),
							scale(node.getNode().getPosY() + (node.height / 2)));
				}
			}
		} else if (arrangement == InputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
			for (NodeControl node : nodes) {
				NodeControl parent = node.getParentNodeControl();
				if (parent != null && node.isVisible()) {
					gc.drawLine(scale(parent.getNode().getPosX() + (parent.width / 2)),
							scale(parent.getNode().getPosY() + (parent.height / 2)),
							scale(parent.getNode().getPosX() + (parent.width / 2)),
							scale(node.getNode().getPosY() + (node.height / 2)));
					gc.drawLine(scale(parent.getNode().getPosX() + (parent.width / 2)),
							scale(node.getNode().getPosY() + (node.height / 2)),
							scale(node.getNode().getPosX() + (node.width / 2)),
							scale(node.getNode().getPosY() + (node.height / 2)));
				}
			}
		} else if (arrangement == InputTreeArrangement.ARRANGEMENT_VERTICAL) {
			for (NodeControl node : nodes) {
				NodeControl parent = node.getParentNodeControl();
				if (parent != null && node.isVisible()) {
					gc.drawLine(scale(parent.getNode().getPosX() + (parent.width / 2)),
							scale(parent.getNode().getPosY() + (parent.height / 2)),
							scale(node.getNode().getPosX() + (node.width / 2)),
							scale(parent.getNode().getPosY() + (parent.height / 2)));
					gc.drawLine(scale(node.getNode().getPosX() + (node.width / 2)),
							scale(parent.getNode().getPosY() + (parent.height / 2)),
							scale(node.getNode().getPosX() + (node.width / 2)),
							scale(node.getNode().getPosY() + (node.height / 2)));
				}
			}
		}
	}

	/**
	 * Same geometry as the GC version, but in unscaled model units with an unscaled stroke, for
	 * paintContent. SWT colors are copied into AWT colors by their RGB components.
	 */
	private void drawNodeLines(int tree, Graphics2D g2d) {
		List<NodeControl> nodes = new ArrayList<NodeControl>();
		int arrangement = InputTreeArrangement.ARRANGEMENT_HORIZONTAL;

		// get tree specific settings
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_HOST:
			g2d.setStroke(new BasicStroke(hostLineWidth));
			RGB rgb = hostLineColor.getRGB();
			g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
			nodes = this.hostNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getHostRoot());
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			g2d.setStroke(new BasicStroke(parasiteLineWidth));
			rgb = parasiteLineColor.getRGB();
			g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
			nodes = this.parasiteNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getParasiteRoot());
			break;
		}

		// draw lines
		if (this.linetype.equals("acute-angled")) {
			for (NodeControl node : nodes) {
				NodeControl parent = node.getParentNodeControl();
				if (parent != null && node.isVisible()) {
					g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY()
							+ (parent.height / 2), node.getNode().getPosX() + (node.width / 2), node.getNode().getPosY()
							+ (node.height / 2));
				}
			}
		} else if (arrangement == InputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
			for (NodeControl node : nodes) {
				NodeControl parent = node.getParentNodeControl();
				if (parent != null) {
					g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY()
							+ (parent.height / 2), parent.getNode().getPosX() + (parent.width / 2), node.getNode()
							.getPosY()
							+ (node.height / 2));
					g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), node.getNode().getPosY()
							+ (node.height / 2), node.getNode().getPosX() + (node.width / 2), node.getNode().getPosY()
							+ (node.height / 2));
				}
			}
		} else if (arrangement == InputTreeArrangement.ARRANGEMENT_VERTICAL) {
			for (NodeControl node : nodes) {
				NodeControl parent = node.getParentNodeControl();
				if (parent != null) {
					g2d.drawLine(parent.getNode().getPosX() + (parent.width / 2), parent.getNode().getPosY()
							+ (parent.height / 2), node.getNode().getPosX() + (node.width / 2),
							parent.getNode().getPosY() + (parent.height / 2));
					g2d.drawLine(node.getNode().getPosX() + (node.width / 2), parent.getNode().getPosY()
							+ (parent.height / 2), node.getNode().getPosX() + (node.width / 2), node.getNode()
							.getPosY()
							+ (node.height / 2));
				}
			}
		}
	}

	/**
	 * Dash length and gap scale with the view but are held at no less than 2 and 1 pixels by
	 * Math.max, since SWT rejects dash entries of zero or less. Only associations whose two end
	 * controls are both visible are drawn, from one node's center to the other's.
	 */
	private void drawAssociationLines(GC gc) {
		gc.setAntialias(SWT.ON);
		gc.setLineCap(SWT.CAP_SQUARE);
		gc.setLineJoin(SWT.JOIN_ROUND);
		int[] dashes = { Math.max(2, scale(10)), Math.max(1, scale(5)) };
		gc.setLineDash(dashes);
		gc.setLineWidth(scale(associationLineWidth));
		gc.setForeground(associationLineColor);

		int startX, startY, endX, endY;
		for (InputHostParasiteNodeControlAssociation association : this.associations) {
			if (association.getHost().isVisible() && association.getParasite().isVisible()) {
				startX = scale(association.getHost().getPosX() + (association.getHost().width / 2));
				startY = scale(association.getHost().getPosY() + (association.getHost().height / 2));
				endX = scale(association.getParasite().getPosX() + (association.getParasite().width / 2));
				endY = scale(association.getParasite().getPosY() + (association.getParasite().height / 2));
				gc.drawLine(startX, startY, endX, endY);
			}
		}

		// pending association from the selected source node to the mouse position
		if (this.phiSource != null) {
			startX = scale(this.phiSource.getPosX() + (this.phiSource.width / 2));
			startY = scale(this.phiSource.getPosY() + (this.phiSource.height / 2));
			// The target is already in pixels, so unlike the start it is not scaled.
			endX = this.phiTargetPosition.x;
			endY = this.phiTargetPosition.y;
			if (this.phiAssociationExists) {
				// Red marks the pending association; the flag is cleared right after drawing, so
				// the red shows for this paint only.
				gc.setForeground(new Color(Display.getDefault(), 255, 0, 0));
			}
			gc.drawLine(startX, startY, endX, endY);
			this.phiAssociationExists = false;
		}

		// A single-entry dash pattern is set at the end so drawing that follows on this GC does
		// not inherit the association dashes.
		int[] dashes2 = { 1 };
		gc.setLineDash(dashes2);
	}

	/**
	 * Export version: draws every association, visible or not, in unscaled units with a 10/5 dash,
	 * then sets a plain stroke so the drawing that follows in paintContent is not dashed.
	 */
	private void drawAssociationLines(Graphics2D g2d) {
		float[] dashes = { 10.0f, 5.0f };
		
		g2d.setStroke(new BasicStroke(associationLineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dashes, 0f));
		RGB rgb = associationLineColor.getRGB();
		g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
		
		int startX, startY, endX, endY;
		for (InputHostParasiteNodeControlAssociation association : this.associations) {
			startX = association.getHost().getPosX() + (association.getHost().width / 2);
			startY = association.getHost().getPosY() + (association.getHost().height / 2);
			endX = association.getParasite().getPosX() + (association.getParasite().width / 2);
			endY = association.getParasite().getPosY() + (association.getParasite().height / 2);
			g2d.drawLine(startX, startY, endX, endY);
		}
		
		g2d.setStroke(new BasicStroke(associationLineWidth));
	}

	/**
	 * Each call builds a new font at the scaled height, never below 1 point, and leaves it set on
	 * the GC; the paint listener disposes it afterwards. Horizontal labels sit to the right of the
	 * node, starting 6 units above its top. Rank text is appended in parentheses when rank labels
	 * are shown.
	 */
	private void drawLabels(int tree, GC gc) {
		gc.setAntialias(SWT.ON);
		List<NodeControl> nodes = new ArrayList<NodeControl>();
		int arrangement = InputTreeArrangement.ARRANGEMENT_HORIZONTAL;

		// get tree specific settings
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_HOST:
			gc.setForeground(hostFontColor);
			FontData hfd = hostFont.getFontData()[0];
			Font hf = new Font(getDisplay(), hfd.getName(), Math.max(1, scale(hfd.getHeight())), hfd.getStyle());
			gc.setFont(hf);
			nodes = this.hostNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getHostRoot());
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			gc.setForeground(parasiteFontColor);
			FontData pfd = parasiteFont.getFontData()[0];
			Font pf = new Font(getDisplay(), pfd.getName(), Math.max(1, scale(pfd.getHeight())), pfd.getStyle());
			gc.setFont(pf);
			nodes = this.parasiteNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getParasiteRoot());
			break;
		}

		// draw labels
		if (arrangement == InputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
			String label;
			for (NodeControl node : nodes) {
				label = node.getNode().getLabel();
				if (isShowRankLabels()) {
					label += " (" + node.getNode().getRankText() + ")";
				}
				if(node.isVisible()){
					gc.drawText(label, scale(node.getNode().getPosX() + node.width), scale(node.getNode().getPosY()- 6), true);
				}
			}
		} else if (arrangement == InputTreeArrangement.ARRANGEMENT_VERTICAL) {
			// rotate around 90 degrees
			Transform t = new Transform(gc.getDevice());
			// SWT rotates clockwise, mapping a point (u, v) to (−v, u). With scale 1, node posX
			// 100, posY 200 and width 10 draw at (210, −124), which lands on screen at (124, 210),
			// reading downward.
			t.rotate(90);
			gc.setTransform(t);

			String label;
			for (NodeControl node : nodes) {
				label = node.getNode().getLabel();
				if (isShowRankLabels()) {
					label += " (" + node.getNode().getRankText() + ")";
				}				
				if(node.isVisible()){
					gc.drawText(label, scale(node.getNode().getPosY() + node.width), -scale(node.getNode().getPosX() + 24), true);
				}
			}

			// reset rotation
			t.rotate(-90);
			gc.setTransform(t);
			t.dispose();
		}
	}

	/**
	 * Export labels differ from the screen version: only leaves are labelled, the font height is
	 * not scaled, and rank text depends on the cophylogeny's "RANK" option being "1". SWT style
	 * bits are passed straight to the AWT Font, where bold and italic share the values 1 and 2.
	 */
	private void drawLabels(int tree, Graphics2D g2d) {
		List<NodeControl> nodes = new ArrayList<NodeControl>();
		int arrangement = InputTreeArrangement.ARRANGEMENT_HORIZONTAL;

		// get tree specific settings
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_HOST:
			// get and set font and font color
			RGB rgb = hostFontColor.getRGB();
			g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
			FontData fontData = hostFont.getFontData()[0];
			g2d.setFont(new java.awt.Font(fontData.getName(), fontData.getStyle(), fontData.getHeight()));
			nodes = this.hostNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getHostRoot());
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			// get and set font and font color
			rgb = parasiteFontColor.getRGB();
			g2d.setColor(new java.awt.Color(rgb.red, rgb.green, rgb.blue));
			fontData = parasiteFont.getFontData()[0];
			g2d.setFont(new java.awt.Font(fontData.getName(), fontData.getStyle(), fontData.getHeight()));
			nodes = this.parasiteNodesControls;
			arrangement = InputTreeArrangement.getArrangement(this.getCophylogeny().getParasiteRoot());
			break;
		}

		/**
		 * Draw labels
		 */
		if (arrangement == InputTreeArrangement.ARRANGEMENT_HORIZONTAL) {
			String label;
			for (NodeControl node : nodes) {
				if (node.getNode().isLeaf()) {
					label = node.getNode().getLabel();

					// option for rank labels
					if (this.getCophylogeny().getOptions().get("RANK") != null
							&& this.getCophylogeny().getOptions().get("RANK").equals("1")) {
						label += " (" + node.getNode().getRankText() + ")";
					}
					g2d.drawString(label, node.getNode().getPosX() + node.width, node.getNode().getPosY() + 10);
				}
			}
		} else if (arrangement == InputTreeArrangement.ARRANGEMENT_VERTICAL) {
			// rotate around 90 degrees
			AffineTransform t = new AffineTransform();
			// AWT rotation by π/2 maps (u, v) to (−v, u) as on screen, so a leaf at posX 100, posY
			// 200 with width 10 is drawn at (110, 210). setTransform replaces the whole current
			// transform rather than adding to it.
			t.rotate(Math.PI / 2);
			g2d.setTransform(t);

			String label;
			for (NodeControl node : nodes) {
				if (node.getNode().isLeaf()) {
					label = node.getNode().getLabel();

					// option for rank labels
					if (this.getCophylogeny().getOptions().get("RANK") != null
							&& this.getCophylogeny().getOptions().get("RANK").equals("1")) {
						label += " (" + node.getNode().getRankText() + ")";
					}
					g2d.drawString(label, node.getNode().getPosY() + node.width, -node.getNode().getPosX() - 10);
				}
			}

			// reset rotation
			t.rotate(-Math.PI / 2);
			g2d.setTransform(t);
		}
	}

	/**
	 * The bounding rectangle is measured once, before any node moves, so every node is mirrored
	 * about the same rectangle; in both-trees mode that rectangle covers the two trees together.
	 * An unknown tree id mirrors nothing but still resets the minimum size.
	 */
	private void flipHorizontal(int tree) {
		this.container.setRedraw(false);
		Rectangle rect = this.getNormalizedTreeSize(tree);

		// tree specific flip
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_BOTH:
			for (NodeControl node : this.hostNodesControls) {
				node.flipHorizontal(rect);
			}
			for (NodeControl node : this.parasiteNodesControls) {
				node.flipHorizontal(rect);
			}
			break;
		case ViewerConstants.TREE_SELECTION_HOST:
			for (NodeControl node : this.hostNodesControls) {
				node.flipHorizontal(rect);
			}
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			for (NodeControl node : this.parasiteNodesControls) {
				node.flipHorizontal(rect);
			}
			break;
		}
		this.resetMinSize();
		this.container.setRedraw(true);
	}

	/**
	 * Same pattern as flipHorizontal: one rectangle measured before the loop, then each selected
	 * node mirrored about it.
	 */
	private void flipVertical(int tree) {
		this.container.setRedraw(false);
		Rectangle rect = this.getNormalizedTreeSize(tree);

		// tree specific flip
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_BOTH:
			for (NodeControl node : this.hostNodesControls) {
				node.flipVertical(rect);
			}
			for (NodeControl node : this.parasiteNodesControls) {
				node.flipVertical(rect);
			}
			break;
		case ViewerConstants.TREE_SELECTION_HOST:
			for (NodeControl node : this.hostNodesControls) {
				node.flipVertical(rect);
			}
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			for (NodeControl node : this.parasiteNodesControls) {
				node.flipVertical(rect);
			}
			break;
		}
		this.resetMinSize();
		this.container.setRedraw(true);
	}

	/**
	 * Each node is turned about the measured rectangle, then flipVertical measures the rotated
	 * tree again and mirrors it; rotateRight shares the same node.rotate step and differs only by
	 * following with flipHorizontal.
	 */
	private void rotateLeft(int tree) {
		this.container.setRedraw(false);
		Rectangle rect = this.getNormalizedTreeSize(tree);

		// tree specific rotate
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_BOTH:
			for (NodeControl node : this.hostNodesControls) {
				node.rotate(rect);
			}
			for (NodeControl node : this.parasiteNodesControls) {
				node.rotate(rect);
			}
			this.flipVertical(tree);
			break;
		case ViewerConstants.TREE_SELECTION_HOST:
			for (NodeControl node : this.hostNodesControls) {
				node.rotate(rect);
			}
			this.flipVertical(tree);
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			for (NodeControl node : this.parasiteNodesControls) {
				node.rotate(rect);
			}
			this.flipVertical(tree);
			break;
		}
		this.resetMinSize();
		this.container.setRedraw(true);
	}

	private void rotateRight(int tree) {
		this.container.setRedraw(false);
		Rectangle rect = this.getNormalizedTreeSize(tree);

		// tree specific rotate
		switch (tree) {
		case ViewerConstants.TREE_SELECTION_BOTH:
			for (NodeControl node : this.hostNodesControls) {
				node.rotate(rect);
			}
			for (NodeControl node : this.parasiteNodesControls) {
				node.rotate(rect);
			}
			this.flipHorizontal(tree);
			break;
		case ViewerConstants.TREE_SELECTION_HOST:
			for (NodeControl node : this.hostNodesControls) {
				node.rotate(rect);
			}
			this.flipHorizontal(ViewerConstants.TREE_SELECTION_HOST);
			break;
		case ViewerConstants.TREE_SELECTION_PARASITE:
			for (NodeControl node : this.parasiteNodesControls) {
				node.rotate(rect);
			}
			this.flipHorizontal(ViewerConstants.TREE_SELECTION_PARASITE);
			break;
		}
		this.resetMinSize();
		this.container.setRedraw(true);
	}

	public int getTreeMode() {
		return treeMode;
	}

	/**
	 * The old value is passed along so listeners receive both values of the change.
	 */
	public void setTreeMode(int treeMode) {
		int oldValue = this.treeMode;
		this.treeMode = treeMode;
		this.firePropertyChange("TREE_MODE", oldValue, treeMode);
	}

	public int getEditMode() {
		return editMode;
	}

	public void setEditMode(int editMode) {
		int oldValue = this.editMode;
		this.editMode = editMode;
		this.firePropertyChange("EDIT_MODE", oldValue, editMode);
	}

	/**
	 * Each public transform applies to the trees selected by treeMode and marks the viewer dirty.
	 */
	@Override
	public void flipHorizontal() {
		flipHorizontal(treeMode);
		setDirty(true);
	}

	@Override
	public void flipVertical() {
		flipVertical(treeMode);
		setDirty(true);
	}

	@Override
	public void rotateLeft() {
		rotateLeft(treeMode);
		setDirty(true);
	}

	@Override
	public void rotateRight() {
		rotateRight(treeMode);
		setDirty(true);
	}

	/**
	 * The cast holds as long as the model was supplied through the constructor or setCophylogeny,
	 * both of which take an InputCophylogeny.
	 */
	@Override
	public InputCophylogeny getCophylogeny() {
		return (InputCophylogeny) cophylogeny;
	}

	/**
	 * Replaces the model only; the node controls and associations stay unchanged until
	 * initCophylogeny runs.
	 */
	public void setCophylogeny(InputCophylogeny cophylogeny) {
		this.cophylogeny = cophylogeny;
	}

	public InputNodeControl getPhiSource() {
		return phiSource;
	}

	/**
	 * The target starts at the source's center in pixels, so the pending line has zero length
	 * until the mouse moves; for posX 40 and width 20 that is scale(50). Passing null leaves the
	 * old target in place.
	 */
	public void setPhiSource(InputNodeControl phiSource) {
		this.phiSource = phiSource;
		if (this.phiSource != null) {
			this.setPhiTargetPosition(new Point(scale((phiSource.getPosX() + (phiSource.width / 2))), scale((phiSource
					.getPosY() + (phiSource.height / 2)))));
		}
	}

	public Point getPhiTargetPosition() {
		return phiTargetPosition;
	}

	public void setPhiTargetPosition(Point phiTargetPosition) {
		this.phiTargetPosition = phiTargetPosition;
	}

	public boolean isPhiAssociationExists() {
		return phiAssociationExists;
	}

	public void setPhiAssociationExists(boolean phiAssociationExists) {
		this.phiAssociationExists = phiAssociationExists;
	}

	public List<InputHostParasiteNodeControlAssociation> getAssociations() {
		return associations;
	}

	/**
	 * Linear scan that returns a new list on each call; matching uses equals on the host control.
	 */
	public List<InputHostParasiteNodeControlAssociation> getAssociations(InputHostNodeControl host) {
		List<InputHostParasiteNodeControlAssociation> matchingAssociations = new ArrayList<InputHostParasiteNodeControlAssociation>();
		for (InputHostParasiteNodeControlAssociation association : this.associations) {
			if (association.getHost().equals(host)) {
				matchingAssociations.add(association);
			}
		}
		return matchingAssociations;
	}

	public List<InputHostParasiteNodeControlAssociation> getAssociations(InputParasiteNodeControl parasite) {
		List<InputHostParasiteNodeControlAssociation> matchingAssociations = new ArrayList<InputHostParasiteNodeControlAssociation>();
		for (InputHostParasiteNodeControlAssociation association : this.associations) {
			if (association.getParasite().equals(parasite)) {
				matchingAssociations.add(association);
			}
		}
		return matchingAssociations;
	}

	/**
	 * Rebuilds the list from the parasite nodes' model associations, one entry per mapped host, in
	 * the order of parasiteNodesControls.
	 */
	public void updateAssociations() {
		this.associations.clear();
		for (NodeControl parasiteControl : this.parasiteNodesControls) {
			for (IHostNode mappedNode : ((InputParasiteNodeControl) parasiteControl).getNode().getAssociations()) {

				NodeControl hostControl = this.getNodeControlByINode(mappedNode);
				InputHostParasiteNodeControlAssociation association = new InputHostParasiteNodeControlAssociation(
						(InputHostNodeControl) hostControl, (InputParasiteNodeControl) parasiteControl);
				this.associations.add(association);
			}
		}
	}

	/**
	 * Swaps in the caller's list itself; the next initCophylogeny that rebuilds nodes replaces it
	 * again.
	 */
	public void setAssociations(List<InputHostParasiteNodeControlAssociation> associations) {
		this.associations = associations;
	}

	/**
	 * Export drawing order: tree lines, association lines, then the base class content, then
	 * labels, so labels are drawn over everything else.
	 */
	@Override
	public void paintContent(Graphics2D g2d) {
		this.drawNodeLines(ViewerConstants.TREE_SELECTION_HOST, g2d);
		this.drawNodeLines(ViewerConstants.TREE_SELECTION_PARASITE, g2d);
		this.drawAssociationLines(g2d);
		super.paintContent(g2d);
		this.drawLabels(ViewerConstants.TREE_SELECTION_HOST, g2d);
		this.drawLabels(ViewerConstants.TREE_SELECTION_PARASITE, g2d);
	}

}
