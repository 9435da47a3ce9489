/*
 * Checks that NexusDeserializer reads back exactly what NexusSerializer writes, that a label
 * ending in END does not end a block, and that malformed text fails with a DeserializeException
 * carrying a message. createCophylogeny builds a cophylogeny by hand with ranks, several
 * associations, a reconstruction association, events, an option and positions. The tests serialize
 * it, deserialize the text and serialize the result again.
 */
package com.beldavia.cptk.input.format.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.common.exceptions.DeserializeException;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.reconstruction.dao.EventType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class NexusDeserializerTest {

	/**
	 * Hosts ((HostA,'Host E')Hab,o'x)Hroot and parasites ((ParaA,ParaB)Pab,ParaC)Proot with ranks,
	 * ParaB on two hosts, a reconstruction, events and positions.
	 */
	static InputCophylogeny createCophylogeny() {
		InputCophylogeny cophylogeny = new InputCophylogeny("test.nex");
		InputHostNode[] hosts = new InputHostNode[5];
		String[] hostLabels = { "Hroot", "Hab", "HostA", "Host E", "o'x" };
		for (int i = 0; i < hosts.length; i++) {
			hosts[i] = new InputHostNode();
			hosts[i].setLabel(hostLabels[i]);
			// Ranks are 1 for Hroot, 2 for Hab and 3 for the three others. Positions differ per
			// node (x from 0 to 40, y from 20 to 24), so a lost or swapped position changes the
			// text.
			hosts[i].setRank(i == 0 ? 1 : i == 1 ? 2 : 3);
			hosts[i].setPosX(10 * i);
			hosts[i].setPosY(20 + i);
		}
		hosts[0].addChild(hosts[1]);
		hosts[0].addChild(hosts[4]);
		hosts[1].addChild(hosts[2]);
		hosts[1].addChild(hosts[3]);
		InputParasiteNode[] parasites = new InputParasiteNode[5];
		String[] parasiteLabels = { "Proot", "Pab", "ParaA", "ParaB", "ParaC" };
		for (int i = 0; i < parasites.length; i++) {
			parasites[i] = new InputParasiteNode();
			parasites[i].setLabel(parasiteLabels[i]);
			// Parasite ranks are pairs: 1:3 for Proot and 2:3 for the rest, which is the rank
			// ParaB is expected to read back with.
			parasites[i].setRank(new ParasiteRank(i == 0 ? 1 : 2, 3));
			parasites[i].setPosX(200 + i);
			parasites[i].setPosY(-i);
		}
		parasites[0].addChild(parasites[1]);
		parasites[0].addChild(parasites[4]);
		parasites[1].addChild(parasites[2]);
		parasites[1].addChild(parasites[3]);
		// ParaB is given Host E and then HostA, and the read-back check expects that same order.
		parasites[2].addAssociations(hosts[2]);
		parasites[3].addAssociations(hosts[3]);
		parasites[3].addAssociations(hosts[2]);
		parasites[4].addAssociations(hosts[4]);
		parasites[1].addReconstructionAssociations(hosts[1]);
		cophylogeny.createHostTree(hosts[0]);
		cophylogeny.createParasiteTree(parasites[0]);
		cophylogeny.setReconstructionEvents(new EventType(1, 2, 0, 1));
		cophylogeny.getOptions().put("AUTOMATICCOSTS", "1");
		// Renumbering comes last, after both trees and all associations are in place.
		cophylogeny.recountAndRenumber();
		return cophylogeny;
	}

	@Test
	void serializingWhatWasReadGivesTheSameText() throws Exception {
		NexusSerializer serializer = new NexusSerializer();
		NexusDeserializer deserializer = new NexusDeserializer();
		InputCophylogeny cophylogeny = createCophylogeny();

		// Three texts are round-tripped: the full one, one serialized with false as second
		// argument, and a new empty cophylogeny. Whether a text contains POSITIONS decides how the
		// reread cophylogeny is serialized, and it must match isPositionsApplied.
		for (String text : new String[] { serializer.serialize(cophylogeny), serializer.serialize(cophylogeny, false),
				serializer.serialize(InputCophylogeny.createNewInputCophylogeny("new.nex")) }) {
			InputCophylogeny read = deserializer.deserialize(text, "read.nex");
			assertEquals(text, serializer.serialize(read, text.contains("POSITIONS")));
			assertEquals(text.contains("POSITIONS"), read.isPositionsApplied());
		}

		// ParaB is Proot's first child's second child. It reads back at level 2, counting the root
		// as 0, with both hosts in order and its 2:3 rank.
		InputCophylogeny read = deserializer.deserialize(serializer.serialize(cophylogeny), "read.nex");
		InputParasiteNode paraB = read.getParasiteRoot().getChildren().get(0).getChildren().get(1);
		assertEquals("ParaB", paraB.getLabel());
		assertEquals(2, paraB.getLevel());
		assertEquals("[Host E, HostA]", paraB.getAssociations().toString());
		assertEquals("2:3", paraB.getRank().toString());
	}

	@Test
	void aLabelEndingInEndDoesNotCloseTheBlock() throws Exception {
		// The parasite root's label Legend ends in the letters END, yet it must be read as a label
		// rather than closing the TREES block.
		String text = "#NEXUS\nBEGIN TREES;\n\tTREE HOST = (HA,HB)Hroot;\n\tTREE PARASITE = (PA,PB)Legend;\nENDBLOCK;\n";
		assertEquals("Legend", new NexusDeserializer().deserialize(text, "read.nex").getParasiteRoot().getLabel());
	}

	/**
	 * Four corruptions of the serialized text: a missing TREE HOST, a non-numeric rank, an
	 * unclosed parasite tree and a missing #NEXUS header.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "TREE HOST", "Hab\t2\t2", "TREE PARASITE = ((P2,P3)P1,P4)P0", "#NEXUS" })
	void badInputThrowsDeserializeException(String replaced) throws Exception {
		String text = new NexusSerializer().serialize(createCophylogeny());
		// Each piece is first asserted to be present, so a change in the serializer's output fails
		// here instead of leaving the text uncorrupted.
		assertTrue(text.contains(replaced));
		// Hab\t2\t2 becomes Hab\ttwo\t2, the parasite tree loses its closing )P0, and the other
		// two pieces become X.
		String bad = text.replace(replaced, replaced.equals("Hab\t2\t2") ? "Hab\ttwo\t2" : replaced.startsWith("TREE P") ? "TREE PARASITE = ((P2,P3)P1,P4" : "X");

		DeserializeException e = assertThrows(DeserializeException.class, () -> new NexusDeserializer().deserialize(bad, "bad.nex"));
		assertFalse(e.getMessage().isEmpty());
	}

}
