/*
 * Works out how the host tree is laid out from three points: the root, the leaf reached by always
 * taking the first child, and the leaf reached by always taking the last child. If the two leaves
 * are spread at least as far vertically as horizontally, the layout is horizontal; otherwise it is
 * vertical. The root's place relative to both leaves gives the position flag, and the order of the
 * two leaves gives the flipped flag. The constructor computes all of this once, and the getters
 * return the stored results.
 */
package com.beldavia.cptk.output.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.api.ITreeArrangement;
import com.beldavia.cptk.output.dao.OutputCophylogeny;

import org.eclipse.swt.graphics.Point;

public class OutputTreeArrangement implements ITreeArrangement {

	/**
	 * Values for the arrangement flag and the position flag.
	 */
	public static final int ARRANGEMENT_HORIZONTAL = 0;
	public static final int ARRANGEMENT_VERTICAL = 1;
	public static final int POSITION_FIRST_ROOT_SECOND_CHILDREN = 0;
	public static final int POSITION_FIRST_CHILDREN_SECOND_ROOT = 1;

	private Point treeRootPosition;
	private Point treeFirstLeafPosition;
	private Point treeLastLeafPosition;
	
	private int arrangementFlag;
	private int positionFlag;
	private boolean treeFlipped;
	
	
	
	/**
	 * Uses the same leaf walks and spread test as the constructor, for any root: first leaf
	 * (100,10) and last leaf (110,200) give vDif 190 and hDif 10, so HORIZONTAL; equal spreads
	 * also give HORIZONTAL.
	 */
	public static int getArrangement(IPositionNode root) {
		IPositionNode node = root;
		while(node.getChildren().size()!=0) {
			node = (IPositionNode)node.getChildren().get(0);
		}
		
		Point treeFirstLeafPosition = new Point(node.getPosX(),node.getPosY());
		
		node = root;
		while(node.getChildren().size()!=0) {
			node = (IPositionNode)node.getChildren().get(node.getChildren().size()-1);
		}
		
		Point treeLastLeafPosition = new Point(node.getPosX(),node.getPosY());
		
		int hDif = Math.abs(treeFirstLeafPosition.x - treeLastLeafPosition.x);
		int vDif = Math.abs(treeFirstLeafPosition.y - treeLastLeafPosition.y);
		if(vDif >= hDif) {
			return ARRANGEMENT_HORIZONTAL;
		}
		return ARRANGEMENT_VERTICAL;
	}
	
	
	
	
	/**
	 * Looks only at the host tree of the cophylogeny.
	 */
	public OutputTreeArrangement(OutputCophylogeny cophylogeny) {

		IPositionNode node = cophylogeny.getHostRoot();
		treeRootPosition = new Point(node.getPosX(),node.getPosY());
		
		while(node.getChildren().size()!=0) {
			node = (IPositionNode)node.getChildren().get(0);
		}
		
		treeFirstLeafPosition = new Point(node.getPosX(),node.getPosY());
		
		node = cophylogeny.getHostRoot();
		while(node.getChildren().size()!=0) {
			node = (IPositionNode)node.getChildren().get(node.getChildren().size()-1);
		}
		
		treeLastLeafPosition = new Point(node.getPosX(),node.getPosY());
		
		int hDif = Math.abs(treeFirstLeafPosition.x - treeLastLeafPosition.x);
		int vDif = Math.abs(treeFirstLeafPosition.y - treeLastLeafPosition.y);
		if(vDif >= hDif) {
			arrangementFlag = ARRANGEMENT_HORIZONTAL;
			// The root is placed first when it lies at or left of both leaves.
			if(treeRootPosition.x <= treeFirstLeafPosition.x && treeRootPosition.x <= treeLastLeafPosition.x) {
				positionFlag = POSITION_FIRST_ROOT_SECOND_CHILDREN;
				// With the root first, the tree counts as flipped when the first leaf lies below
				// the last.
				if(treeFirstLeafPosition.y > treeLastLeafPosition.y) {
					treeFlipped = true;
				}
				else {
					treeFlipped = false;
				}
			}
			else {
				positionFlag = POSITION_FIRST_CHILDREN_SECOND_ROOT;
				if(treeFirstLeafPosition.y < treeLastLeafPosition.y) {
					treeFlipped = true;
				}
				else {
					treeFlipped = false;
				}
			}
		}
		
		else {
			arrangementFlag = ARRANGEMENT_VERTICAL;
			// In the vertical case the root is placed first when it lies at or above both leaves,
			// and the tree counts as flipped when the first leaf lies left of the last, reversed
			// when the root comes after the leaves.
			if(treeRootPosition.y <= treeFirstLeafPosition.y && treeRootPosition.y <= treeLastLeafPosition.y) {
				positionFlag = POSITION_FIRST_ROOT_SECOND_CHILDREN;
				if(treeFirstLeafPosition.x < treeLastLeafPosition.x) {
					treeFlipped = true;
				}
				else {
					treeFlipped = false;
				}
			}
			else {
				positionFlag = POSITION_FIRST_CHILDREN_SECOND_ROOT;
				if(treeFirstLeafPosition.x > treeLastLeafPosition.x) {
					treeFlipped = true;
				}
				else {
					treeFlipped = false;
				}
				
			}
		}
	}
	
	
	/**
	 * Returns the host root position for any tree argument; isTreeFlipped does the same with its
	 * stored flag.
	 */
	public Point getTreeRootPosition(int tree) {		
		return treeRootPosition;
	}
	

	public boolean isTreeFlipped(int tree) {
		return treeFlipped;
	}
	
	public int getArrangementFlag() {
		return arrangementFlag;
	}
	

	public int getPositionFlag() {
		return positionFlag;
	}
	

}
