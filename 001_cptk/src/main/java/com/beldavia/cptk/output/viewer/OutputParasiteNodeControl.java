/*
 * Sets up controls for parasite nodes, which carry a list of edge bend points along with their own
 * position. Size and colours come from the preference store under the parasite keys. Each move,
 * horizontal or vertical flip and rotation first rewrites every edge point with the same
 * transform, then hands the node itself and its subtree to the base implementation. Each edge
 * point is replaced with a new Point in the list, not changed in place.
 */
package com.beldavia.cptk.output.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.viewer.CophylogenyViewer;
import com.beldavia.cptk.common.viewer.NodeControl;
import com.beldavia.cptk.output.dao.OutputParasiteNode;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class OutputParasiteNodeControl extends OutputNodeControl {

	
	public OutputParasiteNodeControl(CophylogenyViewer viewer, IPositionNode node,
			NodeControl parent) {
		super(viewer, node, parent);
	}

	@Override
	protected void init() {
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		width = store.getInt("com.beldavia.cptk.output.viewer.name.parasite.nodewidth");
		height = store.getInt("com.beldavia.cptk.output.viewer.name.parasite.nodeheight");		
		
		foldSignColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.parasite.nodefoldsigncolor"));
		nodeColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.parasite.nodecolor"));
		nodeHighlightColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.parasite.nodehighlightcolor"));
		nodeOutlineColor = new Color(Display.getDefault(),PreferenceConverter.getColor(store,"com.beldavia.cptk.output.viewer.name.parasite.nodeoutlinecolor"));
	}
	
	@Override
	public OutputParasiteNode getNode() {
		return (OutputParasiteNode)super.getNode();
	}
	
	/**
	 * Edge points are shifted through the same scale and normalize step as node positions, so they
	 * keep their place relative to the node.
	 */
	@Override
	public void movePositionDif(int difX, int difY, GC gc, boolean forceDraw) {
		{
			for(int i = 0;i<getNode().getEdgePositions().size();i++) {
				Point p = getNode().getEdgePositions().get(i);
				int posX = normalize(scale(p.x)+difX);
				int posY = normalize(scale(p.y)+difY);
				getNode().getEdgePositions().set(i,new Point(posX,posY));
			}
			
			super.movePositionDif(difX,difY,gc,forceDraw);
		}
		
	}
	
	/**
	 * Mirrors each edge point inside rect, subtracting the node width: rect.x 0, rect.width 100,
	 * p.x 30 and width 10 give 0 + 70 - 10 = 60.
	 */
	@Override
	public void flipHorizontal(Rectangle rect) {
		{
			for(int i = 0;i<getNode().getEdgePositions().size();i++) {
				Point p = getNode().getEdgePositions().get(i);
				int posX = rect.x + (rect.width - p.x) - getNormalizedSize().x;
				int posY = p.y;
				getNode().getEdgePositions().set(i,new Point(posX,posY));
			}
			
			super.flipHorizontal(rect);
		}
	}

	/**
	 * Same mirroring on the y axis, using the node height: rect.y 0, rect.height 100, p.y 20 and
	 * height 10 give 70.
	 */
	@Override
	public void flipVertical(Rectangle rect) {
		{
			for(int i = 0;i<getNode().getEdgePositions().size();i++) {
				Point p = getNode().getEdgePositions().get(i);
				int posX = p.x;
				int posY = rect.y + (rect.height - p.y) - getNormalizedSize().y;
				getNode().getEdgePositions().set(i,new Point(posX,posY));
			}			
			super.flipVertical(rect);
		}
	}
	
	/**
	 * Swaps each point's coordinates about rect's top-left corner: rect at (10,20) and p (30,50)
	 * give x = 50 - 10 = 40 and y = 30 + 10 = 40.
	 */
	@Override
	public void rotate(Rectangle rect) {
		{
			for(int i = 0;i<getNode().getEdgePositions().size();i++) {
				Point p = getNode().getEdgePositions().get(i);
				int posX = p.y + (rect.x - rect.y);
				int posY = p.x + (rect.y - rect.x);
				getNode().getEdgePositions().set(i,new Point(posX,posY));
			}			
			super.rotate(rect);
		}
	}
	
	

}
