package com.beldavia.cptk.statistics;

import com.beldavia.cptk.common.api.IHostNode;
import com.beldavia.cptk.common.api.IParasiteNode;
import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.dao.ParasiteRank;
import com.beldavia.cptk.common.util.Tupel;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.reconstruction.constants.BaseSolverConstants;
import com.beldavia.cptk.reconstruction.constants.StatisticConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The class <code>TreeGenerator</code> generates random rooted, binary, fully bifurcated trees and cophylogenies.
 * The supported tree models are the beta-splitting models Markov, Aldous and PDA (Probability Difference Algorithm)
 * and an age-dependent splitting model.
 */
public class TreeGenerator {
	
	private Random random;
	private String model;
	
	private Map<Integer, List<Double>> probabilityDistributions;
	private List<InputHostNode> hostLeaves;
	private List<InputParasiteNode> parasiteLeaves;
	

	/**
	 * Creates a tree generator.
	 * 
	 * @param random A custom random object. Set to null for creating a default random object.
	 */
	public TreeGenerator(Random random) {
		// A null argument gets a fresh unseeded Random.
		if (random==null)
			this.random = new Random();
		else
			this.random = random;
		probabilityDistributions = new HashMap<Integer, List<Double>>();
		model = "MARKOV";
	}
	
	
	/**
	 * Generates a new random cophylogeny.
	 * 
	 * @param filename File name / Title of the cophylogeny
	 * @param hostLeafNumber Number of host leaves
	 * @param parasiteLeafNumber Number of parasite leaves
	 * @param model Model for rooted tree generation: MARKOV, ALDOUS, PDA, AGE
	 * @param association Model for tip associations: 0 = no association, 1 = unique association, 2 = multiple association
	 * 
	 * @return Returns a generated random cophylogeny
	 */
	public InputCophylogeny getRandomInputCophylogeny(String filename, int hostLeafNumber, int parasiteLeafNumber, String model, int association) {
		// the cached splitting distributions belong to the previous model
		if (!model.equals(this.model))
			probabilityDistributions.clear();
		this.model = model;
		boolean isBetaSplittingModel = false;
		boolean isAgeModel = false;
		// Any other model string builds neither tree and assigns no ranks.
		if ("AGE".equals(model)) {
			isAgeModel = true;
		}
		else if ("MARKOV".equals(model) || "ALDOUS".equals(model) || "PDA".equals(model)) {
			isBetaSplittingModel = true;
		}
		
		// new input cophylogeny
		InputCophylogeny cophylogeny = InputCophylogeny.createNewInputCophylogeny(filename);
		
		
		// Every build appends its leaves here and the association step reads them, so both lists
		// are reset for each cophylogeny.
		this.hostLeaves = new ArrayList<InputHostNode>();
		this.parasiteLeaves = new ArrayList<InputParasiteNode>();
		
		// beta splitting
		if (isBetaSplittingModel) {
			createRandomTreeByBetaSplitting(cophylogeny, hostLeafNumber, 1);
			createRandomTreeByBetaSplitting(cophylogeny, parasiteLeafNumber, 2);
		}
		// age model
		else if (isAgeModel) {
			createRandomTreeByAge(cophylogeny, hostLeafNumber, 1);
			createRandomTreeByAge(cophylogeny, parasiteLeafNumber, 2);
		}
		
		
		cophylogeny.getHostRoot().renumberNodes(0);
		cophylogeny.getHostRoot().renameNodes();
		
		cophylogeny.getParasiteRoot().renumberNodes(0);
		cophylogeny.getParasiteRoot().renameNodes();
		
		// associations
		switch (association) {
			case StatisticConstants.ASSOCIATION_UNIQUE: 	AssociationGenerator.createUniqueAssociations(hostLeaves, parasiteLeaves, random); break;
			case StatisticConstants.ASSOCIATION_MULTIPLE: 	AssociationGenerator.createMultipleAssociations(hostLeaves, parasiteLeaves, random); break;
		}
		
		// random ranks
		if (isBetaSplittingModel) {
			// Beta-split trees carry no ranks yet, so both trees are ranked (0); age trees already
			// hold host creation times, so only the parasite ranges are derived from them (2).
			createRandomRanks(cophylogeny, 0);
		}
		else if (isAgeModel) {
			createRandomRanks(cophylogeny, 2);
		}
		
		return cophylogeny;
	}
	
	
	/**
	 * Generates a new random cophylogeny using the tree structure from an original cophylogeny.
	 * 
	 * @param filename File name / Title of the cophylogeny
	 * @param originalCophylogeny Original cophylogeny for which a random (tree) cophylogeny should be generated
	 * @param model Model for rooted tree generation: MARKOV, ALDOUS, PDA, AGE
	 * @param tree Value for defining whether the host tree (tree=1) or the parasite tree (tree=2) or both trees (tree=0) or no
	 * tree (tree=3) should be regenerated. With no regenerated tree the associations are randomized.
	 * 
	 * @return Returns a generated random cophylogeny
	 */
	public InputCophylogeny getRandomInputCophylogeny(String filename, InputCophylogeny originalCophylogeny, String model, int tree) {
		// the cached splitting distributions belong to the previous model
		if (!model.equals(this.model))
			probabilityDistributions.clear();
		this.model = model;
		boolean isBetaSplittingModel = false;
		boolean isAgeModel = false;
		if ("AGE".equals(model)) {
			isAgeModel = true;
		}
		else if ("MARKOV".equals(model) || "ALDOUS".equals(model) || "PDA".equals(model)) {
			isBetaSplittingModel = true;
		}
		
		InputCophylogeny cophylogeny = InputCophylogeny.createNewInputCophylogeny(filename);
		
		this.hostLeaves = new ArrayList<InputHostNode>();
		this.parasiteLeaves = new ArrayList<InputParasiteNode>();
		
		
		// get leaves from original cophylogeny
		ArrayList<InputHostNode> originalHostLeaves = new ArrayList<InputHostNode>();
		ArrayList<InputParasiteNode> originalParasiteLeaves = new ArrayList<InputParasiteNode>();
		for (IPositionNode hostNode : originalCophylogeny.getNodeList(originalCophylogeny.getHostRoot()))
			if (hostNode.isLeaf())
				originalHostLeaves.add((InputHostNode)hostNode);
		for (IPositionNode parasiteNode : originalCophylogeny.getNodeList(originalCophylogeny.getParasiteRoot()))
			if (parasiteNode.isLeaf())
				originalParasiteLeaves.add((InputParasiteNode)parasiteNode);
		
		
		// beta splitting
		if (isBetaSplittingModel) {
			if (tree==0) {
				createRandomTreeByBetaSplitting(cophylogeny, originalHostLeaves.size(), 1);
				createRandomTreeByBetaSplitting(cophylogeny, originalParasiteLeaves.size(), 2);
			}
			else if (tree==1) {
				createRandomTreeByBetaSplitting(cophylogeny, originalHostLeaves.size(), 1);
				recursiveCreateTreeCopy(cophylogeny.getParasiteRoot(), originalCophylogeny.getParasiteRoot(), 2);
			}
			else if (tree==2) {
				recursiveCreateTreeCopy(cophylogeny.getHostRoot(), originalCophylogeny.getHostRoot(), 1);
				createRandomTreeByBetaSplitting(cophylogeny, originalParasiteLeaves.size(), 2);
			}
			else if (tree==3) {
				recursiveCreateTreeCopy(cophylogeny.getHostRoot(), originalCophylogeny.getHostRoot(), 1);
				recursiveCreateTreeCopy(cophylogeny.getParasiteRoot(), originalCophylogeny.getParasiteRoot(), 2);
			}
		}
		// age dependent splitting
		else if (isAgeModel) {
			if (tree==0) {
				createRandomTreeByAge(cophylogeny, originalHostLeaves.size(), 1);
				createRandomTreeByAge(cophylogeny, originalParasiteLeaves.size(), 2);
			}
			else if (tree==1) {
				createRandomTreeByAge(cophylogeny, originalHostLeaves.size(), 1);
				recursiveCreateTreeCopy(cophylogeny.getParasiteRoot(), originalCophylogeny.getParasiteRoot(), 2);
			}
			else if (tree==2) {
				recursiveCreateTreeCopy(cophylogeny.getHostRoot(), originalCophylogeny.getHostRoot(), 1);
				createRandomTreeByAge(cophylogeny, originalParasiteLeaves.size(), 2);
			}
			else if (tree==3) {
				recursiveCreateTreeCopy(cophylogeny.getHostRoot(), originalCophylogeny.getHostRoot(), 1);
				recursiveCreateTreeCopy(cophylogeny.getParasiteRoot(), originalCophylogeny.getParasiteRoot(), 2);
			}
		}
		
		
		cophylogeny.getHostRoot().renumberNodes(0);
		// Copied trees keep their original labels; only regenerated trees are renamed.
		if (tree==0 || tree==1)
			cophylogeny.getHostRoot().renameNodes();
		
		cophylogeny.getParasiteRoot().renumberNodes(0);
		if (tree==0 || tree==2)
			cophylogeny.getParasiteRoot().renameNodes();
		
		// associations
		if (tree==0 || tree==1 || tree==2) {
			// original associations
			AssociationGenerator.createOriginalAssociations(originalHostLeaves, originalParasiteLeaves, hostLeaves, parasiteLeaves);
		}
		else if (tree==3) {
			// random associations
			AssociationGenerator.createRandomAssociationsWithOriginalCharacteristics(originalHostLeaves, originalParasiteLeaves, hostLeaves, parasiteLeaves, random);
		}
		
		// random ranks
		createRandomRanks(cophylogeny, tree);
		
		return cophylogeny;
	}
	
	
	/**
	 * Generates random ranks for all nodes.
	 * 
	 * @param cophylogeny Cophylogeny 
	 * @param tree Value defining where ranks will be generated
	 */
	private void createRandomRanks(InputCophylogeny cophylogeny, int tree) {
		// 1 ranks only hosts, 2 only parasites against the current host ranks, 0 both; any other
		// value, such as 3, keeps the ranks already set.
		if (tree==1) {
			createRandomHostRanks(cophylogeny);
		}
		else if (tree==2) {
			List<IPositionNode> hostNodes = cophylogeny.getNodeList(cophylogeny.getHostRoot());
			int maxRank = 0;
			for (IPositionNode hostNode : hostNodes)
				maxRank = Math.max(maxRank, ((IHostNode)hostNode).getRank());
			createRandomParasiteRanks(cophylogeny, maxRank);
		}
		else if (tree==0) {
			int maxRank = createRandomHostRanks(cophylogeny);
			createRandomParasiteRanks(cophylogeny, maxRank);
		}
	}
	
	
	/**
	 * Generates random ranks for the host tree.
	 * 
	 * @param cophylogeny Cophylogeny
	 * 
	 * @return Returns the maximal rank
	 */
	private int createRandomHostRanks(InputCophylogeny cophylogeny) {
		int rank = 0;
		ArrayList<Tupel<BigDecimal, InputHostNode>> hostList = new ArrayList<Tupel<BigDecimal, InputHostNode>>();
		hostList.add(new Tupel<BigDecimal, InputHostNode>(BigDecimal.ONE, cophylogeny.getHostRoot()));
		
		
		// A node enters this frontier only after its parent has been ranked, so every host node
		// gets a higher rank than its parent, and ranks run 0, 1, 2, ... without gaps.
		while(!hostList.isEmpty()) {
			double rand = random.nextDouble();
			Tupel<BigDecimal, InputHostNode> hostTupel = null;
			
			for (Tupel<BigDecimal, InputHostNode> tupel : hostList) {
				rand -= tupel.getValue1().doubleValue();
				if (rand<=0d) {
					hostTupel = tupel;
					break;
				}
			}
			// If rounding leaves rand above zero after the whole list, the last node is taken.
			if (hostTupel==null)
				hostTupel = hostList.get(hostList.size()-1);
			
			InputHostNode node = hostTupel.getValue2();
			node.setRank(rank);
			rank++;
			hostList.remove(hostTupel);
			
			// probability of a ranked leaf is redistributed proportionally to the remaining nodes
			if (node.isLeaf()) {
				for (Tupel<BigDecimal, InputHostNode> tupel : hostList) {
					// Removing a leaf of probability p leaves a total of 1-p; raising each
					// remaining value v by v*p/(1-p) brings the total back to 1. Example: p=0.5
					// with 0.25 and 0.25 left gives 0.5 and 0.5.
					BigDecimal probabilityFraction = tupel.getValue1().multiply(hostTupel.getValue1()).divide(BigDecimal.ONE.add(hostTupel.getValue1().negate()), BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING);
					tupel.setValue1(tupel.getValue1().add(probabilityFraction));
				}
			}
			// equal distribution of probabilities to children node
			else {
				// A node's probability is split evenly among its children, so the frontier total
				// stays 1.
				BigDecimal fraction = hostTupel.getValue1().divide(BigDecimal.valueOf(node.getDirectChildrenCount()), BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING);
				for (InputHostNode child : node.getChildren())
					hostList.add(new Tupel<BigDecimal, InputHostNode>(fraction, child));
			}
		}
		
		// rank was advanced past the last node, so this is the highest rank given out; with n
		// nodes it is n-1.
		return rank-1;
	}
	
	
	/**
	 * Generates random ranks for the parasite tree.
	 * 
	 * @param cophylogeny Cophylogeny
	 * @param maxRank Maximal rank
	 */
	private void createRandomParasiteRanks(InputCophylogeny cophylogeny, int maxRank) {
		List<IPositionNode> parasiteNodes = cophylogeny.getNodeList(cophylogeny.getParasiteRoot());
		// Walks the list backwards so that, as long as getNodeList lists a node before its
		// children, every child's range is set before its parent reads it below.
		for (int i=parasiteNodes.size()-1; i>=0; i--) {
			IParasiteNode parasiteNode = (IParasiteNode)parasiteNodes.get(i);
			ParasiteRank rank = null;
			
			if (!parasiteNode.getAssociations().isEmpty()) {
				for (IHostNode hostNode : parasiteNode.getAssociations()) {
					if (rank==null) {
						// An associated parasite spans from the rank of the host's parent (0 for
						// the host root) up to the host's own rank; further associations widen the
						// span to cover all of them.
						rank = new ParasiteRank(hostNode.getParent()==null ? 0 : hostNode.getParent().getRank(), hostNode.getRank());
					}
					else {
						rank.setRankFrom(Math.min(rank.getRankFrom(), hostNode.getParent()==null ? 0 : hostNode.getParent().getRank()));
						rank.setRankTo(Math.max(rank.getRankTo(), hostNode.getRank()));
					}
				}
			}
			// Without associations the parasite may lie anywhere from 0 to maxRank.
			if (rank==null)
				rank = new ParasiteRank(0, maxRank);
			
			// Both ends are lowered to the smallest among the children, so a parent never starts
			// or ends later than any child.
			for (IParasiteNode child : parasiteNode.getChildren()) {
				rank.setRankTo(Math.min(rank.getRankTo(), child.getRank().getRankTo()));
				rank.setRankFrom(Math.min(rank.getRankFrom(), child.getRank().getRankFrom()));
			}
			
			parasiteNode.setRank(rank);
		}
	}
	
	
	/**
	 * Recursive creates a subtree copy of a given node from the original cophylogeny tree.
	 * 
	 * @param node Current node of the subtree copy
	 * @param originalNode Original node from the original tree
	 * @param tree Value defining whether the host tree (tree=1) or the parasite tree (tree=2) should be handled.
	 */
	private void recursiveCreateTreeCopy(InputNode node, InputNode originalNode, int tree) {
		// label
		node.setLabel(originalNode.getLabel());
		
		// rank
		if (tree==1) {
			((InputHostNode)node).setRank(((InputHostNode)originalNode).getRank());
		}
		else if (tree==2) {
			((InputParasiteNode)node).setRank(new ParasiteRank(((InputParasiteNode)originalNode).getRank()));
		}
		
		// leaf
		if (originalNode.getDirectChildrenCount()==0) {
			// Leaves are collected in left-to-right order of the copied tree.
			if (tree==1)
				hostLeaves.add((InputHostNode)node);
			else if (tree==2)
				parasiteLeaves.add((InputParasiteNode)node);
			return;
		}
		
		// create copy of all children
		for (InputNode originalChildNode : originalNode.getChildren()) {
			// create child node
			InputNode childNode = null;
			if (tree==1)
				childNode = new InputHostNode();
			else if (tree==2)
				childNode = new InputParasiteNode();
			node.addChild(childNode);
			
			// recursive call
			recursiveCreateTreeCopy(childNode, originalChildNode, tree);
		}
	}
	
	
	
	/* -----------------------------------------------------------------------------------------------*/
	/* ------------------------------ Beta Splitting ------------------------------------------------ */
	/* -----------------------------------------------------------------------------------------------*/
	
	/**
	 * Generates a random rooted tree with the beta-splitting model.
	 * 
	 * @param cophylogeny Output tree
	 * @param leaves Number of leaves
	 * @param tree Value defining whether the host tree (tree=1) or the parasite tree (tree=2) should be generated.
	 */
	private void createRandomTreeByBetaSplitting(InputCophylogeny cophylogeny, int leaves, int tree) {
		
		// With fewer than two leaves the root itself is the only leaf and gets no children.
		if (leaves < 2) {
			if (tree==1)
				hostLeaves.add(cophylogeny.getHostRoot());
			else if (tree==2)
				parasiteLeaves.add(cophylogeny.getParasiteRoot());
			return;
		}
		
		List<Double> q_n = getProbabilityDistributionForBetaSplitting(leaves);
		int i = getRandomSplittingPointFromProbabilityDistribution(q_n, leaves);
		
		
		InputNode node = null;
		if (tree==1)
			node = cophylogeny.getHostRoot();
		else if (tree==2)
			node = cophylogeny.getParasiteRoot();
		// The left and right counts always add up to the leaf count of the subtree, at every level
		// of the recursion.
		recurseCreateByBetaSplitting(node, i, leaves-i, tree);
		
	}
	
	
	/**
	 * Recursive generates the random tree with a beta splitting model.
	 * 
	 * @param node Current node
	 * @param leftLeaves Number of leaves that will be part of the left subtree
	 * @param rightLeaves Number of leaves that will be part of the right subtree
	 * @param tree Value defining whether the host tree (tree=1) or the parasite tree (tree=2) should be generated.
	 */
	private void recurseCreateByBetaSplitting(InputNode node, int leftLeaves, int rightLeaves, int tree) {
		// no further split: node is a leaf
		if (leftLeaves==0 || rightLeaves==0) {
			if (tree==1)
				hostLeaves.add((InputHostNode)node);
			else if (tree==2)
				parasiteLeaves.add((InputParasiteNode)node);
			return;
		}
		
		// create tree nodes
		InputNode lNode = null;
		InputNode rNode = null;
		if (tree==1) {
			lNode = new InputHostNode();
			rNode = new InputHostNode();
		}
		else if (tree==2) {
			lNode = new InputParasiteNode();
			rNode = new InputParasiteNode();
		}
			
		node.addChild(lNode);
		lNode.setParent(node);
		node.addChild(rNode);
		rNode.setParent(node);
		
		// choose the splitting points of both subtrees
		int i;
		// A one-leaf subtree is passed as the split (1, 0), which the zero check above turns into
		// a leaf.
		if (leftLeaves==1)
			i=1;
		else {
			List<Double> q_n = getProbabilityDistributionForBetaSplitting(leftLeaves);
			i = getRandomSplittingPointFromProbabilityDistribution(q_n, leftLeaves);
		}
		recurseCreateByBetaSplitting(lNode, i, leftLeaves-i, tree);
		
		if (rightLeaves==1)
			i=1;
		else {
			List<Double> q_n = getProbabilityDistributionForBetaSplitting(rightLeaves);
			i = getRandomSplittingPointFromProbabilityDistribution(q_n, rightLeaves);
		}
		recurseCreateByBetaSplitting(rNode, i, rightLeaves-i, tree);
	}
	
	
	/**
	 * Returns the splitting point from a probability distribution for a given number of leaves.
	 * 
	 * @param q_n Probability distribution of splitting nodes
	 * @param n Number of leaves
	 * 
	 * @return Returns the number of leaves of the left subtree
	 */
	private int getRandomSplittingPointFromProbabilityDistribution(List<Double> q_n, int n) {
		double x = random.nextDouble();
		double prefixsum = 0;
		int i;
		// Returns the first i whose prefix sum exceeds x, in 1..n-1. If rounding keeps the sum at
		// or below x, the loop runs out and n is returned; for n=1 the loop never runs and 1 is
		// returned.
		for (i=1; i<=n-1; i++) {
			double q_n_i;
			// q_n holds only the splits 1..n/2; the others mirror them, a split into i and n-i
			// leaves being as likely as one into n-i and i. Example n=5: i=3 reads index 1 (i=2),
			// i=4 reads index 0 (i=1).
			if (i<=n/2)
				q_n_i = q_n.get(i-1);
			else
				q_n_i = q_n.get(n-i-1);
			
			prefixsum += q_n_i;
			if (prefixsum > x)
				break;
		}
		
		return i;
	}
	
	private List<Double> getProbabilityDistributionForBetaSplitting(int n) {		
		if (n<1) {
			return null;
		}
		else if (probabilityDistributions.containsKey(new Integer(n))) {
			return probabilityDistributions.get(new Integer(n));
		}
		
		List<Double> q_n = new ArrayList<Double>(n-1);
		for (int i=1; i<=n/2; i++) {
			// Markov: each of the n-1 splits has probability 1/(n-1).
			if ("MARKOV".equals(model))
				q_n.add(1d/(n-1d));
			else if ("ALDOUS".equals(model))
				q_n.add((1d/(2*h(n-1))) * (n/((double)i * (n-i))));
			else if ("PDA".equals(model))
				q_n.add(0.5d * n_over_k(n, i) * c_component(n, i));
		}
		
		probabilityDistributions.put(new Integer(n), q_n);
		return q_n;
	}
	
	/**
	 * Harmonic number 1 + 1/2 + ... + 1/n, summed in BigDecimal at 32 digits; h(3)=11/6.
	 */
	private double h(int n) {
		BigDecimal h = BigDecimal.ZERO;
		for (int i=1; i<=n; i++) {
			h = h.add(BigDecimal.ONE.divide(BigDecimal.valueOf(i), BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING));
		}
		return h.doubleValue();
	}
	
	/**
	 * Binomial coefficient n over k, built as the product n/s, (n-1)/(s-1), ... where s is the
	 * smaller of k and n-k. Example n=5, k=2: 5/2 * 4/1 = 10.
	 */
	private double n_over_k(int n, int k) {
		BigDecimal result = BigDecimal.ONE;
		
		int dividend = n;
		int larger_divisor = Math.max(k, n-k);
		int smaler_divisor = Math.min(k, n-k);
		
		while (dividend > larger_divisor) {
			result = result.multiply(
					BigDecimal.valueOf(dividend).divide(
							BigDecimal.valueOf(smaler_divisor), BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING)
						);
			
			dividend--;
			smaler_divisor--;
		}
		
		return result.doubleValue();
	}
	
	/**
	 * Ratio of the odd products c_n(i)*(c_n(i)-2)*...*1 and c_n(n-i)*...*1 over c_n(n)*...*1,
	 * taken one factor at a time; once the smaller product reaches 1 it keeps contributing 1.
	 * Example n=4: i=1 gives 1/5, i=2 gives 1/5 * 1/3 = 1/15.
	 */
	private double c_component(int n, int i) {
		BigDecimal result = BigDecimal.ONE;
		
		int divisor = c_n(n);
		int larger_dividend = Math.max(c_n(i), c_n(n-i));
		int smaler_dividend = Math.min(c_n(i), c_n(n-i));
		
		while (divisor > larger_dividend) {
			result = result.multiply(
					BigDecimal.valueOf(smaler_dividend).divide(
							BigDecimal.valueOf(divisor), BaseSolverConstants.BIGDECIMAL_SCALE, RoundingMode.CEILING)
						);
			
			divisor-=2;
			if (smaler_dividend>1)
				smaler_dividend-=2;
		}
		
		return result.doubleValue();
	}
	
	/**
	 * 2n-3, raised to 1 so that n=1 and n=2 both give 1.
	 */
	private int c_n(int n) {
		return Math.max(2 * n - 3, 1);
	}
	/* -----------------------------------------------------------------------------------------------*/
	
	
	
	/* -----------------------------------------------------------------------------------------------*/
	/* ------------------------------ Age Model 		----------------------------------------------- */
	/* -----------------------------------------------------------------------------------------------*/
	
	private void createRandomTreeByAge(InputCophylogeny cophylogeny, int leaves, int tree) {
		// In the age model a rank is the time a node was created, starting at 1; the root starts
		// as the only leaf.
		int time = 1;
		if (tree==1) {
			cophylogeny.getHostRoot().setRank(time);
			hostLeaves.add(cophylogeny.getHostRoot());
			recursiveCreateAgeModelTree(cophylogeny.getHostRoot(), tree, time, leaves, 1, cophylogeny);
			
		}
		else if (tree==2) {
			cophylogeny.getParasiteRoot().setRank(new ParasiteRank(time, time));
			parasiteLeaves.add(cophylogeny.getParasiteRoot());
			recursiveCreateAgeModelTree(cophylogeny.getParasiteRoot(), tree, time, leaves, 1, cophylogeny);
			
		}
		else {
			createRandomTreeByAge(cophylogeny, leaves, 1);
			createRandomTreeByAge(cophylogeny, leaves, 2);
		}
	}
	
	private void recursiveCreateAgeModelTree (InputNode node, int tree, int time, int leaves, int currentLeafNumber, InputCophylogeny cophylogeny) {		
		// create nodes
		InputNode lNode = null;
		InputNode rNode = null;
		if (tree==1) {
			lNode = new InputHostNode();
			rNode = new InputHostNode();
			
			((InputHostNode)node).setRank(time);
			((InputHostNode)lNode).setRank(time);
			((InputHostNode)rNode).setRank(time);
					
			node.addChild(lNode);
			lNode.setParent(node);
			node.addChild(rNode);
			rNode.setParent(node);
			
			int index = hostLeaves.indexOf(node);
			// The two children take the split node's place in the leaf list, left before right, so
			// the list keeps left-to-right order.
			hostLeaves.add(index, (InputHostNode)rNode);
			hostLeaves.add(index, (InputHostNode)lNode);
			hostLeaves.remove(node);
			
			currentLeafNumber++;
			// The tree is always split at least once, so asking for fewer than two leaves still
			// yields two. When done, every leaf gets the final time as rank.
			if (currentLeafNumber >= leaves) {
				for (InputHostNode n : hostLeaves)
					n.setRank(time);
				return;
			}
			// time is advanced before the weights are taken, so time minus rank is at least 1 for
			// every leaf and no weight divides by zero.
			time++;
			
			// choose node with probability depending on age
			double[] q_n = getProbabilityDistributionForAgeDependentSplitting(hostLeaves, time); 
			InputNode node4split = getRandomSplittingPointFromProbabilityDistribution(q_n, hostLeaves);
			recursiveCreateAgeModelTree(node4split, tree, time, leaves, currentLeafNumber, cophylogeny);
		}
		else if (tree==2) {
			lNode = new InputParasiteNode();
			rNode = new InputParasiteNode();
					
			((InputParasiteNode)node).setRank(new ParasiteRank(time, time));
			((InputParasiteNode)lNode).setRank(new ParasiteRank(time, time));
			((InputParasiteNode)rNode).setRank(new ParasiteRank(time, time));
			
			node.addChild(lNode);
			lNode.setParent(node);
			node.addChild(rNode);
			rNode.setParent(node);
			
			int index = parasiteLeaves.indexOf(node);
			parasiteLeaves.add(index, (InputParasiteNode)rNode);
			parasiteLeaves.add(index, (InputParasiteNode)lNode);
			parasiteLeaves.remove(node);
			
			currentLeafNumber++;
			if (currentLeafNumber >= leaves) {
				for (InputParasiteNode n : parasiteLeaves)
					n.setRank(new ParasiteRank(time, time));
				return;
			}		
			time++;
			
			// choose node with probability depending on age
			double[] q_n = getProbabilityDistributionForAgeDependentSplitting(parasiteLeaves, time);
			InputNode node4split = getRandomSplittingPointFromProbabilityDistribution(q_n, parasiteLeaves);
			recursiveCreateAgeModelTree(node4split, tree, time, leaves, currentLeafNumber, cophylogeny);
		}
	}
	
	private double[] getProbabilityDistributionForAgeDependentSplitting(List<? extends InputNode> leavelist, int time)
	{
		// Returns cumulative probabilities: each leaf weighs 1/(time - rank), normalised by the
		// sum. Example: leaf ranks 1, 2, 2 at time 3 give weights 1/2, 1, 1, probabilities 0.2,
		// 0.4, 0.4 and the array 0.2, 0.6, 1.0.
		double[] q_n = new double[leavelist.size()];
		double sum = 0.0;
		
		Iterator<? extends InputNode> itIn = leavelist.iterator();
		while( itIn.hasNext() ) {
			InputNode node = itIn.next();
			// Parasite leaves are aged by the start of their rank range.
			if( node instanceof InputHostNode )
				sum += 1./(time-((InputHostNode)node).getRank());
			else
				sum += 1./(time-((InputParasiteNode)node).getRank().getRankFrom());
		}
		
		int i = 0;
		Iterator<? extends InputNode> it = leavelist.iterator();
		InputNode n = null;
		while( it.hasNext() ) {
			n = it.next();
			if( n instanceof InputHostNode ) {
				if( i == 0 )
					q_n[i] = getAgeDependentProbHost(time, (InputHostNode)n, sum);
				else
					q_n[i] = q_n[i-1] + getAgeDependentProbHost(time, (InputHostNode)n, sum);
			}
			else {
				if( i == 0 )
					q_n[i] = getAgeDependentProbParasite(time, (InputParasiteNode)n, sum);
				else
					q_n[i] = q_n[i-1] + getAgeDependentProbParasite(time, (InputParasiteNode)n, sum);
			}
			i++;
		}

		return q_n;
	}
	
	private double[] getEqualProbabilityDistribution(List<? extends InputNode> leavelist) {
		double[] q_n = new double[leavelist.size()];
		for (int i=0; i<leavelist.size(); i++, i++) {
			if (i==0)
				q_n[i] = 1d / (double)leavelist.size();
			else
				q_n[i] = q_n[i-1] +  1d / (double)leavelist.size();
		}
		
		return q_n;
	}
	
	private InputNode getRandomSplittingPointFromProbabilityDistribution(double[] q_n, List<? extends InputNode> leavelist) {
		double x = random.nextDouble();
		
		int i=0;
		// Picks the first leaf whose cumulative value reaches x; the last index is never tested,
		// so a total rounded below 1.0 still lands on the last leaf.
		for( i =0; i < q_n.length - 1; i++ ) {
			if( q_n[i] < x ) continue;
			else break;
		}
		
		return leavelist.get(i);
	}
	
	private double getAgeDependentProbHost (int time, InputHostNode n, double norm) {
		return (1./(time-n.getRank()))/norm;
	}

	private double getAgeDependentProbParasite (int time, InputParasiteNode n, double norm) {
		return (1./(time-n.getRank().getRankFrom()))/norm;
	}
	/* -----------------------------------------------------------------------------------------------*/
	
}
