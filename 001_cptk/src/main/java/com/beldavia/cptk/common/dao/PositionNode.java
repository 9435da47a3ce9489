package com.beldavia.cptk.common.dao;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.util.Tupel;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

/**
 * A node with absolute coordinates; its parent and children are positioned nodes too.
 */
public abstract class PositionNode extends Node implements IPositionNode {

	private int posX;
	private int posY;

	public IPositionNode getParent() {
		return (IPositionNode) super.getParent();
	}

	@SuppressWarnings("unchecked")
	public List<? extends IPositionNode> getChildren() {
		return (List<? extends IPositionNode>) super.getChildren();
	}

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	/**
	 * Lays the subtree out for its viewer; GUI only, as the preferences live in the workbench.
	 */
	public abstract Tupel<Integer, Integer> calcNodePositions(int nextLeafPosX);

	/**
	 * Lays the subtree out with the distances and line type stored in the workbench's preferences
	 * under the given prefix (the input or the output viewer's). The argument is the index of the
	 * next leaf slot. Returns the updated leaf index and the subtree depth in layers. Leaves sit at index * xDistance; inner nodes are centred between
	 * their extreme children.
	 */
	protected Tupel<Integer, Integer> calcNodePositions(int nextLeafPosX, String preferencePrefix) {
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		// Keys are built from the prefix; an absent int key reads as 0.
		int xDistance = store.getInt(preferencePrefix + ".viewer.name.rearrange.nodes.xdistance");

		int yDistance = store.getInt(preferencePrefix + ".viewer.name.rearrange.nodes.ydistance");

		String linetype = store.getString(preferencePrefix + ".viewer.name.linetype");

		int nextPosY = 0;
		if (!isLeaf()) {
			for (IPositionNode n : getChildren()) {
				// Each child continues the leaf index where its left sibling stopped, so leaves
				// are numbered 0, 1, 2 from left to right.
				Tupel<Integer, Integer> temp = ((PositionNode) n).calcNodePositions(nextLeafPosX);
				nextLeafPosX = temp.getValue1().intValue();
				nextPosY = Math.max(nextPosY, temp.getValue2().intValue());
			}
			if (linetype.equals("acute-angled")) {
				PositionNode leftLeaf = this;
				PositionNode rightLeaf = this;
				// In this layout x is centred between the outermost leaves, not the direct
				// children.
				while (!leftLeaf.isLeaf()) {
					leftLeaf = (PositionNode) leftLeaf.getChildren().get(0);
				}
				while (!rightLeaf.isLeaf()) {
					rightLeaf = (PositionNode) rightLeaf.getChildren().get(rightLeaf.getDirectChildrenCount() - 1);
				}
				// Starts at half a step, so y is at least yDistance / 2.
				int max = yDistance / 2;
				for (IPositionNode child : getChildren()) {
					// Reads the children's y values, which the loop above has just set.
					max = Math.max(max, child.getPosY() + yDistance / 2);
				}
				int leftPosX = leftLeaf.getPosX();
				int rightPosX = rightLeaf.getPosX();
				// Integer division rounds down: leaves at 0 and 150 give 75.
				setPosX((rightPosX + leftPosX) / 2);
				// In the acute-angled layout the height grows with horizontal span, e.g. yDistance
				// 40, xDistance 50 and a span of 100 give 20*100/50+40 = 80, but never less than
				// half a step above the highest child.
				setPosY(Math.max(max, yDistance / 2 * Math.abs(rightPosX - leftPosX) / xDistance + yDistance));
			} else {
				// Here x is centred between the first and last direct children.
				PositionNode leftNode = (PositionNode) getChildren().get(0);
				PositionNode rightNode = (PositionNode) getChildren().get(getChildren().size() - 1);
				int leftPosX = leftNode.getPosX();
				int rightPosX = rightNode.getPosX();

				// One layer above the deepest child; children of depth 2 put this node at 3 *
				// yDistance.
				nextPosY++;
				setPosX((rightPosX + leftPosX) / 2);
				setPosY(nextPosY * yDistance);
			}
		} else {
			// Leaf index 3 with xDistance 50 gives x 150; every leaf is at y = yDistance.
			setPosX(nextLeafPosX * xDistance);
			nextLeafPosX++;
			nextPosY++;
			setPosY(nextPosY * yDistance);
		}
		// Only the orthogonal branch and the leaves add a layer; the acute-angled branch returns
		// the children's maximum depth.
		return new Tupel<Integer, Integer>(Integer.valueOf(nextLeafPosX), Integer.valueOf(nextPosY));
	}

	/**
	 * Pre-order numbering, returning the next free number; childrenCount is the subtree size minus
	 * one, e.g. a node numbered 4 that returns 7 has 2 descendants.
	 */
	public int renumberNodes(int nextNumber) {
		setNumber(nextNumber);
		nextNumber++;
		for (IPositionNode child : getChildren()) {
			nextNumber = ((PositionNode) child).renumberNodes(nextNumber);
		}
		// A node numbered 4 whose subtree ends before 7 gets 7 - 4 - 1 = 2.
		setChildrenCount(nextNumber - getNumber() - 1);
		return nextNumber;
	}

}
