/*
 * Rates the optimal reconstructions of a cophylogeny by walking the parasite tree of each
 * reconstruction that OutputCophylogeny can show. computeAssociationFrequencies must run before
 * rateReconstructions: it fills assocFrequencies over all reconstructions and leaves the output on
 * the last one, and rateReconstructions walks backwards from there, scoring each reconstruction by
 * the mean frequency of its associations. computeEventsFrequencies stands alone and scores how
 * evenly events spread over host nodes. The recursive walkers share one upward host-path logic and
 * write into the instance fields.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.dao.OutputHostNode;
import com.beldavia.cptk.output.dao.OutputParasiteNode;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionChildMapping;

import java.util.Map;
import java.util.TreeMap;

/**
 * This class is for rating different optimal reconstructions.
 */
public class BootstrappingHelper {
	
	/**
	 * Counts indexed [host node number][parasite node number]; nothing clears them, so a second
	 * computeAssociationFrequencies call adds onto the first.
	 */
	private long[][] assocFrequencies;
	private OutputCophylogeny outputCophylogeny;
	/**
	 * Associations counted for the reconstruction currently being walked; reset before each walk.
	 */
	private long numOfAssociations;
	private long numOfReconstructions;
	/**
	 * Per-host tallies for the current reconstruction, columns cospeciation, loss, duplication,
	 * host switch; a host switch adds 0.5 at each end.
	 */
	private double[][] eventFrequenciesPerHost;
	/**
	 * After computeAssociationFrequencies, the earliest reconstruction with the fewest
	 * associations; after rateReconstructions, the one with the highest positive rating, ties
	 * going to the higher index because it walks backwards.
	 */
	public long bestReconstruction;
	
	
	public BootstrappingHelper(OutputCophylogeny outputCophylogeny) {
		this.outputCophylogeny = outputCophylogeny;
		// Each dimension is the matching root's getChildrenCount() plus one, and nodes are indexed
		// by getNumber(), so every node number must stay below that size.
		assocFrequencies = new long[outputCophylogeny.getHostRoot().getChildrenCount()+1][outputCophylogeny.getParasiteRoot().getChildrenCount()+1];
	}
	
	/**
	 * Computes for every parasite node how often it is associated with every host node over all reconstructions.
	 * 
	 * @return long[][] with [hostIndex,parasiteIndex] and the total number that parasite node is associated with host node.
	 */
	public long[][] computeAssociationFrequencies() {
		numOfReconstructions = 0;
		long minNumOfAssociations = Long.MAX_VALUE;
		// Starts at reconstruction 0 and advances through nextReconstruction until it returns
		// false, so numOfReconstructions ends as the total and the output stays on the last
		// reconstruction.
		outputCophylogeny.chooseReconstruction(0);
		
		do {
			if (numOfReconstructions%1000000 == 0) {
				System.out.println(numOfReconstructions);
			}
			numOfAssociations = 0;
			computeAssociationFrequenciesForParasite(outputCophylogeny.getParasiteRoot());
			if (numOfAssociations < minNumOfAssociations) {
				minNumOfAssociations = numOfAssociations;
				bestReconstruction = numOfReconstructions;
			}
			numOfReconstructions++;
		} while (outputCophylogeny.nextReconstruction(false, false));
		
		System.out.println("association frequencies computed for " + numOfReconstructions + " Reconstructions");
		

		return assocFrequencies;
	}

	/**
	 * Does not reposition the output; the current reconstruction is called index 0 and the walk
	 * goes forward. The rating sums |1/numHostNodes - hostCount/totalCount| over hosts and event
	 * kinds, skipping kinds with a zero total, so lower means more even. Example: 3 host nodes, 2
	 * cospeciations both on host 0 gives 2/3 + 1/3 + 1/3 = 4/3 from that column.
	 */
	public Map<Double, Long> computeEventsFrequencies() {
		long reconstruction = 0;
		Map<Double, Long> values = new TreeMap<Double, Long>();
		int numHostNodes = outputCophylogeny.getHostRoot().getChildrenCount()+1;
		double ratio = ((double) 1)/numHostNodes;
		do {
			// only consider reconstructions with more cospeciations than host switches
			EventType events = outputCophylogeny.getParasiteRoot().getDerivedEvents();
			// Reconstructions failing this test get no rating but still advance the index.
			if ((events.getCospeciations() > 0) && (events.getCospeciations() > events.getHostswitches())) {
				// [0=cophylingEvents, 1=lossEvents, 2=duplicationEvents, 3=hostswitchesEvents]
				eventFrequenciesPerHost = new double[numHostNodes][4];
				if ((reconstruction % 1000000) == 0) {
					System.out.println(reconstruction);
				}
				// Totals from the root's derived events are the denominators of each host's share.
				double[] freqSum = {events.getCospeciations(), events.getSortings(), events.getDuplications(), events.getHostswitches()};
				computeEventFrequenciesForParasite(outputCophylogeny.getParasiteRoot());
				double value = 0;
				for (double[] freq : eventFrequenciesPerHost) {
					for (int j = 0; j < 4; j++) {
						if (freqSum[j] != 0) {
							value += Math.abs(ratio - freq[j]/freqSum[j]);
						}
					}
				}
				// Equal ratings overwrite, so only the last reconstruction with a given value
				// stays in the map.
				values.put(value, reconstruction);
			}
			reconstruction++;
		} while (outputCophylogeny.nextReconstruction(false, false));
		
		System.out.println("event frequencies computed for " + reconstruction + " Reconstructions");
		

		return values;
	}
	
	/**
	 * Post-order: children are tallied first, then this node's own event at its host, then the
	 * losses on the host path up to the parent's host.
	 */
	private void computeEventFrequenciesForParasite(OutputParasiteNode node) {
		for (OutputParasiteNode child : node.getChildren()) {
			computeEventFrequenciesForParasite(child);
		}

		OutputHostNode tempAssociationHostNode = node.getAssociation();
		OutputParasiteNode parent = node.getParent();
		
		if (!node.isLeaf()) {
			if (node.isCospeciation(false)) {
				eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][0]++;
			} else {
				eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][2]++;
			}
		}
		
		if (parent != null) {
			ReconstructionChildMapping mapping = node.getMapping();
			OutputHostNode parentAssociationHostNode = parent.getAssociation();
			
			// Walks up from the node's own host; hosts numbered above the landing node's, other
			// than the node's own host, add a loss, and the first host numbered at most the
			// landing node's shares the switch half and half with the takeoff node, where the path
			// continues. Passing the root without such a host throws.
			if (mapping.isHostswitch()) {
				// on siblings up till parent
				do {
					// "on upper path next assoc"
					if (tempAssociationHostNode.getNumber() <= node.getLandingNode().getNumber()) {
						eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][3] += 0.5;
						
						tempAssociationHostNode = node.getTakeofNode();
						eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][3] += 0.5;
						break;
					} else {
						if (tempAssociationHostNode.getNumber() != node.getAssociation().getNumber()) {
							eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][1]++;
						}
					}
					
					tempAssociationHostNode = tempAssociationHostNode.getParent();
				} while (tempAssociationHostNode != null);
				if (tempAssociationHostNode == null) { throw new RuntimeException(); }
			}

			
			// on path to parent
			tempAssociationHostNode = tempAssociationHostNode.getParent();
			if (tempAssociationHostNode != null) {
				do {
					// "on upper path next assoc"
					if (tempAssociationHostNode.getNumber() <= parentAssociationHostNode.getNumber()) {
						if ((tempAssociationHostNode.getNumber() == parentAssociationHostNode.getNumber()) && !parent.isCospeciation(true)) {
							eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][1]++;
						}
						break;
					} else {
						eventFrequenciesPerHost[tempAssociationHostNode.getNumber()][1]++;
					}
					
					// "go to next node"
					tempAssociationHostNode = tempAssociationHostNode.getParent();
				} while (tempAssociationHostNode != null);
				if (tempAssociationHostNode == null) { throw new RuntimeException(); }
			}
		}
	}
	
	/**
	 * Same walk as the event tally, but adds one to assocFrequencies[host][parasite] and
	 * numOfAssociations for each host the lineage sits on; the root counts once at its own host.
	 */
	private void computeAssociationFrequenciesForParasite(OutputParasiteNode node) {
		for (OutputParasiteNode child : node.getChildren()) {
			computeAssociationFrequenciesForParasite(child);
		}

		OutputHostNode tempAssociationHostNode = node.getAssociation();
		OutputParasiteNode parent = node.getParent();
		
		if (parent != null) {
			ReconstructionChildMapping mapping = node.getMapping();
			OutputHostNode parentAssociationHostNode = parent.getAssociation();
			
			if (mapping.isHostswitch()) {
				// on siblings up till parent
				do {
					// "on upper path next assoc"
					if (tempAssociationHostNode.getNumber() < node.getLandingNode().getNumber()) {
						tempAssociationHostNode = node.getTakeofNode();
						if (tempAssociationHostNode.getNumber() == parentAssociationHostNode.getNumber()) {
							return;
						}
						break;
					} else {
						assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()]++;
						numOfAssociations++;
					}
					
					tempAssociationHostNode = tempAssociationHostNode.getParent();
				} while (tempAssociationHostNode != null);
				if (tempAssociationHostNode == null) { throw new RuntimeException(); }
			}

			
			// on path to parent
			while (!((tempAssociationHostNode == null) || (tempAssociationHostNode.getNumber() <= parentAssociationHostNode.getNumber()))) {
				assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()]++;
				numOfAssociations++;
				
				// "go to next node"
				tempAssociationHostNode = tempAssociationHostNode.getParent();
				if (tempAssociationHostNode == null) { throw new RuntimeException(); }
			}

			if (!parent.isCospeciation(true)) {
				assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()]++;
				numOfAssociations++;
			}
		} else {
			assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()]++;
			numOfAssociations++;
		}
	}
	
	/**
	 * Evaluates the previously computed association frequencies to rate each reconstruction.
	 * 
	 * @return Map<Double, Long> from the rating to the index number of the reconstruction, sorted by rating
	 */
	public Map<Double, Long> rateReconstructions() {
		// Relies on computeAssociationFrequencies having left the output on the last
		// reconstruction and filled the matrix.
		long currentReconstruction = (numOfReconstructions-1);
		bestReconstruction = currentReconstruction;
		double bestValue = 0;
		// Integer division, so this prints 0 until the count reaches Integer.MAX_VALUE.
		System.out.println(numOfReconstructions/Integer.MAX_VALUE);
		
		Map<Double, Long> values = new TreeMap<Double, Long>();

		do {
			if (currentReconstruction % 1000000 == 0) {
				System.out.println(currentReconstruction);
			}
			numOfAssociations = 0;

			long result = computeReconstructionRateForParasite(outputCophylogeny.getParasiteRoot(), true);
			// Mean frequency per counted association, e.g. a sum of 12 over 4 associations rates
			// 3.0.
			double value = ((double) result)/numOfAssociations;
			values.put(value, currentReconstruction);
			if (value > bestValue) {
				bestValue = value;
				bestReconstruction = currentReconstruction;
			}
			currentReconstruction--;
		} while (outputCophylogeny.previousReconstruction(false));
		System.out.println("reconstructions rated");
		
		return values;
	}

	/**
	 * Sums up the association frequencies of the associations in the subtree of the given parasite node.
	 * 
	 * @param node The parasite node which needs to be evaluated. The evaluation of its subtree is done first.
	 * @param ignoreLeaves If true, only one association is counted for a leaf.
	 * @return the summed association frequencies of the subtree
	 */
	private long computeReconstructionRateForParasite(OutputParasiteNode node, boolean ignoreLeaves) {
		long result = 0;
		for (OutputParasiteNode child : node.getChildren()) {
			result += computeReconstructionRateForParasite(child, ignoreLeaves);
		}

		OutputHostNode tempAssociationHostNode = node.getAssociation();
		OutputParasiteNode parent = node.getParent();
		// Set after the first counted host, so with ignoreLeaves a leaf adds only that one.
		boolean leafDone = false;

		if (parent != null) {
			ReconstructionChildMapping mapping = node.getMapping();
			OutputHostNode parentAssociationHostNode = parent.getAssociation();
			
			if (mapping.isHostswitch()) {
				// on siblings up till parent
				do {
					// "on upper path next assoc"
					if (tempAssociationHostNode.getNumber() < node.getLandingNode().getNumber()) {
						tempAssociationHostNode = node.getTakeofNode();
						if (tempAssociationHostNode.getNumber() == parentAssociationHostNode.getNumber()) {
							return result;
						}
						break;
					} else {
						if (!node.isLeaf() || !ignoreLeaves || !leafDone) {
							result += assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()];
							numOfAssociations++;
							leafDone = true;
						}
					}
					
					tempAssociationHostNode = tempAssociationHostNode.getParent();
				} while (tempAssociationHostNode != null);
				if (tempAssociationHostNode == null) { throw new RuntimeException(); }
			}

			
			// on path to parent
			while (!((tempAssociationHostNode == null) || (tempAssociationHostNode.getNumber() <= parentAssociationHostNode.getNumber()))) {
				if (!node.isLeaf() || !ignoreLeaves || !leafDone) {
					result += assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()];
					numOfAssociations++;
					leafDone = true;
				}
				
				// "go to next node"
				tempAssociationHostNode = tempAssociationHostNode.getParent();
				if (tempAssociationHostNode == null) { throw new RuntimeException(); }
			}

			if (!parent.isCospeciation(true)) {
				if (!node.isLeaf() || !ignoreLeaves || !leafDone) {
					result += assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()];
					numOfAssociations++;
					leafDone = true;
				}
			}
		} else {
			if (!node.isLeaf() || !ignoreLeaves || !leafDone) {
				result += assocFrequencies[tempAssociationHostNode.getNumber()][node.getNumber()];
				numOfAssociations++;
				leafDone = true;
			}
		}
		return result;
	}
	
	
	
}
