/*
 * Checks the output cophylogeny built over a computed reconstruction. One test steps through all
 * optimal reconstructions forward, backward and by number, and another checks the optimum of a
 * small case worked out by hand. compute reads a text, applies costs and computes, and the other
 * tests also use NEXUS. signature fingerprints the shown state, while count derives the expected
 * number of states from the solver's data on its own, so the stepping is checked against an
 * independent total.
 */
package com.beldavia.cptk.output.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionElement;
import com.beldavia.cptk.reconstruction.dao.ReconstructionParasiteNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

public class OutputCophylogenyTest {

	/** ParaD lives on two hosts. */
	public static final String NEXUS = """
			#NEXUS
			BEGIN TREES;
				TREE HOST = ((HostA,HostB)Hab,(HostC,(HostD,HostE)Hde)Hcde)Hroot;
				TREE PARASITE = ((ParaA,ParaB)Pab,(ParaC,ParaD)Pcd)Proot;
			ENDBLOCK;
			BEGIN COPHYLOGENY;
				PHI
					ParaA	HostA,
					ParaB	HostB,
					ParaC	HostC,
					ParaD	HostD,
					ParaD	HostE
					;
			ENDBLOCK;
			""";

	private static ReconstructionCophylogeny compute(String nexus, ReconstructionCosts costs) throws Exception {
		ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(new NexusDeserializer().deserialize(nexus, "test.nex"));
		reconstructionCophylogeny.applyCosts(costs);
		reconstructionCophylogeny.compute(null);
		return reconstructionCophylogeny;
	}

	/** The selected host and reconstruction element of every parasite node, in pre-order. */
	private static String signature(OutputParasiteNode node) {
		// Each node adds its host index and the index of its current element among its
		// alternatives, as in "3/0 ", followed by its children's signatures. With the tree shape
		// fixed, two states give the same string only when every node has the same choice.
		String result = node.getHostIndex() + "/" + node.getReconstructions().indexOf(node.getReconstruction()) + " ";
		for (OutputParasiteNode child : node.getChildren()) {
			result += signature(child);
		}
		return result;
	}

	/** Counts the combinations from the solver's data, independently of the stepping. */
	private static long count(ReconstructionParasiteNode node, int hostIndex) {
		// For a node on host hostIndex, sums over its alternative elements the product of its
		// children's counts on the hosts that element maps them to. A leaf has no children, so
		// each of its elements counts 1, and a host with no elements counts 0.
		long result = 0;
		for (ReconstructionElement element : node.getReconstructionInfo()[hostIndex].getReconstructions()) {
			long product = 1;
			for (int i = 0; i < node.getChildren().size(); i++) {
				product *= count(node.getChildren().get(i), element.getChildMappings()[i].getChildMapping());
			}
			result += product;
		}
		return result;
	}

	@Test
	void stepsThroughEveryReconstructionOnceBothWaysAndByNumber() throws Exception {
		BigDecimal zero = BigDecimal.ZERO;
		ReconstructionCophylogeny reconstructionCophylogeny = compute(NEXUS, new ReconstructionCosts(zero, zero, zero, zero));
		OutputCophylogeny cophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
		long expected = 0;
		// The best root mappings are put into a set first, so a mapping listed twice is not
		// counted twice.
		for (Integer rootMapping : new HashSet<Integer>(reconstructionCophylogeny.computeBestRootMappings())) {
			expected += count(reconstructionCophylogeny.getParasiteNodes()[0], rootMapping);
		}

		List<String> forward = new ArrayList<String>();
		// do-while records the starting state before the first step, and the loop ends once
		// nextReconstruction returns false, so forward holds every state from the first to the
		// last.
		do {
			forward.add(signature(cophylogeny.getParasiteRoot()));
		} while (cophylogeny.nextReconstruction(false, false));
		// With all costs zero there are more than ten optimal reconstructions. Their number
		// matches the solver's count, and no signature repeats.
		assertTrue(forward.size() > 10);
		assertEquals(expected, forward.size());
		assertEquals(forward.size(), new HashSet<String>(forward).size());

		List<String> backward = new ArrayList<String>();
		// Stepping back starts from the last state reached, so backward, once reversed, must equal
		// forward.
		do {
			backward.add(signature(cophylogeny.getParasiteRoot()));
		} while (cophylogeny.previousReconstruction(false));
		Collections.reverse(backward);
		assertEquals(forward, backward);

		// Choosing by zero-based number 7 shows the eighth forward state. A number equal to the
		// count is out of range, returns false and leaves the shown state unchanged.
		assertTrue(cophylogeny.chooseReconstruction(7));
		assertEquals(forward.get(7), signature(cophylogeny.getParasiteRoot()));
		assertFalse(cophylogeny.chooseReconstruction(forward.size()));
		assertEquals(forward.get(7), signature(cophylogeny.getParasiteRoot()));
	}

	@Test
	void smallCophylogenyHasTheOptimumWorkedOutByHand() throws Exception {
		// the parasite root cospeciates on Hroot; ParaA reaches HostA through Hab and ParaC reaches
		// HostC through Hcde, one sorting each: cost 0 + 1 + 1
		String nexus = NEXUS.replace("((ParaA,ParaB)Pab,(ParaC,ParaD)Pcd)Proot", "(ParaA,ParaC)Proot").replaceAll("\t\tPara[BD].*\n", "");
		ReconstructionCophylogeny reconstructionCophylogeny = compute(nexus, new ReconstructionCosts(new double[] { 0, 1, 2, 3 }));
		OutputCophylogeny cophylogeny = new OutputCophylogeny(reconstructionCophylogeny);

		assertEquals(new EventType(1, 2, 0, 0), cophylogeny.getSolution().getEvents());
		// With cospeciation costing 0 and sorting 1, the total is 0 + 1 + 1 = 2, compared by
		// value. It is the only optimum, so there is no next reconstruction.
		assertEquals(0, BigDecimal.valueOf(2).compareTo(cophylogeny.getSolution().getTotalCosts()));
		assertTrue(cophylogeny.isValid());
		assertEquals("Hroot", cophylogeny.getRootMappingName());
		assertFalse(cophylogeny.nextReconstruction(false, false));

		// a later compute of the same reconstruction cophylogeny, as a double-click in the
		// Reconstructions view makes, leaves this copy its own solution
		reconstructionCophylogeny.applyCosts(new ReconstructionCosts(new double[] { 3, 3, 0, 0 }));
		// The costs 3, 3, 0, 0 lead to different events in the recomputed copy, while the first
		// copy keeps its events 1, 2, 0, 0 and stays valid.
		reconstructionCophylogeny.compute(null);
		OutputCophylogeny recomputed = new OutputCophylogeny(reconstructionCophylogeny);
		assertFalse(new EventType(1, 2, 0, 0).equals(recomputed.getSolution().getEvents()));
		assertEquals(new EventType(1, 2, 0, 0), cophylogeny.getSolution().getEvents());
		assertTrue(cophylogeny.isValid());
	}

}
