package com.beldavia.cptk.statistics;

import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Associates the parasite leaves of a generated cophylogeny with its host leaves. The leaf lists
 * are in left-to-right order, so the leaves of an original and of a generated tree correspond by
 * their index.
 */
public class AssociationGenerator {

	/**
	 * Each parasite leaf gets one host leaf, drawn uniformly.
	 */
	public static void createUniqueAssociations(List<InputHostNode> hostLeaves, List<InputParasiteNode> parasiteLeaves, Random random) {
		for (InputParasiteNode parasiteLeaf : parasiteLeaves) {
			// random.nextInt throws IllegalArgumentException for an empty host list.
			parasiteLeaf.addAssociations(hostLeaves.get(random.nextInt(hostLeaves.size())));
		}
	}

	/**
	 * Each parasite leaf gets one or more different host leaves: one, and each further one with
	 * probability 1/2.
	 */
	public static void createMultipleAssociations(List<InputHostNode> hostLeaves, List<InputParasiteNode> parasiteLeaves, Random random) {
		for (InputParasiteNode parasiteLeaf : parasiteLeaves) {
			// A shuffled copy, so the hosts drawn are distinct and the caller's list keeps the
			// order the index correspondence rests on.
			List<InputHostNode> hosts = new ArrayList<InputHostNode>(hostLeaves);
			Collections.shuffle(hosts, random);
			int count = 1;
			// k hosts with probability 1/2^k, with the rest going to the last possible count. For
			// 3 hosts: one with 1/2, two with 1/4, three with 1/4.
			while (count < hosts.size() && random.nextBoolean()) {
				count++;
			}
			for (InputHostNode host : hosts.subList(0, count)) {
				parasiteLeaf.addAssociations(host);
			}
		}
	}

	/**
	 * Keeps the original associations by leaf index: the i-th parasite leaf is associated with the
	 * j-th host leaf where the original i-th parasite leaf was with the original j-th host leaf.
	 * Indices beyond a generated tree's leaves are left out.
	 */
	public static void createOriginalAssociations(List<InputHostNode> originalHostLeaves, List<InputParasiteNode> originalParasiteLeaves, List<InputHostNode> hostLeaves,
			List<InputParasiteNode> parasiteLeaves) {
		// The permuted mapping with the identity order.
		createPermutedAssociations(originalHostLeaves, originalParasiteLeaves, hostLeaves, parasiteLeaves);
	}

	/**
	 * Keeps the original association pattern but maps the host leaves through a random
	 * permutation, so every parasite and every host keeps its number of associations.
	 */
	public static void createRandomAssociationsWithOriginalCharacteristics(List<InputHostNode> originalHostLeaves, List<InputParasiteNode> originalParasiteLeaves,
			List<InputHostNode> hostLeaves, List<InputParasiteNode> parasiteLeaves, Random random) {
		// The copy is shuffled, not hostLeaves itself, so the generated leaf order stays as it is.
		List<InputHostNode> permutedHostLeaves = new ArrayList<InputHostNode>(hostLeaves);
		Collections.shuffle(permutedHostLeaves, random);
		createPermutedAssociations(originalHostLeaves, originalParasiteLeaves, permutedHostLeaves, parasiteLeaves);
	}

	private static void createPermutedAssociations(List<InputHostNode> originalHostLeaves, List<InputParasiteNode> originalParasiteLeaves, List<InputHostNode> hostLeaves,
			List<InputParasiteNode> parasiteLeaves) {
		// Only indices that exist in both parasite leaf lists.
		for (int i = 0; i < Math.min(originalParasiteLeaves.size(), parasiteLeaves.size()); i++) {
			for (InputHostNode originalHost : originalParasiteLeaves.get(i).getAssociations()) {
				// A host that is not among the original leaves gives -1 and is skipped.
				int j = originalHostLeaves.indexOf(originalHost);
				if (j >= 0 && j < hostLeaves.size()) {
					parasiteLeaves.get(i).addAssociations(hostLeaves.get(j));
				}
			}
		}
	}

}
