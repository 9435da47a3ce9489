/*
 * Represents one tree node as a transparent canvas on the viewer's container, paired with a model
 * node whose unscaled position is the source of truth. A position change writes to the model, then
 * moves the widget to the scaled location, and applyPosition also sizes it from the subclass's
 * normalized size. Parent and child links form the subtree used for folding: hiding recurses
 * unconditionally, while showing stops below folded nodes. Listeners route painting to the
 * subclass, track hover, call cancelOperations on a right-button release or an Escape release, and
 * repeat the viewer's zoom and scroll keys.
 */
package com.beldavia.cptk.common.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.util.Scaling;

import java.awt.Graphics2D;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

abstract public class NodeControl extends Canvas
{
	public int width;
	public int height;
	protected CophylogenyViewer viewer;
	protected IPositionNode node;
	protected NodeControl parentNodeControl;
	protected java.util.List<NodeControl> childNodeControls;
	/**
	 * True means expanded, with the children shown; every node starts expanded.
	 */
	protected boolean foldFlag;
	protected boolean mouseOverFlag;
	/**
	 * Set by the viewer's zoom; scale and normalize in this class read it.
	 */
	protected double scaleFactor;

	public NodeControl(CophylogenyViewer viewer, IPositionNode node, NodeControl parent)
	{
		super(viewer.container, SWT.TRANSPARENT);

		this.viewer = viewer;
		this.node = node;
		this.parentNodeControl = parent;
		this.childNodeControls = new java.util.ArrayList<NodeControl>();

		this.foldFlag = true;
		this.mouseOverFlag = false;
		this.scaleFactor = 1;

		setToolTipText(node.getToolTipText());

		addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent e)
			{
				// SWT paint events go to the subclass's GC renderer; the viewer's paintContent
				// uses the Graphics2D variant.
				NodeControl.this.paintControl(e.gc);
			}
		});
		
		addMouseTrackListener(new MouseTrackListener()
		{
			public void mouseEnter(MouseEvent e)
			{
				// A hover change repaints both this node and the viewer, so the subclass can draw
				// or clear its highlight.
				mouseOverFlag = true;
				setToolTipText(getToolTipText());
				redraw();
				viewer.redraw();
			}

			public void mouseExit(MouseEvent e)
			{
				mouseOverFlag = false;
				redraw();
				viewer.redraw();
			}

			public void mouseHover(MouseEvent e)
			{
			}
		});
		
		addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {}

			public void mouseDown(MouseEvent e) {}

			public void mouseUp(MouseEvent e) {
				// Button 3 is normally the right mouse button.
				if (e.button == 3)
					cancelOperations();
			}
		});
		
		addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e)
			{
				if (e.character == '+')
					viewer.zoomIn();
				else if (e.character == '-')
					viewer.zoomOut();
				else if (e.keyCode == SWT.ARROW_UP)
				{
					Point oldOrigin = viewer.getOrigin();
					viewer.setOrigin(oldOrigin.x, Math.max(0, (oldOrigin.y-10)));
				}
				else if (e.keyCode == SWT.ARROW_DOWN)
				{
					Point oldOrigin = viewer.getOrigin();
					viewer.setOrigin(oldOrigin.x, Math.min(viewer.container.getSize().y, (oldOrigin.y+10)));
				}
				else if (e.keyCode == SWT.ARROW_LEFT)
				{
					Point oldOrigin = viewer.getOrigin();
					viewer.setOrigin(Math.max(0, (oldOrigin.x-10)), oldOrigin.y);
				}
				else if (e.keyCode == SWT.ARROW_RIGHT)
				{
					Point oldOrigin = viewer.getOrigin();
					viewer.setOrigin(Math.min(viewer.container.getSize().x, (oldOrigin.x+10)), oldOrigin.y);
				}
			}

			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.ESC)
					cancelOperations();
			}
			
		});
		
		addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				redraw();
				viewer.redraw();
			}

			public void focusGained(FocusEvent e) {
				redraw();
				viewer.redraw();
			}
			
		});
	}
	
	public String getToolTipText()
	{
		return node.getToolTipText();
	}

	abstract protected void paintControl(GC gc);
	abstract protected void paintControl(Graphics2D g2d);


	public int scale(int value)
	{
		return Scaling.convertToScaled(value, scaleFactor);
	}

	public int normalize(int value)
	{
		return Scaling.convertFromScaled(value, scaleFactor);
	}

	public void setPosition(int x, int y, boolean refresh)
	{
		// The model always receives the new unscaled coordinates. With refresh set, the widget
		// moves to the scaled location only if that differs from where it is; otherwise it is only
		// repainted in place.
		node.setPosX(x);
		node.setPosY(y);
		if (refresh)
		{
			int posX = scale(x);
			int posY = scale(y);
			if (posX != this.getLocation().x || posY != this.getLocation().y)
				this.setLocation(posX, posY);
		}
		else
			this.redraw();
	}

	public void applyPosition()
	{
		int posX = scale(node.getPosX());
		int posY = scale(node.getPosY());
		int width = scale(this.getNormalizedSize().x);
		int height = scale(this.getNormalizedSize().y);
		// setBounds is skipped when the location and size already match.
		if (posX != this.getLocation().x || posY != this.getLocation().y || width != this.getSize().x || height != this.getSize().y)
		{
			this.setBounds(posX, posY, width, height);
		}
	}

	public void toggleExpandFlag()
	{
		// A leaf's flag never changes, so a leaf stays expanded. For an inner node, collapsing
		// hides every descendant, and expanding shows them again except below descendants that are
		// themselves folded.
		if (!node.isLeaf())
			foldFlag = !foldFlag; 
		if (!foldFlag)
			for (NodeControl childNode : childNodeControls)
				childNode.hideSubtree();
		else
			for (NodeControl childNode : childNodeControls)
				childNode.showSubtree();
	}

	public void hideSubtree()
	{
		for (NodeControl childNode : childNodeControls)
			childNode.hideSubtree();
		this.setVisible(false);
	}

	public void showSubtree()
	{
		// Recursion stops at a folded node, which becomes visible while its descendants stay
		// hidden.
		if (foldFlag)
			for (NodeControl childNode : childNodeControls)
				childNode.showSubtree();
		this.setVisible(true);
		this.redraw();
	}

	public void flipHorizontal(Rectangle rect)
	{
		// Mirrors across the box width; for example, rect.x=0, rect.width=200, x=30 and a width of
		// 20 give 0 + (200 - 30) - 20 = 150.
		setPosition(
				rect.x + ((rect.width - node.getPosX()) - this.getNormalizedSize().x),
				node.getPosY(), true);
		// setPosition only moves the widget, so applyPosition also brings its size up to date.
		applyPosition();
	}

	public void flipVertical(Rectangle rect)
	{
		setPosition(
				node.getPosX(),
				rect.y + ((rect.height - node.getPosY()) - this.getNormalizedSize().y),
				true);
		applyPosition();
	}

	public void rotate(Rectangle rect)
	{
		// Swaps x and y relative to the box corner; for example, rect (10, 50) and a node at (30,
		// 80) give (40, 70), turning the offset (20, 30) into (30, 20).
		setPosition(
				node.getPosY() + (rect.x - rect.y),
				node.getPosX() + (rect.y - rect.x),
				true);
		applyPosition();
	}
	
	public abstract void cancelOperations();

	abstract protected Point getNormalizedSize();

	public IPositionNode getNode()
	{
		return node;
	}

	public void setNode(IPositionNode node)
	{
		this.node = node;
	}

	public int getPosX()
	{
		return node.getPosX();
	}

	public int getPosY()
	{
		return node.getPosY();
	}

	public double getScaleFactor()
	{
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor)
	{
		this.scaleFactor = scaleFactor;
	}

	public boolean isMouseOverFlag()
	{
		return mouseOverFlag;
	}

	public NodeControl getParentNodeControl()
	{
		return parentNodeControl;
	}

	public void setParentNodeControl(NodeControl parentNodeControl)
	{
		this.parentNodeControl = parentNodeControl;
	}

	public java.util.List<NodeControl> getChildNodeControls()
	{
		return childNodeControls;
	}

	public void setChildNodeControls(java.util.List<NodeControl> childNodeControls)
	{
		this.childNodeControls = childNodeControls;
	}
}
