package com.beldavia.cptk.input.dao;

import com.beldavia.cptk.common.dao.PositionNode;
import com.beldavia.cptk.common.util.Tupel;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

public abstract class InputNode extends PositionNode {

	public void setParent(InputNode parent) {
		super.setParent(parent);
	}

	@SuppressWarnings("unchecked")
	public List<? extends InputNode> getChildren() {
		return (List<? extends InputNode>) super.getChildren();
	}

	/**
	 * The argument is the index of the next leaf slot. Returns the updated leaf index and the
	 * subtree depth in layers. Leaves sit at index * xDistance; inner nodes are centred between
	 * their extreme children.
	 */
	public Tupel<Integer, Integer> calcNodePositions(int nextLeafPosX) {
		IPreferenceStore store = PlatformUI.getPreferenceStore();

		int xDistance = store.getInt("com.beldavia.cptk.input.viewer.name.rearrange.nodes.xdistance");

		int yDistance = store.getInt("com.beldavia.cptk.input.viewer.name.rearrange.nodes.ydistance");

		String linetype = store.getString("com.beldavia.cptk.input.viewer.name.linetype");

		int nextPosY = 0;
		if (!isLeaf()) {
			for (InputNode n : getChildren()) {
				Tupel<Integer, Integer> temp = n.calcNodePositions(nextLeafPosX);
				nextLeafPosX = ((Integer) temp.getValue1()).intValue();
				nextPosY = Math.max(nextPosY, ((Integer) temp.getValue2()).intValue());
			}
			if (linetype.equals("acute-angled")) {
				InputNode leftLeaf = this;
				InputNode rightLeaf = this;
				while (!leftLeaf.isLeaf()) {
					leftLeaf = (InputNode) leftLeaf.getChildren().get(0);
				}
				while (!rightLeaf.isLeaf()) {
					rightLeaf = (InputNode) rightLeaf.getChildren().get(rightLeaf.getDirectChildrenCount() - 1);
				}
				int max = yDistance / 2;
				for (PositionNode child : getChildren()) {
					max = Math.max(max, child.getPosY() + yDistance / 2);
				}
				int leftPosX = leftLeaf.getPosX();
				int rightPosX = rightLeaf.getPosX();
				setPosX((rightPosX + leftPosX) / 2);
				// In the acute-angled layout the height grows with horizontal span, e.g. yDistance
				// 40, xDistance 50 and a span of 100 give 20*100/50+40 = 80, but never less than
				// half a step above the highest child.
				setPosY(Math.max(max, yDistance / 2 * Math.abs(rightPosX - leftPosX) / xDistance + yDistance));
			} else {
				InputNode leftNode = (InputNode) getChildren().get(0);
				InputNode rightNode = (InputNode) getChildren().get(getChildren().size() - 1);
				int leftPosX = leftNode.getPosX();
				int rightPosX = rightNode.getPosX();

				nextPosY++;
				setPosX((rightPosX + leftPosX) / 2);
				setPosY(nextPosY * yDistance);
			}
		} else {
			setPosX(nextLeafPosX * xDistance);
			nextLeafPosX++;
			nextPosY++;
			setPosY(nextPosY * yDistance);
		}
		return new Tupel<Integer, Integer>(Integer.valueOf(nextLeafPosX), Integer.valueOf(nextPosY));
	}

	/**
	 * Pre-order numbering, returning the next free number; childrenCount is the subtree size minus
	 * one, e.g. a node numbered 4 that returns 7 has 2 descendants.
	 */
	public int renumberNodes(int nextNumber) {
		setNumber(nextNumber);
		nextNumber++;
		for (InputNode child : getChildren()) {
			nextNumber = child.renumberNodes(nextNumber);
		}
		setChildrenCount(nextNumber - getNumber() - 1);
		return nextNumber;
	}

	public void renameNodes() {
		String label = new StringBuilder(String.valueOf(this instanceof InputHostNode ? "H" : "P")).append(getNumber()).toString();

		setLabel(label);
		for (InputNode child : getChildren())
			child.renameNodes();
	}
}
