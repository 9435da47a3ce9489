/*
 * Turns a computed ReconstructionCophylogeny into text reports. writeOutput either prints the
 * current best reconstruction and its alternatives, or walks the best solutions in ascending
 * quality, recomputing the reconstruction with each solution's costs. Each reconstruction goes
 * through computeOutput. That writes either one tab-separated line or a sectioned report built
 * from three recursive walks over the parasite tree. The per-host tables eventAssociations and
 * hostNames are shared state: computeEventAssociationListsForHosts fills them and
 * printEventAssociationListsForHosts reads and then clears them, so those calls must stay paired
 * and in that order.
 */
package com.beldavia.cptk.corepa;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.dao.OutputHostNode;
import com.beldavia.cptk.output.dao.OutputParasiteNode;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionChildMapping;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionElement;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;
import com.beldavia.cptk.reconstruction.util.CostCalculator;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class ReconstructionHelper {

	/**
	 * Replaced in writeOutput when a forced host switch recomputes the reconstruction;
	 * getSortedSolutions and printEventAssociationListsForHosts read whichever instance is
	 * current.
	 */
	private OutputCophylogeny outputCophylogeny;
	private ReconstructionCophylogeny reconstructionCophylogeny;
	/**
	 * Indexed by host node number, sized from the host root's getChildrenCount() plus one. Columns
	 * 0 to 3 hold cospeciation, sorting, duplication and host-switch counts.
	 */
	private int[][] eventAssociations;
	/**
	 * Label per host number, set only for hosts that received counts; null or empty entries are
	 * skipped when printing.
	 */
	private String[] hostNames;

	public ReconstructionHelper(final ReconstructionCophylogeny recCophylo) {
		reconstructionCophylogeny = recCophylo;
		outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
		eventAssociations = new int[outputCophylogeny.getHostRoot()
				.getChildrenCount() + 1][4];
		hostNames = new String[outputCophylogeny.getHostRoot()
				.getChildrenCount() + 1];
	}

	/**
	 * Qualities are compared as doubles, so the lowest (first) entry is the one the loops in
	 * writeOutput reach first. Ties fall back to the event key's string form, and the TreeSet
	 * drops an entry only when both quality and that string are equal.
	 */
	public SortedSet<Map.Entry<EventType, ReconstructionSolution>> getSortedSolutions(){
		// Ascending quality. Equal qualities are ordered by their events, so the TreeSet keeps
		// every solution.
		SortedSet<Map.Entry<EventType, ReconstructionSolution>> sortedSolutions = new TreeSet<Map.Entry<EventType, ReconstructionSolution>>(
				new Comparator<Map.Entry<EventType, ReconstructionSolution>>() {
					@Override
					public int compare(
							final Map.Entry<EventType, ReconstructionSolution> e1,
							final Map.Entry<EventType, ReconstructionSolution> e2) {
						if (e1.getValue().getQuality().doubleValue() < e2
								.getValue().getQuality().doubleValue()) {
							return -1;
						} else if (e1.getValue().getQuality().doubleValue() > e2
								.getValue().getQuality().doubleValue()) {
							return 1;
						}
						return e1.getKey().toString().compareTo(e2.getKey().toString());
					}
				});
		sortedSolutions.addAll(outputCophylogeny.getBestSolutions().entrySet());
		return sortedSolutions;
	}
	
	public String computeOutput(OutputCophylogeny currentOutputCophylogeny, boolean brief) {
		String output = "";
		if (brief) {
			// BRIEF OUTPUT
			ReconstructionCosts costs = currentOutputCophylogeny.getSolution().getCosts();
			// Probabilities are derived from the costs by CostCalculator and printed beside each
			// cost in the brief line.
			final ReconstructionCosts probabilities = CostCalculator.convertCostsToProbabilities(costs);
			final EventType events = currentOutputCophylogeny.getSolution().getEvents();
			// Brief line order: quality, total costs, event sum, then cost, count, probability and
			// count share for each of cospeciation, sorting, duplication and host switch, and
			// finally the root mapping.
			int eventSum = events.getEventSum();
			output += currentOutputCophylogeny.getSolution().getQuality()
					.toPlainString() + "\t";
			output += currentOutputCophylogeny.getSolution().getTotalCosts()
					.toPlainString() + "\t";
			output += eventSum + "\t";
			output += costs.getCospeciationCosts().toPlainString() + "\t";
			output += events.getCospeciations() + "\t";
			output += probabilities.getCospeciationCosts().toPlainString()
					+ "\t";
			// The share is a double division: 3 cospeciations of 10 events gives 0.3. With
			// eventSum 0 it yields NaN rather than throwing.
			output += ((double)events.getCospeciations() / eventSum) + "\t";
			output += costs.getSortingCosts().toPlainString() + "\t";
			output += events.getSortings() + "\t";
			output += probabilities.getSortingCosts().toPlainString() + "\t";
			output += ((double)events.getSortings() / eventSum) + "\t";
			output += costs.getDuplicationCosts().toPlainString()
					+ "\t";
			output += events.getDuplications() + "\t";
			output += probabilities.getDuplicationCosts().toPlainString()
					+ "\t";
			output += ((double)events.getDuplications() / eventSum) + "\t";
			output += costs.getHostswitchCosts().toPlainString()
					+ "\t";
			output += events.getHostswitches() + "\t";
			output += probabilities.getHostswitchCosts().toPlainString()
					+ "\t";
			output += ((double)events.getHostswitches() / eventSum) + "\t";
			output += currentOutputCophylogeny.getSolution().getRootMapping()
					+ "\n";
			
		} else {

			// COSTS
			output += "COSTS" + "\n";
			final ReconstructionCosts costs = currentOutputCophylogeny
					.getSolution().getCosts();
			output += costs.getCospeciationCosts().toPlainString() + "\t";
			output += costs.getSortingCosts().toPlainString() + "\t";
			output += costs.getDuplicationCosts().toPlainString() + "\t";
			output += costs.getHostswitchCosts().toPlainString() + "\n";
			// TOTALCOSTS
			output += "TOTALCOSTS" + "\n";
			output += currentOutputCophylogeny.getSolution().getTotalCosts()
					.toPlainString() + "\n";
			// QUALITY
			output += "QUALITY" + "\n";
			output += currentOutputCophylogeny.getSolution().getQuality()
					.toPlainString() + "\n";
			// EVENTS
			output += "EVENTS" + "\n";
			EventType events = currentOutputCophylogeny.getSolution()
					.getEvents();
			output += events.getCospeciations() + "\t";
			output += events.getSortings() + "\t";
			output += events.getDuplications() + "\t";
			output += events.getHostswitches() + "\n";
			// RECONSTRUCTION
			output += "RECONSTRUCTION" + "\n";
			output += computeAssociationListsForParasite(currentOutputCophylogeny
					.getParasiteRoot());
			// EVENTASSOCIATIONSPERHOST
			output += "EVENTASSOCIATIONSPERHOST" + "\n";
			// The table is reallocated before the walk, so counts from an earlier report cannot
			// accumulate into this one.
			eventAssociations = new int[currentOutputCophylogeny
					.getHostRoot().getChildrenCount() + 1][4];
			computeEventAssociationListsForHosts(currentOutputCophylogeny
					.getParasiteRoot());
			// This call must follow the walk above, because it also resets both host tables.
			output += printEventAssociationListsForHosts();
			output += "EVENTASSOCIATIONSPERPARASITE" + "\n";
			output += computeAndPrintEventAssociationListsForParasites(currentOutputCophylogeny
					.getParasiteRoot());
			output += "\n";			
		}
		
		
		
		return output;
	}

	public void writeOutput(final OutputStreamWriter osw,
			final boolean allBestSolutions, final boolean forceSwitch, final double QualityThreshold, final boolean brief) {

		// Best-solution mode applies only when neither -a nor a finite threshold is given; every
		// other combination goes through the sorted best solutions.
		if (! allBestSolutions && Double.isInfinite(QualityThreshold)) {
			// BEST SOLUTION
			int i = 0;
			do {
				EventType events = outputCophylogeny.getSolution().getEvents();
				// With forced switching and no host switch in the current solution, the sorted
				// solutions are scanned in ascending quality. The first one with a host switch has
				// its costs applied, and the reconstruction is recomputed and rebuilt into
				// outputCophylogeny. If none qualifies, the current solution is kept.
				if (forceSwitch && events.getHostswitches() <= 0) {
					SortedSet<Map.Entry<EventType, ReconstructionSolution>> sortedSolutions = getSortedSolutions();
					reconstructionCophylogeny.getOptions().put("AUTOMATICCOSTS", "0");
					for (final Map.Entry<EventType, ReconstructionSolution> solutionEntry : sortedSolutions) {
						ReconstructionSolution currentSolution = solutionEntry.getValue();
						EventType currentEvents = solutionEntry.getKey();
						if ( currentEvents.getHostswitches() > 0) {
							reconstructionCophylogeny.applyCosts(currentSolution.getCosts());
							reconstructionCophylogeny.compute(null, null, false);										
							outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
							
							events = outputCophylogeny.getSolution().getEvents();
							break;
						}
					}
				}
				// Caps output at 1000 reconstructions, even if nextReconstruction would keep
				// returning true.
				if (i == 1000) break;
				// In brief mode only the first pass (i == 0) writes a line and the second pass
				// breaks. Full mode writes one report per alternative reconstruction.
				if (! brief || (i<=0)) {
					String output = computeOutput(outputCophylogeny, brief);
	
					try {
						osw.write(output);
						osw.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
				i++;
			} while (outputCophylogeny.nextReconstruction(false, false));
		} else {
			// QUALITY THRESHOLD or ALL BEST SOLUTIONS
			
			// sort all best solutions by quality
			SortedSet<Map.Entry<EventType, ReconstructionSolution>> sortedSolutions = getSortedSolutions();
			
			// go through sorted solutions and print those with quality <= threshold
			reconstructionCophylogeny.getOptions().put("AUTOMATICCOSTS", "0");
			// Entries arrive in ascending quality. Example: qualities 0.2, 0.4 and 0.7 with
			// threshold 0.5 process the first two and stop at 0.7.
			for (final Map.Entry<EventType, ReconstructionSolution> solutionEntry : sortedSolutions) {
				ReconstructionSolution currentSolution = solutionEntry.getValue();		
				EventType currentEvents = solutionEntry.getKey();
				// Under forced switching, solutions without a host switch are skipped rather than
				// ending the loop.
				if (! forceSwitch || ( currentEvents.getHostswitches() > 0)) {
					
					// Written as a negated comparison so a NaN quality still counts as within the
					// threshold. An infinite threshold (with -a) admits every solution.
					if( !(currentSolution.getQuality().doubleValue() > QualityThreshold) ){

						reconstructionCophylogeny.applyCosts(currentSolution.getCosts());
						// Each admitted solution is recomputed with its own costs, so the printed
						// reconstruction matches that solution.
						reconstructionCophylogeny.compute(null, null, false);					
						final OutputCophylogeny currentOutputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
						
						int i=0;
						// Same limits as the best-solution branch: at most 1000 reports per
						// solution, and only one line in brief mode.
						while (i != 1000) {
							if (! brief || (i<=0)) {
								String output = computeOutput(currentOutputCophylogeny, brief);
			
								try {
									osw.write(output);
									osw.flush();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								break;
							}
							i++;
							if (! currentOutputCophylogeny.nextReconstruction(false, false)) {
								break;
							}
						} 
					} else {
						break;	// stop when all cosidered solutions have been processed
					}
				}
			}
			
		}
		
	}

	/**
	 * Emits "parasite TAB host" lines for each host on this parasite's edge, then recurses into
	 * the children in order. It climbs via getParent while the host number exceeds the parent
	 * association's number, which relies on ancestors carrying smaller numbers.
	 */
	private String computeAssociationListsForParasite(
			final OutputParasiteNode node) {
		String output = "";
		OutputHostNode tempAssociationHostNode = node.getAssociation();
		final OutputParasiteNode parent = node.getParent();
		if (parent != null) {
			final ReconstructionChildMapping mapping = node.getMapping();
			final OutputHostNode parentAssociationHostNode = parent
					.getAssociation();
			// For a host switch, hosts are listed from the association upward until a number below
			// the landing node appears, and the walk then continues from the takeoff node. If the
			// takeoff node is the parent's own host, no further lines are written for this node,
			// and only its children are processed.
			if (mapping.isHostswitch()) {
				do {
					if (tempAssociationHostNode.getNumber() < node
							.getLandingNode().getNumber()) {
						tempAssociationHostNode = node.getTakeofNode();
						if (tempAssociationHostNode.getNumber() == parentAssociationHostNode
								.getNumber()) {
							for (final OutputParasiteNode child : node
									.getChildren()) {
								output += computeAssociationListsForParasite(child);
							}
							return output;
						}
						break;
					}
					output += node.getLabel() + "\t"
							+ tempAssociationHostNode.getLabel() + "\n";
					tempAssociationHostNode = tempAssociationHostNode
							.getParent();
				} while (tempAssociationHostNode != null);
				// Reaching the host root without passing the landing node is treated as an
				// inconsistent mapping and throws.
				if (tempAssociationHostNode == null)
					throw new RuntimeException();
			}
			while (tempAssociationHostNode != null
					&& tempAssociationHostNode.getNumber() > parentAssociationHostNode
							.getNumber()) {
				output += node.getLabel() + "\t"
						+ tempAssociationHostNode.getLabel() + "\n";
				tempAssociationHostNode = tempAssociationHostNode.getParent();
				if (tempAssociationHostNode == null)
					throw new RuntimeException();
			}
			// The host shared with the parent is listed for this node only when the parent is not
			// a cospeciation.
			if (!parent.isCospeciation(true)) {
				output += node.getLabel() + "\t"
						+ tempAssociationHostNode.getLabel() + "\n";
			}

		} else {
			// The root parasite gets exactly one line, its associated host.
			output += node.getLabel() + "\t"
					+ tempAssociationHostNode.getLabel() + "\n";
		}
		for (final OutputParasiteNode child : node.getChildren()) {
			output += computeAssociationListsForParasite(child);
		}
		return output;
	}

	/**
	 * Adds this node's direct event counts to its host's row and records that host's label. For
	 * each child, sortings are moved onto intermediate hosts: every host passed between the child
	 * and this node's host gains one sorting, and this node's host loses one. The walk then
	 * recurses into the children.
	 */
	private void computeEventAssociationListsForHosts(
			final OutputParasiteNode node) {
		final OutputHostNode associationHostNode = node.getAssociation();
		final ReconstructionElement reconstructionElement = node
				.getReconstruction();
		eventAssociations[associationHostNode.getNumber()][0] += reconstructionElement
				.getDirectEvents().getCospeciations();
		eventAssociations[associationHostNode.getNumber()][1] += reconstructionElement
				.getDirectEvents().getSortings();
		eventAssociations[associationHostNode.getNumber()][2] += reconstructionElement
				.getDirectEvents().getDuplications();
		eventAssociations[associationHostNode.getNumber()][3] += reconstructionElement
				.getDirectEvents().getHostswitches();
		hostNames[associationHostNode.getNumber()] = associationHostNode
				.getLabel();
		List<OutputParasiteNode> children = node.getChildren();
		for (final OutputParasiteNode child : children) {
			final ReconstructionChildMapping mapping = child.getMapping();
			OutputHostNode childAssociationHostNode = child.getAssociation();
			OutputHostNode tempAssociationHostNode = childAssociationHostNode;
			if (mapping.isHostswitch()) {
				do {
					// While climbing from the child's association, each host numbered above the
					// landing node gets a sorting. Once the landing node or a lower number is
					// reached, the walk continues from the takeoff node.
					if (tempAssociationHostNode.getNumber() > child
							.getLandingNode().getNumber()) {

						eventAssociations[tempAssociationHostNode.getNumber()][1]++;
						hostNames[tempAssociationHostNode.getNumber()] = tempAssociationHostNode
								.getLabel();
						eventAssociations[associationHostNode.getNumber()][1]--;

						tempAssociationHostNode = tempAssociationHostNode
								.getParent();
					} else {
						tempAssociationHostNode = child.getTakeofNode();
						break;
					}

				} while (tempAssociationHostNode != null);
				if (tempAssociationHostNode == null)
					throw new RuntimeException();
			}
			// Starts from the parent, so the host reached above (association or takeoff node) is
			// not itself counted. Example: that host is 7, its parent is 3 and this node's host is
			// 1. Row 3 gains one sorting, row 1 loses one, and the climb stops at 1.
			tempAssociationHostNode = tempAssociationHostNode.getParent();

			while (tempAssociationHostNode != null
					&& tempAssociationHostNode.getNumber() > associationHostNode
							.getNumber()) {
				eventAssociations[tempAssociationHostNode.getNumber()][1]++;
				hostNames[tempAssociationHostNode.getNumber()] = tempAssociationHostNode
						.getLabel();
				eventAssociations[associationHostNode.getNumber()][1]--;
				tempAssociationHostNode = tempAssociationHostNode.getParent();
				if (tempAssociationHostNode == null)
					throw new RuntimeException();
			}
		}
		for (final OutputParasiteNode child : node.getChildren()) {

			computeEventAssociationListsForHosts(child);
		}
	}

	/**
	 * One row per host with a recorded label, each followed by a trailing tab before the newline.
	 */
	private String printEventAssociationListsForHosts() {
		String output = "";
		for (int i = 0; i < outputCophylogeny.getHostRoot().getChildrenCount() + 1; i++) {
			final String label = hostNames[i];
			if (label != null && !label.equals("")) {
				output += label + "\t" + eventAssociations[i][0] + "\t"
						+ eventAssociations[i][1] + "\t"
						+ eventAssociations[i][2] + "\t"
						+ eventAssociations[i][3] + "\t" + "\n";
			}
		}
		// Resets both tables so the next report starts from zero counts and no labels.
		eventAssociations = new int[outputCophylogeny.getHostRoot()
				.getChildrenCount() + 1][4];
		hostNames = new String[outputCophylogeny.getHostRoot()
				.getChildrenCount() + 1];
		return output;
	}

	/**
	 * Preorder walk writing one row per parasite node with its direct cospeciation, sorting,
	 * duplication and host-switch counts.
	 */
	private String computeAndPrintEventAssociationListsForParasites(
			final OutputParasiteNode node) {
		String output = "";
		final ReconstructionElement reconstructionElement = node
				.getReconstruction();
		output += node.getLabel() + "\t"
				+ reconstructionElement.getDirectEvents().getCospeciations()
				+ "\t" + reconstructionElement.getDirectEvents().getSortings()
				+ "\t"
				+ reconstructionElement.getDirectEvents().getDuplications()
				+ "\t"
				+ reconstructionElement.getDirectEvents().getHostswitches()
				+ "\t" + "\n";
		for (final OutputParasiteNode child : node.getChildren()) {
			output += computeAndPrintEventAssociationListsForParasites(child);
		}
		return output;
	}

}
