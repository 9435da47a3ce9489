/*
 * Provides the shared base for output-viewer node controls, which draw a node as a filled oval and
 * let the user drag it, fold it or relabel it. A button-1 press records the pointer offset, drag
 * events call movePosition with no refresh, and the button-1 release calls it again with refresh
 * so the viewer recomputes its minimum size and redraws. When the viewer does not adjust child
 * nodes, a move first checks the whole subtree against the left and top edges through
 * checkMovePositionDif, then shifts it through movePositionDif. Subclasses supply size and colours
 * in init, which the constructor calls last.
 */
package com.beldavia.cptk.output.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.input.constants.InputViewerConstants;
import com.beldavia.cptk.output.action.EditChangeLabelAction;
import com.beldavia.cptk.output.dao.OutputNode;
import com.beldavia.cptk.output.selection.OutputNodeControlSelection;

import java.awt.Graphics2D;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

public abstract class OutputNodeControl extends NodeControl {

	/**
	 * Set by the subclass init; paintControl uses them, and the Graphics2D path turns two of them
	 * into AWT colours.
	 */
	protected Color foldSignColor;
	protected Color nodeColor;
	protected Color nodeHighlightColor;
	protected Color nodeOutlineColor;
	/**
	 * Pointer position inside this control at the last button-1 press, in control-local pixels.
	 */
	private int mouseXPos = 0;
	private int mouseYPos = 0;
	
	public OutputNodeControl(CophylogenyViewer viewer, IPositionNode node,
			NodeControl parent) {
		super(viewer, node, parent);
		
		// Dragging with the first button moves the node, as in the input viewer.
		addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				// Exact equality, so the drag moves the node only while button 1 is held with no
				// other button or modifier key.
				if (e.stateMask == SWT.BUTTON1) {
					movePosition(e.x, e.y, false);
				}
			}
		});
		
		this.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				if (e.button == 1) {
					// edit mode 0 folds the node, edit mode 4 edits its label
					switch (getViewer().getEditMode()) {
					case InputViewerConstants.EDIT_MODE_FOLD_NODE:
						toggleExpandFlag();
						viewer.redraw();
						break;
					case InputViewerConstants.EDIT_MODE_CHANGE_LABEL:
						changeLabel();
						break;
					}
				}

			}

			@Override
			public void mouseUp(MouseEvent e) {
				// The release that follows a double click has count 2 and is skipped.
				if (e.button == 1 && e.count == 1) {
					movePosition(e.x, e.y, true);
				}
			}

			@Override
			public void mouseDown(MouseEvent e) {
				// Every press focuses the control and makes it the viewer selection, whichever
				// button is used.
				setFocus();
				viewer.setSelection(new OutputNodeControlSelection(OutputNodeControl.this));
				if (e.button == 1) {
					setMousePosition(e.x, e.y);
				}
			}
		});
		
		// Runs after the listeners are registered, so the subclass fills in width, height and
		// colours before the first paint.
		init();
		
	}
	
	protected abstract void init();


	protected void movePosition(int x, int y, boolean refresh) {

		// Because the control moves under the pointer, the press point stays the reference:
		// pressed at (5,5), a drag event at (9,5) gives difX 4, and after the move the pointer is
		// again at (5,5) in control coordinates.
		int difX = (x - mouseXPos );
		int difY = (y - mouseYPos );
		
		// Every return path below disposes this GC.
		GC gc = new GC(this);

		// refresh forces the pass even with a zero offset, so the release always sets the final
		// position with a redraw.
		if (refresh || difX != 0 || difY != 0) {

			int posX = scale(node.getPosX());
			int posY = scale(node.getPosY());

			// only move while the node stays inside the visible client area
			if (posX + difX + scale(width)/2 < viewer.getClientArea().width+viewer.getOrigin().x
				&& posY + difY + scale(height)/2 < viewer.getClientArea().height+viewer.getOrigin().y) {

				// If this node would leave the top or left edge, nothing moves, not even the
				// children.
				if (!checkMovePositionDif(difX, difY)) {
					gc.dispose();
					return;
				}
				
				// Every child is checked before any child moves, so the subtree either moves as a
				// whole or stays put.
				if (!getViewer().isAdjustChildNode()) {
					for (NodeControl childNode : childNodeControls) {
						if (!((OutputNodeControl) childNode).checkMovePositionDif(difX, difY)) {
							gc.dispose();
							return;
						}
					}
					for (NodeControl childNode : childNodeControls) {
						((OutputNodeControl) childNode).movePositionDif(difX, difY, gc, refresh);
					}
				}
				// The offset is added in scaled pixels, like the pointer offset, and normalize
				// maps the sum back before it is stored.
				setPosition(normalize(posX + difX), normalize(posY + difY), refresh);
			}

		}
		
		// Marks the viewer dirty whenever the pointer offset is non-zero.
		if(difX != 0 || difY != 0) {
			viewer.setDirty(true);
		}

		if (refresh) {
			viewer.resetMinSize();
			viewer.redraw();
		}
		gc.dispose();
	}

	/**
	 * Shifts this node and its whole subtree by the same offset, children first, without bounds
	 * checks; callers check with checkMovePositionDif first.
	 */
	public void movePositionDif(int difX, int difY, GC gc, boolean forceDraw) {
		
		if (forceDraw || difX != 0 || difY != 0) {

			for (NodeControl childNode : childNodeControls) {
				((OutputNodeControl) childNode).movePositionDif(difX, difY, gc,
						forceDraw);
			}
			
			int posX = scale(node.getPosX());
			int posY = scale(node.getPosY());

			// A hidden control is repositioned without a redraw request.
			if (!isVisible()) {
				setPosition(normalize(posX + difX), normalize(posY + difY), false);
			} else {
				setPosition(normalize(posX + difX), normalize(posY + difY), forceDraw);
			}
		}

	}
	
	/**
	 * Fails if any node in the subtree (only this node when the viewer adjusts child nodes) would
	 * get a negative scaled coordinate: posX 5 with difX -8 gives -3, so it returns false.
	 */
	public boolean checkMovePositionDif(int difX, int difY) {
		
		if (!getViewer().isAdjustChildNode()) {
			for (NodeControl childNode : childNodeControls) {
				if (!((OutputNodeControl) childNode).checkMovePositionDif(difX, difY)) {
					return false;
				}
			}
		}
		
		int posX = scale(node.getPosX());
		int posY = scale(node.getPosY());
		
		if(posX + difX < 0 || posY +difY < 0) {			
			return false;
		}
				
		return true;
		
	}
	

	@Override
	protected void paintControl(GC gc) {
		gc.setAntialias(SWT.ON);
		int posX = node.getPosX();
		int posY = node.getPosY();

		// Bounds are reset only when the scaled position or size has changed since the last paint.
		if (scale(posX) != this.getLocation().x
				|| scale(posY) != this.getLocation().y
				|| scale(width) != this.getSize().x
				|| scale(height) != this.getSize().y) {

			this.setBounds(scale(posX), scale(posY), scale(width), scale(height));
		}
		
		gc.setBackground(nodeColor);
		
		// Focus or a pointer hover shows the highlight colour in place of the normal colour.
		if(isFocusControl() || mouseOverFlag) {
			gc.setBackground(nodeHighlightColor);
		}
		
		gc.fillOval(0,0,scale(width), scale(height));
		gc.setLineWidth(scale(1));
		gc.setForeground(nodeOutlineColor);
		// Inset by one unit and shrunk by two so the outline stays inside the control's bounds.
		gc.drawOval(scale(1),scale(1),scale(width-2), scale(height-2));
				
	
		gc.setForeground(foldSignColor);
		// While the node is not folded, a plus sign is drawn with arms stopping four units from
		// the edge.
		if(!foldFlag) {
			gc.setLineWidth(scale(2));
			gc.drawLine(scale(width/2), scale(4), scale(width/2), scale(height-4));
			gc.drawLine(scale(4), scale(height/2), scale(width-4), scale(height/2));
		}
	}

	@Override
	protected void paintControl(Graphics2D g2d) {
		int posX = node.getPosX();
		int posY = node.getPosY();

		g2d.setColor(new java.awt.Color(nodeColor.getRed(), nodeColor.getGreen(), nodeColor.getBlue()));
		
		g2d.fillOval(posX, posY, width, height);
		g2d.setColor(new java.awt.Color(nodeOutlineColor.getRed(), nodeOutlineColor.getGreen(), nodeOutlineColor.getBlue()));
		g2d.drawOval(posX+1, posY+1, width-2, height-2);
		
		
	}

	public void setMousePosition(int mousePosX, int mousePosY) {
		mouseXPos = mousePosX;
		mouseYPos = mousePosY;
	}

	public OutputNode getNode() {
		return (OutputNode)super.getNode();
	}
	
	/**
	 * Assumes the viewer is an OutputCophylogenyViewer; any other viewer makes this cast throw.
	 */
	protected OutputCophylogenyViewer getViewer(){
		return (OutputCophylogenyViewer)viewer;
	}
	
	public void changeLabel() {
		
		EditChangeLabelAction action = new EditChangeLabelAction(getViewer(),this);
		action.run();
	}
	
	@Override
	protected org.eclipse.swt.graphics.Point getNormalizedSize() {
		return new org.eclipse.swt.graphics.Point(width,height);
	}

	@Override
	public void cancelOperations() {		
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		// A zero or negative width is stored as 1.
		if (width <= 0) {
			width = 1;
		}
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	public Color getFoldSignColor() {
		return foldSignColor;
	}

	public void setFoldSignColor(Color foldSignColor) {
		this.foldSignColor = foldSignColor;
	}
	
	public Color getNodeColor() {
		return nodeColor;
	}

	public void setNodeColor(Color nodeColor) {
		this.nodeColor = nodeColor;
	}

	public Color getNodeHighlightColor() {
		return nodeHighlightColor;
	}

	public void setNodeHighlightColor(Color nodeHighlightColor) {
		this.nodeHighlightColor = nodeHighlightColor;
	}

	public Color getNodeOutlineColor() {
		return nodeOutlineColor;
	}

	public void setNodeOutlineColor(Color nodeOutlineColor) {
		this.nodeOutlineColor = nodeOutlineColor;
	}

	/**
	 * Shows the node number and label, as in "3:label".
	 */
	public String toString() {
		return node.getNumber()+":"+node.getLabel();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	
	
	
}
