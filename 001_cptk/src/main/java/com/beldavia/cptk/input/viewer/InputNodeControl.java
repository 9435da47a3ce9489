package com.beldavia.cptk.input.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.input.action.EditAddNodeAction;
import com.beldavia.cptk.input.action.EditChangeLabelAction;
import com.beldavia.cptk.input.action.EditChangeRankAction;
import com.beldavia.cptk.input.action.EditCutSubtreeAction;
import com.beldavia.cptk.input.action.EditDeleteAssociationsAction;
import com.beldavia.cptk.input.action.EditDeleteNodeAction;
import com.beldavia.cptk.input.action.EditRearrangeChildPositionAction;
import com.beldavia.cptk.input.constants.InputViewerConstants;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.selection.InputNodeControlSelection;

import java.awt.Graphics2D;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Class for all host and parasite nodes.
 */
public abstract class InputNodeControl extends NodeControl {
	/** FoldSignColor. */
	protected Color foldSignColor;
	
	/** Color for node ellipse. */
	protected Color nodeColor;
	
	/** Color of node ellipse when it is highlighted. */
	protected Color nodeHighlightColor;
	
	/** Edge color of the node ellipse. */
	protected Color nodeOutlineColor;
	
	/** x coordinate of mouse position (position of event). */
	private int mouseXPos = 0;
	
	/** y coordinate of mouse position (position of event). */
	private int mouseYPos = 0;
	
	/*
	 * Creates the node control.
	 * 
	 * @param viewer the corresponding viewer
	 * @param node the node of this node control
	 * @param parent the parent node control
	 */
	public InputNodeControl(CophylogenyViewer viewer, IPositionNode node, NodeControl parent) {
		super(viewer, node, parent);
		
		// Listeners are added before init(). No event is dispatched while the constructor runs, so
		// the fields init sets are in place before any handler uses them.
		addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				// The stateMask must equal BUTTON1 exactly, so holding a modifier key does not
				// drag. Each drag step moves the node without a full refresh.
				if (e.stateMask == SWT.BUTTON1) {
					movePosition(e.x, e.y, false);
				}
				// While an association is being drawn, its loose end follows the centre of the
				// node under the pointer, in scaled coordinates. Example: position (100, 40),
				// width 20, height 10 gives centre (110, 45) before scaling.
				if (getViewer().getPhiSource() != null) {
					getViewer().setPhiTargetPosition(
							new Point(scale(getNode().getPosX()
									+ width / 2), scale(getNode().getPosY()
									+ height / 2)));
					// Only leaves are checked. The pair is always built in host:parasite order,
					// whichever side the drag started from, so that equals can match it against
					// the stored associations.
					if (getNode().isLeaf()
							&& getViewer().getPhiSource() != null) {
						InputHostParasiteNodeControlAssociation association = null;
						if (InputNodeControl.this instanceof InputHostNodeControl
								&& getViewer().getPhiSource() instanceof InputParasiteNodeControl) {
							association = new InputHostParasiteNodeControlAssociation((InputHostNodeControl) InputNodeControl.this,
									(InputParasiteNodeControl) getViewer().getPhiSource());
						} else if (InputNodeControl.this instanceof InputParasiteNodeControl
								&& getViewer().getPhiSource() instanceof InputHostNodeControl) {
							association = new InputHostParasiteNodeControlAssociation((InputHostNodeControl) getViewer().getPhiSource(),
									(InputParasiteNodeControl) InputNodeControl.this);
						}
						if (association != null
								&& getViewer().getAssociations()
										.contains(association)) {
							getViewer().setPhiAssociationExists(true);
						}
					}
					viewer.redraw();
				}
			}
		});
		
		addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
				if (e.button == 1) {
					// dispatch on the viewer's current edit mode
					switch (getViewer().getEditMode()) {
						// Mode 0 only folds or unfolds the node; every other mode runs an edit,
						// and unknown modes are ignored.
						case InputViewerConstants.EDIT_MODE_FOLD_NODE:
							toggleExpandFlag();
							viewer.redraw();
							break;
						case InputViewerConstants.EDIT_MODE_ADD_NODE:
							addNode();
							break;
						case InputViewerConstants.EDIT_MODE_DELETE_NODE:
							deleteNode();
							break;
						case InputViewerConstants.EDIT_MODE_CUT_SUBTREE:
							cutSubtree();
							break;
						case InputViewerConstants.EDIT_MODE_CHANGE_LABEL:
							changeLabel();
							break;
						case InputViewerConstants.EDIT_MODE_CHANGE_RANK:
							changeRank();
							break;
						case InputViewerConstants.EDIT_MODE_ADD_ASSOCIATION:
							// This only records the source; a later mouse down on another node
							// completes the association through addAssociationEnd.
							addAssociationBegin();
							break;
						case InputViewerConstants.EDIT_MODE_DELETE_ASSOCIATIONS:
							deleteAssociations();
							break;
						case InputViewerConstants.EDIT_MODE_REARRANGE_CHILD_POSITION:
							rearrangeChildPosition();
							break;
						default:
							break;
					}
				}
			}

			public void mouseUp(MouseEvent e) {
				// A count of 1 ends a drag with one refreshed move. The release that follows a
				// double click has count 2 and is skipped.
				if (e.button == 1 && e.count == 1) {
					movePosition(e.x, e.y, true);
				}
			}

			public void mouseDown(MouseEvent e) {
				// Every press first focuses and selects this node, including a press that
				// completes an association.
				setFocus();
				viewer.setSelection(new InputNodeControlSelection(		
						InputNodeControl.this));
				if (e.button == 1) {
					// e.x and e.y are relative to this control, so drag deltas are the pointer's
					// offset from this press point within the node.
					setMousePosition(e.x, e.y);
					if (getViewer().getPhiSource() != null) {
						addAssociationEnd();
					}
				}
			}
		});
		
		// call depending init method to set default colors and dimensions
		init();
	}

	/**
	 * Initialize depending settings.
	 */
	protected abstract void init();

	/**
	 * Move node by, register movement of the node, and redraw all affected
	 * elements.
	 * 
	 * @param x
	 *            the x position
	 * @param y
	 *            the y position
	 * @param refresh
	 *            indicates to do a total refresh (in case of moving a node
	 *            there will be no refresh per move of a pixel but only a single
	 *            on in case of releasing the mouse button after the move action)
	 *            (used when a node is moved)
	 */
	private void movePosition(final int x, final int y,
			final boolean refresh) {
		// Example: pressed at (5, 5) and now at (12, 3) gives difX 7 and difY -2, in scaled
		// pixels.
		int difX = x - mouseXPos;
		int difY = y - mouseYPos;

		GC gc = new GC(this);
		
		// refresh forces this pass even when the delta is zero, so the button release always
		// repositions the node.
		if (refresh || difX != 0 || difY != 0) {
			// The delta is in scaled pixels, so it is added to the scaled position.
			int posX = scale(node.getPosX());
			int posY = scale(node.getPosY());
						
			// if given coordinate lies outside the viewer, we do nothing at all:
			if (posX + difX + scale(width) / 2 >= viewer.getClientArea().width + viewer.getOrigin().x
				|| posY + difY + scale(height) / 2 >= viewer.getClientArea().height + viewer.getOrigin().y) {
			} else {
				// before we alter the position we have to calculate whether all children can be updated as well
				if (!checkMovePositionDif(difX, difY)) {
					// A refused move leaves here before the dirty flag and the final redraw.
					gc.dispose();
					return;
				}
				
				// unless child nodes are adjusted, the children are moved along
				if (!getViewer().isAdjustChildNode()) {
					// first, make a check
					for (NodeControl childNodeControl : this.childNodeControls) {
						if (!((InputNodeControl) childNodeControl).checkMovePositionDif(difX, difY)) {
							gc.dispose();
							return;
						}
					}
					// now move if check was successful
					for (NodeControl childNodeControl : this.childNodeControls) {
						((InputNodeControl) childNodeControl).movePositionDif(difX, difY, gc, refresh);
					}
				}
				// The children are placed before this node, and all of them move by the same
				// delta, so the subtree keeps its shape.
				setPosition(normalize(posX + difX), normalize(posY + difY), refresh);
			}
		}
		
		if (difX != 0 || difY != 0) {
			viewer.setDirty(true);			
		}

		// Minimum size and the full redraw are only handled on release, not on every pixel of a
		// drag.
		if (refresh) {
			viewer.resetMinSize();

			viewer.redraw();
		}
		gc.dispose();
	}
	
	/**
	 * Moves this node control and all its children by the given difference.
	 * 
	 * @param difX
	 * @param difY
	 */
	public void movePositionDif(final int difX, final int difY, final GC gc, final boolean forceDraw) {
		// Depth-first: descendants are repositioned before this node.
		if (forceDraw || difX != 0 || difY != 0) {
			for (NodeControl childNodeControl : this.childNodeControls) {
				((InputNodeControl) childNodeControl).movePositionDif(difX, difY, gc, forceDraw);
			}
	
			int posX = scale(node.getPosX());
			int posY = scale(node.getPosY());
			
			// Hidden controls still get their new position, but never with a forced draw.
			if (isVisible())
				setPosition(normalize(posX + difX), normalize(posY + difY), forceDraw);
			else
				setPosition(normalize(posX + difX), normalize(posY + difY), false);
		}
	}
	
	/**
	 * Checks position alteration for this node and its children.
	 * Returns false whenever movement would take nodes with
	 * negative position values.
	 * 
	 * @param difX
	 * @param difY
	 * @return false if movement of at least one node would take a
	 * 		   node with negative position values, 
	 * 		   true otherwise
	 */
	public boolean checkMovePositionDif(
			int difX, int difY) {
		// unless child nodes are adjusted, all children have to be movable as well
		if (!getViewer().isAdjustChildNode()) {
			// traverse through all children
			for (NodeControl childNodeControl : this.childNodeControls) {
				// One descendant that cannot move refuses the move for the whole subtree.
				if (!((InputNodeControl) childNodeControl).checkMovePositionDif(difX, difY)) {
					return false;
				}
			}
		}
		
		// Only the top-left corner is tested against 0. Example: posX 3 with difX -5 gives -2, so
		// the move is refused.
		int posX = scale(node.getPosX());
		int posY = scale(node.getPosY());
		
		// return whether position values will be negative
		// in case of position alteration
		if (posX + difX >= 0 && posY + difY >= 0)
			return true;
		else
			return false;
	}


	/**
	 * @see com.beldavia.cptk.common.viewer.NodeControl#paintControl(org.eclipse.swt.graphics.GC)
	 */
	protected void paintControl(GC gc) {
		gc.setAntialias(SWT.ON);
		
		int posX = node.getPosX();
		int posY = node.getPosY();
		
		// setBounds is called only when the scaled model position or size differs from the
		// control, so unchanged paints don't reset the bounds.
		if (scale(posX) != getLocation().x
				|| scale(posY) != getLocation().y
				|| scale(width) != getSize().x
				|| scale(height) != getSize().y) {
			setBounds(scale(posX), scale(posY), scale(width), scale(height));
		}
		
		gc.setBackground(nodeColor);
		// Both focus and mouse-over use the highlight fill.
		if (isFocusControl() || mouseOverFlag) {
			gc.setBackground(nodeHighlightColor);
		}
		// Drawing starts at 0,0 in control-local coordinates, because the control itself sits at
		// the node position.
		gc.fillOval(0, 0,
				scale(width), scale(height));

		gc.setLineWidth(scale(1));
		gc.setForeground(nodeOutlineColor);
		// The outline is inset by 1 and is 2 smaller, so the line stays inside the control's
		// bounds.
		gc.drawOval(scale(1), scale(1),
				scale(width - 2), scale(height - 2));
		
		gc.setForeground(foldSignColor);
		// Example with width 20 and height 10: the vertical bar is at x=10 from y=4 to y=6, and
		// the horizontal bar is at y=5 from x=4 to x=16. Odd sizes truncate at the halves.
		if (!foldFlag) {
			gc.setLineWidth(scale(2));
			// draw plus sign unless the node is folded
			gc.drawLine(scale(width / 2),
					scale(4), scale(width / 2), scale(height - 4));
			gc.drawLine(scale(4), scale(height / 2),
					scale(width - 4), scale(height / 2));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.beldavia.cptk.common.viewer.NodeControl#paintControl(java.awt.Graphics2D)
	 */
	protected void paintControl(Graphics2D g2d) {
		// This AWT variant draws at the absolute, unscaled model position, with no highlight and
		// no fold sign.
		int posX = node.getPosX();
		int posY = node.getPosY();

		// Only the RGB values are carried over into a new AWT color.
		g2d.setColor(new java.awt.Color(nodeColor.getRed(), nodeColor.getGreen(), nodeColor.getBlue()));
		g2d.fillOval(posX, posY, width, height);
		
		g2d.setColor(new java.awt.Color(nodeOutlineColor.getRed(), nodeOutlineColor.getGreen(), nodeOutlineColor.getBlue()));
		g2d.drawOval(posX + 1, posY + 1, width - 2, height - 2);
	}
	
	public void setMousePosition(final int mousePosX, final int mousePosY) {
		mouseXPos = mousePosX;
		mouseYPos = mousePosY;
	}
	
	/* (non-Javadoc)
	 * @see com.beldavia.cptk.common.viewer.NodeControl#getNode()
	 */
	public InputNode getNode() {
		return (InputNode) super.getNode();
	}

	protected InputCophylogenyViewer getViewer() {
		return (InputCophylogenyViewer) viewer;
	}
	
	public void addNode() {
		EditAddNodeAction action = new EditAddNodeAction(getViewer(),
				this);
		action.run();		
	}

	public void deleteNode() {
		EditDeleteNodeAction action = new EditDeleteNodeAction(getViewer(),
				this);
		action.run();		
	}

	/**
	 * Cut a subtree from source tree at node.
	 */
	public void cutSubtree() {
		EditCutSubtreeAction action = new EditCutSubtreeAction(getViewer(),
				this);
		action.run();		
	}

	public void changeLabel() {
		EditChangeLabelAction action = new EditChangeLabelAction(getViewer(),
				this);
		action.run();
	}

	public void changeRank() {
		EditChangeRankAction action = new EditChangeRankAction(getViewer(),
				this);
		action.run();
	}

	public void addAssociationBegin() {
		getViewer().setPhiSource(this);
		viewer.redraw();
	}
	
	public abstract void addAssociationEnd();
	
	protected void cancelAddAssociation() {
		getViewer().setPhiSource(null);
		viewer.redraw();
	}

	public void deleteAssociations() {
		EditDeleteAssociationsAction action = new EditDeleteAssociationsAction(
				getViewer(), this);
		action.run();
	}

	private void rearrangeChildPosition() {
		// Leaves have no children to rearrange, so this mode does nothing on them.
		if (!node.isLeaf()) {
			EditRearrangeChildPositionAction action = new EditRearrangeChildPositionAction(
					getViewer(), this);
			action.run();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.beldavia.cptk.common.viewer.NodeControl#getNormalizedSize()
	 */
	protected Point getNormalizedSize() {
		return new Point(width, height);
	}
	
	/**
	 * Only an association that is in progress is cancelled here.
	 */
	public void cancelOperations() {
		if (getViewer().getPhiSource() != null) {
			cancelAddAssociation();
		}
	}

	/** @return width */
	public int getWidth() {
		return width;
	}

	/** @param width */
	public void setWidth(final int width) {
		// Width is kept at least 1: zero or a negative value becomes 1.
		this.width = width <= 0 ? 1 : width;
	}
	
	/** @return height */
	public int getHeight() {
		return height;
	}

	/** @param height */
	public void setHeight(final int height) {
		this.height = height;
	}

	/**
	 * @return foldSignColor
	 */
	public Color getFoldSignColor() {
		return foldSignColor;
	}

	/**
	 * @param foldSignColor
	 */
	public void setFoldSignColor(final Color foldSignColor) {
		this.foldSignColor = foldSignColor;
	}

	/**
	 * @return nodeColor
	 */
	public Color getNodeColor() {
		return nodeColor;
	}

	/**
	 * @param nodeColor
	 */
	public void setNodeColor(final Color nodeColor) {
		this.nodeColor = nodeColor;
	}

	/**
	 * @return nodeHighlightColor
	 */
	public Color getNodeHighlightColor() {
		return nodeHighlightColor;
	}

	/**
	 * @param nodeHighlightColor
	 */
	public void setNodeHighlightColor(final Color nodeHighlightColor) {
		this.nodeHighlightColor = nodeHighlightColor;
	}
	
	/**
	 * Returns the edge color of the node ellipse.
	 * 
	 * @return nodeOutlineColor
	 */
	public Color getNodeOutlineColor() {
		return nodeOutlineColor;
	}
	
	/**
	 * Sets the edge color for the node ellipse.
	 * 
	 * @param nodeOutlineColor
	 */
	public void setNodeOutlineColor(final Color nodeOutlineColor) {
		this.nodeOutlineColor = nodeOutlineColor;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Gives "number:label"; InputHostParasiteNodeControlAssociation.toString joins two of
		// these with ":".
		return node.getNumber() + ":" + node.getLabel();
	}
	
	public void dispose() {
		super.dispose();
	}
}
