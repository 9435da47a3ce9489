package com.beldavia.cptk.input.viewer;

import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.api.ITreeArrangement;
import com.beldavia.cptk.common.constants.ViewerConstants;
import com.beldavia.cptk.input.dao.InputCophylogeny;

import org.eclipse.swt.graphics.Point;

/**
 * Works out the layout from node coordinates: the axis the leaves spread along, which tree comes
 * first, and whether each tree is flipped. Side 1 is the host tree and side 2 is the parasite
 * tree.
 */
public class InputTreeArrangement implements ITreeArrangement {

	public static final int ARRANGEMENT_HORIZONTAL = 0;
	public static final int ARRANGEMENT_VERTICAL = 1;

	public static final int POSITION_FIRST_HOST_SECOND_PARASITE = 0;
	public static final int POSITION_FIRST_PARASITE_SECOND_HOST = 1;

	//the positions
	private Point hostRootPosition;
	private Point hostFirstLeafPosition;
	private Point hostLastLeafPosition;
	private Point parasiteRootPosition;
	private Point parasiteFirstLeafPosition;
	private Point parasiteLastLeafPosition;

	//the flags
	private int arrangementFlag;
	private int positionFlag;
	private boolean hostFlipped;
	private boolean parasiteFlipped;

	/**
	 * Computes the arrangement of the given node tree.
	 *
	 * @param root the root node of the node tree
	 * @return the arrangement of the given node tree
	 */
	public static int getArrangement(IPositionNode root) {

		//compute the coordinates of the first leaf
		IPositionNode node = root;
		// Following the first child down reaches the first leaf, and following the last child
		// reaches the last leaf. A root with no children is its own first and last leaf, which
		// gives a spread of 0.
		while (node.getChildren().size() != 0) {
			node = (IPositionNode) node.getChildren().get(0);
		}
		Point p1 = new Point(node.getPosX(), node.getPosY());

		//compute the coordinates of the last leaf
		node = root;
		while (node.getChildren().size() != 0) {
			node = (IPositionNode) node.getChildren().get(node.getChildren().size() - 1);
		}
		Point p2 = new Point(node.getPosX(), node.getPosY());

		//compute the horizontal and vertical difference
		int hd = Math.abs(p1.x - p2.x);
		int vd = Math.abs(p1.y - p2.y);

		// Ties return ARRANGEMENT_HORIZONTAL. For example, leaves at (0,0) and (30,30) give hd =
		// vd = 30, and a single-leaf tree gives 0 and 0.
		if (vd >= hd) {

			//vertical arrangement
			return InputTreeArrangement.ARRANGEMENT_HORIZONTAL;
		}

		//horizontal arrangement
		return InputTreeArrangement.ARRANGEMENT_VERTICAL;
	}

	/**
	 * Constructor to create a new <tt>InputTreeArrangement</tt> for the given <tt>InputCophylogeny</tt>.
	 *
	 * @param cophylogeny the <tt>InputCophylogeny</tt> to compute the arrangement for
	 */
	public InputTreeArrangement(InputCophylogeny cophylogeny) {

		IPositionNode node;

		//compute the position of the host root
		node = cophylogeny.getHostRoot();
		this.hostRootPosition = new Point(node.getPosX(), node.getPosY());

		//compute the position of the first host leaf
		node = cophylogeny.getHostRoot();
		while (node.getChildren().size() != 0) {
			node = (IPositionNode) node.getChildren().get(0);
		}
		this.hostFirstLeafPosition = new Point(node.getPosX(), node.getPosY());

		//compute the position of the last leaf
		node = cophylogeny.getHostRoot();
		while (node.getChildren().size() != 0) {
			node = (IPositionNode) node.getChildren().get(node.getChildren().size() - 1);
		}
		this.hostLastLeafPosition = new Point(node.getPosX(), node.getPosY());

		//compute the position of the parasite root
		node = cophylogeny.getParasiteRoot();
		this.parasiteRootPosition = new Point(node.getPosX(), node.getPosY());

		//compute the position of the first parasite leaf
		node = cophylogeny.getParasiteRoot();
		while (node.getChildren().size() != 0) {
			node = (IPositionNode) node.getChildren().get(0);
		}
		this.parasiteFirstLeafPosition = new Point(node.getPosX(), node.getPosY());

		//compute the position of the last leaf
		node = cophylogeny.getParasiteRoot();
		while (node.getChildren().size() != 0) {
			node = (IPositionNode) node.getChildren().get(node.getChildren().size() - 1);
		}
		this.parasiteLastLeafPosition = new Point(node.getPosX(), node.getPosY());

		//compute the horizontal and vertical difference
		int hd = Math.abs(hostFirstLeafPosition.x - hostLastLeafPosition.x) +
				Math.abs(parasiteFirstLeafPosition.x - parasiteLastLeafPosition.x);
		// The spreads of both trees are added together. For example, host leaves at (0,0)..(0,100)
		// and parasite leaves at (10,0)..(50,0) give vd=100 and hd=40, which selects
		// ARRANGEMENT_HORIZONTAL.
		int vd = Math.abs(hostFirstLeafPosition.y - hostLastLeafPosition.y) +
				Math.abs(parasiteFirstLeafPosition.y - parasiteLastLeafPosition.y);

		//compute the arrangement
		if (vd >= hd) {

			//vertical arrangement
			this.arrangementFlag = InputTreeArrangement.ARRANGEMENT_HORIZONTAL;

			//set the position and flip flags
			if (hostRootPosition.x <= parasiteRootPosition.x) {

				// The tree whose root has the smaller x comes first, and equal x puts the host
				// first.
				this.positionFlag = InputTreeArrangement.POSITION_FIRST_HOST_SECOND_PARASITE;

				// Host and parasite are tested in opposite directions, and both tests swap when
				// the parasite comes first. Leaves at equal coordinates never count as flipped.
				if (hostFirstLeafPosition.y > hostLastLeafPosition.y) {
					this.hostFlipped = true;
				} else {
					this.hostFlipped = false;
				}

				if (parasiteFirstLeafPosition.y < parasiteLastLeafPosition.y) {
					this.parasiteFlipped = true;
				} else {
					this.parasiteFlipped = false;
				}
			} else {

				this.positionFlag = InputTreeArrangement.POSITION_FIRST_PARASITE_SECOND_HOST;

				if (hostFirstLeafPosition.y < hostLastLeafPosition.y) {
					this.hostFlipped = true;
				} else {
					this.hostFlipped = false;
				}

				if (parasiteFirstLeafPosition.y > parasiteLastLeafPosition.y) {
					this.parasiteFlipped = true;
				} else {
					this.parasiteFlipped = false;
				}
			}
		} else {

			//horizontal arrangement
			this.arrangementFlag = InputTreeArrangement.ARRANGEMENT_VERTICAL;

			//set the position and flip flags
			if (hostRootPosition.y <= parasiteRootPosition.y) {

				// Along this axis the roots are compared by y and the leaf order by x, the reverse
				// of the other branch.
				this.positionFlag = InputTreeArrangement.POSITION_FIRST_HOST_SECOND_PARASITE;

				if (hostFirstLeafPosition.x < hostLastLeafPosition.x) {
					this.hostFlipped = true;
				} else {
					this.hostFlipped = false;
				}

				if (parasiteFirstLeafPosition.x > parasiteLastLeafPosition.x) {
					this.parasiteFlipped = true;
				} else {
					this.parasiteFlipped = false;
				}
			} else {

				this.positionFlag = InputTreeArrangement.POSITION_FIRST_PARASITE_SECOND_HOST;

				if (hostFirstLeafPosition.x > hostLastLeafPosition.x) {
					this.hostFlipped = true;
				} else {
					this.hostFlipped = false;
				}

				if (parasiteFirstLeafPosition.x < parasiteLastLeafPosition.x) {
					this.parasiteFlipped = true;
				} else {
					this.parasiteFlipped = false;
				}
			}
		}
	}

	@Override
	public Point getTreeRootPosition(int side) {

		// Any side other than 1 or 2 returns null.
		switch (side) {
			case ViewerConstants.TREE_SELECTION_HOST:

				return this.hostRootPosition;

			case ViewerConstants.TREE_SELECTION_PARASITE:

				return this.parasiteRootPosition;
		}
		return null;
	}

	@Override
	public int getArrangementFlag() {
		return this.arrangementFlag;
	}

	@Override
	public int getPositionFlag() {
		return this.positionFlag;
	}

	@Override
	public boolean isTreeFlipped(int side) {

		// Any side other than 1 or 2 returns false.
		switch (side) {
			case ViewerConstants.TREE_SELECTION_HOST:

				return this.hostFlipped;
			case ViewerConstants.TREE_SELECTION_PARASITE:

				return this.parasiteFlipped;
		}
		return false;
	}
}
