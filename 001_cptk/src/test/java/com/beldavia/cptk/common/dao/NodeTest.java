/*
 * Checks that parent and level links stay consistent as host trees change: built bottom-up with
 * addChild, reshaped by pruneHostTree, and renumbered by recountAndRenumber.
 */
package com.beldavia.cptk.common.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.reconstruction.dao.EventType;

import org.junit.jupiter.api.Test;

class NodeTest {

	/**
	 * A bare host node with only its label set, not yet linked into a tree.
	 */
	private static InputHostNode host(String label) {
		InputHostNode node = new InputHostNode();
		node.setLabel(label);
		return node;
	}

	@Test
	void addChildSetsParentAndLevelOfTheWholeSubtree() {
		// built bottom-up with addChild alone, as the tree generator copies trees
		InputHostNode inner = host("inner");
		InputHostNode leaf = host("leaf");
		inner.addChild(leaf);
		InputHostNode root = host("root");
		root.addChild(inner);

		assertSame(root, inner.getParent());
		assertSame(inner, leaf.getParent());
		// leaf was added while inner was still a root, so its level of 2 shows that attaching
		// inner to root also updated the levels below inner.
		assertEquals(0, root.getLevel());
		assertEquals(1, inner.getLevel());
		assertEquals(2, leaf.getLevel());
	}

	@Test
	void levelsFollowWhenPruningReparentsASubtree() {
		InputCophylogeny cophylogeny = new InputCophylogeny("prune");
		InputHostNode root = host("root");
		InputHostNode inner = host("inner");
		InputHostNode leaf1 = host("leaf1");
		InputHostNode leaf2 = host("leaf2");
		root.addChild(inner);
		root.addChild(host("unused"));
		inner.addChild(leaf1);
		inner.addChild(leaf2);
		cophylogeny.createHostTree(root);
		InputParasiteNode parasiteRoot = new InputParasiteNode();
		parasiteRoot.setLabel("P");
		for (InputHostNode leaf : new InputHostNode[] { leaf1, leaf2 }) {
			InputParasiteNode parasite = new InputParasiteNode();
			parasite.setLabel("p" + leaf.getLabel());
			parasite.addAssociations(leaf);
			parasiteRoot.addChild(parasite);
		}
		cophylogeny.createParasiteTree(parasiteRoot);
		cophylogeny.setReconstructionEvents(new EventType(0, 0, 0, 0));

		// the unused leaf goes, and the root left with one child is replaced by it
		cophylogeny.pruneHostTree();

		// Pruning lifts inner into the root: its parent is cleared, its level drops to 0 and each
		// leaf moves from level 2 to 1.
		assertSame(inner, cophylogeny.getHostRoot());
		assertNull(inner.getParent());
		assertEquals(0, inner.getLevel());
		assertEquals(1, leaf1.getLevel());
		assertEquals(1, leaf2.getLevel());
	}

	@Test
	void recountAndRenumberSetsLevelsFromTheRootDown() {
		InputCophylogeny cophylogeny = InputCophylogeny.createNewInputCophylogeny("levels");
		InputHostNode inner = host("inner");
		InputHostNode leaf = host("leaf");
		cophylogeny.getHostRoot().addChild(inner);
		inner.addChild(leaf);
		// Wrong levels are set on purpose, so the assertions show recountAndRenumber overwriting
		// them rather than keeping them.
		inner.setLevel(7);
		leaf.setLevel(7);

		cophylogeny.recountAndRenumber();

		assertEquals(1, inner.getLevel());
		assertEquals(2, leaf.getLevel());
		// In the chain root, inner, leaf, the leaf is numbered 2, and inner counts its one
		// descendant.
		assertEquals(2, leaf.getNumber());
		assertEquals(1, inner.getChildrenCount());
	}

}
