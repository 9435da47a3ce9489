/*
 * Builds a NEXUS text document from a cophylogeny: a "#NEXUS" header, then a TAXA block, a TREES
 * block and a COPHYLOGENY block, in that fixed order. Each tree is walked recursively in
 * pre-order, with children in the order getChildren returns them, and each command has its own
 * host and parasite helpers; wherever both trees are written, the host tree comes first. Each list
 * command writes one comma-terminated line per entry and then strips the comma from the last line
 * before the closing ";". Node labels pass through one shared quoting helper. The stream entry
 * point builds the whole string first and only then writes it out.
 */
package com.beldavia.cptk.input.format.nexus;

import com.beldavia.cptk.common.api.ICophylogeny;
import com.beldavia.cptk.common.api.IHostNode;
import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.api.IPositionNode;
import com.beldavia.cptk.common.api.ISerializer;
import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.common.util.NullLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Serializes the given cophylogeny into a nexus file.<br>
 * Steps:<br>
 * - handle taxa block<br>
 * - handle tree block
 * <ul>
 * <li>handle tree block translations command</li>
 * <li>handle tree block host-tree command</li>
 * <li>handle tree block parasite-tree command</li>
 * </ul>
 * - handle cophylogeny block
 * <ul>
 * <li>handle cophylogeny block ranks command</li>
 * <li>handle cophylogeny block phi command</li>
 * <li>handle cophylogeny block reconstruction events command</li>
 * <li>handle cophylogeny block reconstruction command</li>
 * <li>handle cophylogeny block positions command</li>
 * <li>handle cophylogeny block costs command</li>
 * <li>handle cophylogeny block options command</li>
 * </ul>
 */
public class NexusSerializer implements ISerializer {

	/**
	 * Shared by all instances; it is used only to mark the start and end of each serialization.
	 */
	static NullLogger logger = new NullLogger();
	
	/* (non-Javadoc)
	 * @see com.beldavia.cptk.common.api.ISerializer#serialize(java.io.OutputStream, com.beldavia.cptk.common.api.ICophylogeny)
	 */
	public void serialize(final OutputStream outputStream, final ICophylogeny cophylogeny) throws SerializeException {
		logger.debug("---start serialize to file---");
		// Only an InputCophylogeny is accepted; any other ICophylogeny fails this cast with a
		// ClassCastException, not a SerializeException, before anything reaches the stream.
		final String nexusOutput = serialize((InputCophylogeny) cophylogeny);
		try {
			// The stream is neither flushed nor closed here, so the caller keeps ownership of it.
			IOUtils.write(nexusOutput, outputStream);
		} catch (final IOException e) {
			throw new SerializeException("Error while serializing to nexus file.", e);
		}
		logger.debug("---end serialize to file---");
	}

	/**
	 * Writes the information from the cophylogeny object in nexus format into a
	 * string.
	 * 
	 * @param cophylogeny
	 *            the information
	 * @return the output string
	 */
	public String serialize(final InputCophylogeny cophylogeny) throws SerializeException {
		logger.debug("---start serialize to string---");
		// Gives the same output as serialize(cophylogeny, true), so the POSITIONS command is
		// always included.
		String nexusOutput = "#NEXUS\n";
		nexusOutput += handleTaxaBlock(cophylogeny);
		nexusOutput += handleTreesBlock(cophylogeny);
		nexusOutput += handleCophylogenyBlock(cophylogeny, true);
		logger.debug("---end serialize to string---");
		return nexusOutput;
	}
	
	/**
	 * With usePositions false, the POSITIONS command is left out entirely and every other block is
	 * unchanged.
	 */
	public String serialize(final InputCophylogeny cophylogeny, final boolean usePositions) throws SerializeException {
		logger.debug("---start serialize to string---");
		String nexusOutput = "#NEXUS\n";
		nexusOutput += handleTaxaBlock(cophylogeny);
		nexusOutput += handleTreesBlock(cophylogeny);
		nexusOutput += handleCophylogenyBlock(cophylogeny, usePositions);
		logger.debug("---end serialize to string---");
		return nexusOutput;
	}

	private String handleTaxaBlock(final InputCophylogeny cophylogeny) {
		String taxaBlock = "BEGIN TAXA;\n";
		List<String> names = new ArrayList<String>();
		// Host leaves are collected before parasite leaves, and NTAX counts both; for example,
		// host leaves A and B plus parasite leaves x, y and z give NTAX = 5. A label present in
		// both trees is listed twice.
		names = getLeafNames(cophylogeny.getHostRoot(), names);
		names = getLeafNames(cophylogeny.getParasiteRoot(), names);
		taxaBlock += "\tDIMENSIONS NTAX = " + names.size() + ";\n";
		taxaBlock += "\tTAXLABELS\n";
		for (final String name : names) {
			taxaBlock += "\t\t" + name + "\n";
		}
		taxaBlock += "\t\t;\n";
		taxaBlock += "ENDBLOCK;\n\n";
		return taxaBlock;
	}

	/**
	 * Adds only leaves, in pre-order, to the given list and returns that same list; inner nodes
	 * are descended into but never added.
	 */
	private List<String> getLeafNames(final INode node, List<String> names) {
		if (node.isLeaf()) {
			names.add(transformLabel(node.getLabel()));
		} else {
			for (final INode child : node.getChildren()) {
				names = getLeafNames(child, names);
			}
		}
		return names;
	}

	private String handleTreesBlock(final InputCophylogeny cophylogeny) {
		String treesBlock = "BEGIN TREES;\n";
		treesBlock += handleTreesBlockTranslationCommand(cophylogeny);
		treesBlock += handleTreesBlockHostTreeCommand(cophylogeny);
		treesBlock += handleTreesBlockParasiteTreeCommand(cophylogeny);
		treesBlock += "ENDBLOCK;\n\n";
		return treesBlock;
	}

	private String handleTreesBlockTranslationCommand(final InputCophylogeny cophylogeny) {
		String translations = "\tTRANSLATE\n";
		translations += getHostNodeTranslations(cophylogeny.getHostRoot());
		translations += getParasiteNodeTranslations(cophylogeny.getParasiteRoot());
		// Drops the comma after the final entry, so "\t\tP7\tz,\n" becomes "\t\tP7\tz\n". If no
		// entries were written, nothing ends with ",\n" and nothing is stripped.
		if (translations.endsWith(",\n")) {
			translations = translations.substring(0, translations.length() - 2) + "\n";
		}
		translations += "\t\t;\n";
		return translations;
	}

	private String getHostNodeTranslations(final INode node) {
		// Every node gets a row, inner nodes included. The H prefix, like P for parasites, keeps
		// host and parasite numbers apart, so H3 and P3 can coexist.
		String translations = "\t\tH" + node.getNumber() + "\t" + transformLabel(node.getLabel()) + ",\n";
		for (final INode child : node.getChildren()) {
			translations += getHostNodeTranslations(child);
		}
		return translations;
	}

	private String getParasiteNodeTranslations(final INode node) {
		String translations = "\t\tP" + node.getNumber() + "\t" + transformLabel(node.getLabel()) + ",\n";
		for (final INode child : node.getChildren()) {
			translations += getParasiteNodeTranslations(child);
		}
		return translations;
	}

	private String handleTreesBlockHostTreeCommand(final InputCophylogeny cophylogeny) {
		String hostTree = "\tTREE HOST = ";
		hostTree += getHostTree(cophylogeny.getHostRoot());
		hostTree += ";\n";
		return hostTree;
	}

	private String handleTreesBlockParasiteTreeCommand(final InputCophylogeny cophylogeny) {
		String parasiteTree = "\tTREE PARASITE = ";
		parasiteTree += getParasiteTree(cophylogeny.getParasiteRoot());
		parasiteTree += ";\n";
		return parasiteTree;
	}

	private String getHostTree(final INode node) {
		String tree = "";
		// A node with no children is written as its identifier alone, even if isLeaf reports
		// false.
		if (node.isLeaf() || node.getChildren().size() == 0) {
			tree = "H" + node.getNumber();
		} else {
			tree = "(";
			for (final INode child : node.getChildren()) {
				tree += getHostTree(child) + ",";
			}
			// Removes the comma after the last child. For example, root 1 with children 2 and 3
			// builds "(H2,H3," then "(H2,H3" and finally "(H2,H3)H1", so each inner node is named
			// after its closing parenthesis.
			tree = tree.substring(0, tree.length() - 1);
			tree += ")H" + node.getNumber();
		}
		return tree;
	}

	private String getParasiteTree(final INode node) {
		String tree = "";
		if (node.isLeaf() || node.getChildren().size() == 0) {
			tree = "P" + node.getNumber();
		} else {
			tree = "(";
			for (final INode child : node.getChildren()) {
				tree += getParasiteTree(child) + ",";
			}
			// Same trimming as the host tree; a parasite root 1 with children 2 and 3 yields
			// "(P2,P3)P1".
			tree = tree.substring(0, tree.length() - 1);
			tree += ")P" + node.getNumber();
		}
		return tree;
	}

	private String handleCophylogenyBlock(final InputCophylogeny cophylogeny, final boolean usePositions) {
		String cophylogenyBlock = "BEGIN COPHYLOGENY;\n";
		cophylogenyBlock += handleCophylogenyBlockRanksCommand(cophylogeny);
		cophylogenyBlock += handleCophylogenyBlockPhiCommand(cophylogeny);
		cophylogenyBlock += handleCophylogenyBlockReconstructionEventsCommand(cophylogeny);
		cophylogenyBlock += handleCophylogenyBlockReconstructionCommand(cophylogeny);
		// The positions command sits between RECONSTRUCTION and COSTS when present.
		if(usePositions){
			cophylogenyBlock += handleCophylogenyBlockPositionsCommand(cophylogeny);
		}
		cophylogenyBlock += handleCophylogenyBlockCostsCommand(cophylogeny);
		cophylogenyBlock += handleCophylogenyBlockOptionsCommand(cophylogeny);
		cophylogenyBlock += "ENDBLOCK;\n\n";
		return cophylogenyBlock;
	}

	private String handleCophylogenyBlockRanksCommand(final InputCophylogeny cophylogeny) {
		String ranks = "[RANKS represents the ranks of the nodes in the tree]\n[Syntax is: nodename timezone_from timezone_to]\n";
		ranks += "\tRANKS\n";
		ranks += getHostNodeRanks(cophylogeny.getHostRoot());
		ranks += getParasiteNodeRanks(cophylogeny.getParasiteRoot());
		if (ranks.endsWith(",\n")) {
			ranks = ranks.substring(0, ranks.length() - 2) + "\n";
		}
		ranks += "\t\t;\n";
		return ranks;
	}

	private String getHostNodeRanks(final InputHostNode node) {
		// A host node has a single rank, written twice as both from and to so its rows match the
		// parasite format; rank 4 gives "label\t4\t4".
		String ranks = "\t\t" + transformLabel(node.getLabel()) + "\t" + node.getRank() + "\t" + node.getRank() + ",\n";
		for (final INode child : node.getChildren()) {
			// Every host child must be an InputHostNode, or this cast throws a ClassCastException.
			ranks += getHostNodeRanks((InputHostNode) child);
		}
		return ranks;
	}

	private String getParasiteNodeRanks(final InputParasiteNode node) {
		// A parasite rank is a range, written as its from and to values.
		String ranks = "\t\t" + transformLabel(node.getLabel()) + "\t" + node.getRank().getRankFrom() + "\t" + node.getRank().getRankTo() + ",\n";
		for (final INode child : node.getChildren()) {
			ranks += getParasiteNodeRanks((InputParasiteNode) child);
		}
		return ranks;
	}

	private String handleCophylogenyBlockPhiCommand(final InputCophylogeny cophylogeny) {
		String phi = "[PHI represents the associations from the parasite leaf nodes to the host leaf nodes]\n[Syntax is: parasite_leaf_name host_leaf_name]\n";
		phi += "\tPHI\n";
		phi += getAssociations(cophylogeny.getParasiteRoot());
		if (phi.endsWith(",\n")) {
			phi = phi.substring(0, phi.length() - 2) + "\n";
		}
		phi += "\t\t;\n";
		return phi;
	}

	private String getAssociations(final InputParasiteNode node) {
		String associations = "";
		// Writes one row per associated host, so a parasite with two hosts gives two rows. A node
		// with no associations adds nothing, but its children are still visited, so inner nodes
		// may contribute rows too.
		for (final IHostNode hostNode : node.getAssociations()) {
			associations += "\t\t" + transformLabel(node.getLabel()) + "\t" + transformLabel(hostNode.getLabel()) + ",\n";
		}
		for (final INode child : node.getChildren()) {
			associations += getAssociations((InputParasiteNode) child);
		}
		return associations;
	}

	private String handleCophylogenyBlockReconstructionEventsCommand(final InputCophylogeny cophylogeny) {
		String events = "[RECONSTRUCTIONEVENTS represents the events which occurred in the reconstruction. It includes 'COSPECIATION', 'DUPLICATION', 'EXTINCTION', 'SORTING' and 'HOSTSWITCH']\n[Syntax is: operation cost]\n";
		events += "\tRECONSTRUCTIONEVENTS\n";
		// The events are not tied to the tree walk; their order is the iteration order of the map
		// that getEvents returns.
		events += getEvents(cophylogeny);
		if (events.endsWith(",\n")) {
			events = events.substring(0, events.length() - 2) + "\n";
		}
		events += "\t\t;\n";
		return events;
	}

	private String getEvents(final InputCophylogeny cophylogeny) {
		String events = "";
		for (final Map.Entry<String, Integer> event : cophylogeny.getReconstructionEvents().getEvents().entrySet()) {
			// An empty event map leaves only the header and "\t\t;", since there is no trailing
			// comma to strip.
			events += "\t\t" + event.getKey() + "\t" + event.getValue() + ",\n";
		}
		return events;
	}

	private String handleCophylogenyBlockReconstructionCommand(final InputCophylogeny cophylogeny) {
		String reconstruction = "[RECONSTRUCTION represents the associations from the parasite nodes to the host nodes as they occured in the reconstruction/simulation]\n[Syntax is: parasite_leaf_name host_leaf_name]\n";
		reconstruction += "\tRECONSTRUCTION\n";
		reconstruction += getReconstructionAssociations(cophylogeny.getParasiteRoot());
		if (reconstruction.endsWith(",\n")) {
			reconstruction = reconstruction.substring(0, reconstruction.length() - 2) + "\n";
		}
		reconstruction += "\t\t;\n";
		return reconstruction;
	}

	private String getReconstructionAssociations(final InputParasiteNode node) {
		String associations = "";
		// Mirrors getAssociations but reads the reconstruction associations, again for every node
		// and not only leaves.
		for (final IHostNode hostNode : node.getReconstructionAssociations()) {
			associations += "\t\t" + transformLabel(node.getLabel()) + "\t" + transformLabel(hostNode.getLabel()) + ",\n";
		}
		for (final INode child : node.getChildren()) {
			associations += getReconstructionAssociations((InputParasiteNode) child);
		}
		return associations;
	}

	private String handleCophylogenyBlockPositionsCommand(final InputCophylogeny cophylogeny) {
		String positions = "[POSITIONS represents the x and y position of the node]\n[Syntax is: nodename x_position y_position]\n";
		positions += "\tPOSITIONS\n";
		positions += getNodePositions(cophylogeny.getHostRoot());
		// Host positions come first, then parasite positions, each in pre-order; every node gets a
		// row.
		positions += getNodePositions(cophylogeny.getParasiteRoot());
		if (positions.endsWith(",\n")) {
			positions = positions.substring(0, positions.length() - 2) + "\n";
		}
		positions += "\t\t;\n";
		return positions;
	}

	private String getNodePositions(final IPositionNode node) {
		String positions = "\t\t" + transformLabel(node.getLabel()) + "\t" + node.getPosX() + "\t" + node.getPosY() + ",\n";
		// Here getChildren yields IPositionNode, so the walk needs no cast, unlike the ranks and
		// associations helpers.
		for (final IPositionNode child : node.getChildren()) {
			positions += getNodePositions(child);
		}
		return positions;
	}

	private String handleCophylogenyBlockCostsCommand(final InputCophylogeny cophylogeny) {
		String costs = "[COSTS represents the cost table for the operations 'COSPECIATION', 'DUPLICATION', 'EXTINCTION', 'SORTING' and 'HOSTSWITCH']\n[Syntax is: operation cost]\n";
		costs += "\tCOSTS\n";
		costs += getCosts(cophylogeny);
		if (costs.endsWith(",\n")) {
			costs = costs.substring(0, costs.length() - 2) + "\n";
		}
		costs += "\t\t;\n";
		return costs;
	}

	private String getCosts(final InputCophylogeny cophylogeny) {
		String costs = "";
		for (final Map.Entry<String, BigDecimal> cost : cophylogeny.getCosts().entrySet()) {
			// The value is written with BigDecimal.toString, which keeps the scale, so 1.50 stays
			// "1.50" rather than "1.5".
			costs += "\t\t" + cost.getKey() + "\t" + cost.getValue() + ",\n";
		}
		return costs;
	}

	private String handleCophylogenyBlockOptionsCommand(final InputCophylogeny cophylogeny) {
		String options = "[OPTIONS represents the options for calculating the reconstruction]\n[Syntax is: option value]\n";
		options += "\tOPTIONS\n";
		options += getOptions(cophylogeny);
		if (options.endsWith(",\n")) {
			options = options.substring(0, options.length() - 2) + "\n";
		}
		options += "\t\t;\n";
		return options;
	}

	private String getOptions(final InputCophylogeny cophylogeny) {
		String options = "";
		for (final Map.Entry<String, String> option : cophylogeny.getOptions().entrySet()) {
			// Option keys and values are written raw; unlike node labels, they do not go through
			// transformLabel.
			options += "\t\t" + option.getKey() + "\t" + option.getValue() + ",\n";
		}
		return options;
	}

	/**
	 * A label with a space, a single quote or a tab is wrapped in single quotes, with each inner
	 * quote doubled: "Homo sapiens" becomes "'Homo sapiens'" and "O'Neil" becomes "'O''Neil'". Any
	 * other label is returned unchanged, and a null label throws a NullPointerException at
	 * contains.
	 */
	private String transformLabel(String label) {
		if (label.contains(" ") || label.contains("'") || label.contains("\t")) {
			label = "'" + label.replace("'", "''") + "'";
		}
		return label;
	}

}
