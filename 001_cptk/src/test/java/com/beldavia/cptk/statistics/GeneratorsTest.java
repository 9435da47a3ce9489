/*
 * Exercises the random tree generator and the coevolution simulator through the cophylogenies they
 * return. It checks the associations each mode gives parasite leaves and what each mode keeps from
 * a given cophylogeny, that a reseeded generator repeats a fresh one, and that Markov child order
 * is balanced. It also checks that simulated event counts match the parasite tree and survive a
 * Nexus round trip. The helpers read trees only through getNodeList, isLeaf and getChildren.
 */
package com.beldavia.cptk.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;
import com.beldavia.cptk.reconstruction.dao.EventType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

public class GeneratorsTest {

	/**
	 * Keeps leaves in getNodeList order, so lists from two cophylogenies can be compared by index;
	 * the cast is unchecked and the caller must choose the node type that matches the root.
	 */
	private static <T extends INode> List<T> leaves(InputCophylogeny cophylogeny, INode root) {
		List<T> result = new ArrayList<T>();
		for (INode node : cophylogeny.getNodeList(root)) {
			if (node.isLeaf()) {
				@SuppressWarnings("unchecked")
				T leaf = (T) node;
				result.add(leaf);
			}
		}
		return result;
	}

	/**
	 * A leaf counts 1 and an inner node the sum over its children.
	 */
	public static int countLeaves(INode node) {
		int count = node.isLeaf() ? 1 : 0;
		for (INode child : node.getChildren()) {
			count += countLeaves(child);
		}
		return count;
	}

	@Test
	void associationModesKeepWhatTheirNamesPromise() {
		// One seeded Random feeds every generator in this method in turn, so each draw depends on
		// all draws before it.
		Random random = new Random(11);
		InputCophylogeny unique = new TreeGenerator(random).getRandomInputCophylogeny("u", 6, 8, "MARKOV", 1);
		for (InputParasiteNode leaf : GeneratorsTest.<InputParasiteNode>leaves(unique, unique.getParasiteRoot())) {
			// Mode 1 gives each parasite leaf exactly one host.
			assertEquals(1, leaf.getAssociations().size());
		}
		InputCophylogeny multiple = new TreeGenerator(random).getRandomInputCophylogeny("m", 6, 8, "AGE", 2);
		int associations = 0;
		for (InputParasiteNode leaf : GeneratorsTest.<InputParasiteNode>leaves(multiple, multiple.getParasiteRoot())) {
			// Mode 2 may give a leaf several hosts; the set comparison catches any host listed
			// twice, and the total must exceed 8.
			assertEquals(leaf.getAssociations().size(), new HashSet<InputHostNode>(leaf.getAssociations()).size());
			associations += leaf.getAssociations().size();
		}
		assertTrue(associations > 8);

		// the parasite tree kept, the host tree regenerated: same pattern by leaf index
		InputCophylogeny kept = new TreeGenerator(random).getRandomInputCophylogeny("k", multiple, "PDA", 1);
		List<InputHostNode> originalHosts = leaves(multiple, multiple.getHostRoot());
		List<InputHostNode> keptHosts = leaves(kept, kept.getHostRoot());
		List<InputParasiteNode> originalParasites = leaves(multiple, multiple.getParasiteRoot());
		List<InputParasiteNode> keptParasites = leaves(kept, kept.getParasiteRoot());
		// Hosts are matched by their position in each host leaf list, so this relies on both lists
		// following the same leaf order.
		for (int i = 0; i < originalParasites.size(); i++) {
			List<Integer> originalIndices = new ArrayList<Integer>();
			for (InputHostNode host : originalParasites.get(i).getAssociations()) {
				originalIndices.add(originalHosts.indexOf(host));
			}
			List<Integer> keptIndices = new ArrayList<Integer>();
			for (InputHostNode host : keptParasites.get(i).getAssociations()) {
				keptIndices.add(keptHosts.indexOf(host));
			}
			assertEquals(originalIndices, keptIndices);
		}

		// both trees kept, associations randomised: every leaf keeps its number of associations
		InputCophylogeny randomised = new TreeGenerator(random).getRandomInputCophylogeny("r", multiple, "AGE", 3);
		List<InputParasiteNode> randomParasites = leaves(randomised, randomised.getParasiteRoot());
		List<InputHostNode> randomHosts = leaves(randomised, randomised.getHostRoot());
		List<Integer> originalCounts = new ArrayList<Integer>();
		List<Integer> randomCounts = new ArrayList<Integer>();
		// Mode 3 keeps each parasite leaf's count exactly, but per host only the multiset of
		// partner counts, which is why both lists are sorted before comparing.
		for (int i = 0; i < originalParasites.size(); i++) {
			assertEquals(originalParasites.get(i).getAssociations().size(), randomParasites.get(i).getAssociations().size());
		}
		for (int j = 0; j < originalHosts.size(); j++) {
			originalCounts.add(multiple.getAssociationPartners(originalHosts.get(j), multiple.getParasiteRoot()).size());
			randomCounts.add(randomised.getAssociationPartners(randomHosts.get(j), randomised.getParasiteRoot()).size());
		}
		originalCounts.sort(null);
		randomCounts.sort(null);
		assertEquals(originalCounts, randomCounts);
	}

	@Test
	void aGeneratorUsedWithAnotherModelDrawsAsANewOne() throws Exception {
		Random random = new Random();
		TreeGenerator reused = new TreeGenerator(random);
		reused.getRandomInputCophylogeny("m", 12, 12, "MARKOV", 1);
		// After a Markov draw, reseeding to 5 must give the same Aldous cophylogeny as a fresh
		// generator on seed 5, so state left by the earlier model must not change the draw; the
		// results are compared as Nexus text.
		random.setSeed(5);
		String text = new NexusSerializer().serialize(reused.getRandomInputCophylogeny("a", 12, 12, "ALDOUS", 1), false);
		assertEquals(new NexusSerializer().serialize(new TreeGenerator(new Random(5)).getRandomInputCophylogeny("a", 12, 12, "ALDOUS", 1), false), text);
	}

	@Test
	void markovSubtreesOfThreeLeavesSplitEitherWay() {
		TreeGenerator generator = new TreeGenerator(new Random(3));
		int threeLeafSubtrees = 0;
		int leafFirst = 0;
		// In a non-root subtree of three leaves one child is a leaf and the other a two-leaf
		// subtree, and either may come first.
		for (int i = 0; i < 2000; i++) {
			InputCophylogeny cophylogeny = generator.getRandomInputCophylogeny("t", 4, 1, "MARKOV", 0);
			for (INode node : cophylogeny.getNodeList((INode) cophylogeny.getHostRoot())) {
				// The root is skipped through its null parent, so only proper subtrees are
				// counted.
				if (node.getParent() != null && countLeaves(node) == 3) {
					threeLeafSubtrees++;
					leafFirst += node.getChildren().get(0).isLeaf() ? 1 : 0;
				}
			}
		}
		assertTrue(threeLeafSubtrees > 1000);
		// The leaf child must come first in half of them, within 0.05.
		assertEquals(0.5, leafFirst / (double) threeLeafSubtrees, 0.05);
	}

	@Test
	void simulationCountsTheEventsItsTreesShowAndReadsBack() throws Exception {
		for (int seed = 1; seed <= 40; seed++) {
			// every inner parasite node is one cospeciation, duplication or switch, also where
			// lineages died out
			InputCophylogeny cophylogeny = new CoevolutionSimulator(new Random(seed), 0.6, 0.2, 0.5, false, "AGE", 1.0, 0.3).getSimulationInputCophylogeny("sim.nex", 10);
			EventType events = cophylogeny.getReconstructionEvents();
			int innerNodes = cophylogeny.getNodeList(cophylogeny.getParasiteRoot()).size() - countLeaves(cophylogeny.getParasiteRoot());
			// Inner nodes are all parasite nodes minus the leaves: a tree of 7 nodes with 4 leaves
			// must report 3 events across cospeciations, duplications and switches.
			assertEquals(innerNodes, events.getCospeciations() + events.getDuplications() + events.getHostswitches());
			// 10 bounds the host leaves; the check allows fewer.
			assertTrue(countLeaves(cophylogeny.getHostRoot()) <= 10);
			for (InputParasiteNode leaf : GeneratorsTest.<InputParasiteNode>leaves(cophylogeny, cophylogeny.getParasiteRoot())) {
				assertEquals(1, leaf.getAssociations().size());
				List<InputHostNode> hosts = leaf.getReconstructionAssociations();
				// The last host in a leaf's reconstruction associations must be its single
				// association.
				assertEquals(leaf.getAssociations().get(0), hosts.get(hosts.size() - 1));
			}
			String text = new NexusSerializer().serialize(cophylogeny, false);
			// Serializing, reading back and serializing again must give identical text.
			assertEquals(text, new NexusSerializer().serialize(new NexusDeserializer().deserialize(text, "sim.nex"), false));

			// without switches and duplications the pruned trees are congruent: no sorting shows
			InputCophylogeny congruent = new CoevolutionSimulator(new Random(seed), 0.5, 0.0, 0.5, true, "AGE", 1.0, 0.3).getSimulationInputCophylogeny("sim.nex", 10);
			assertEquals(countLeaves(congruent.getHostRoot()), countLeaves(congruent.getParasiteRoot()));
			// Equal leaf counts and no sortings are what this configuration must show.
			assertEquals(0, congruent.getReconstructionEvents().getSortings());
		}
		// the largest tree the page's defaults build ends without an error
		for (int seed = 1; seed <= 6; seed++) {
			InputCophylogeny large = new CoevolutionSimulator(new Random(seed), 0.6, 0.2, 0.5, true, "AGE", 1.0, 0.1).getSimulationInputCophylogeny("sim.nex", 500);
			assertTrue(countLeaves(large.getHostRoot()) <= 500);
		}
	}

}
