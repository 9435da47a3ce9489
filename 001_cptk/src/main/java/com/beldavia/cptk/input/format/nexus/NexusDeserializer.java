package com.beldavia.cptk.input.format.nexus;

import com.beldavia.cptk.common.api.IDeserializer;
import com.beldavia.cptk.common.exceptions.DeserializeException;
import com.beldavia.cptk.common.util.Tupel;
import com.beldavia.cptk.input.constants.InputFormatNexusConstants;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Reads a nexus file as the {@link NexusSerializer} writes it.<br>
 * Steps:<br>
 * - strip comments<br>
 * - handle trees block (translate command, host-tree and parasite-tree command)<br>
 * - handle cophylogeny block (ranks, phi, reconstruction events, reconstruction, positions,
 * costs and options command)<br>
 * - build both trees, then apply translations, numbers and levels, ranks, associations and
 * positions<br>
 * The taxa block is derived data and is not read. Nothing is laid out here: the viewer does that
 * when the positions are not complete.
 */
public class NexusDeserializer implements IDeserializer {

	/**
	 * The group numbers used below depend on these patterns: BLOCK group 2 is the name and 4 the
	 * body, COMMAND 2 the name and 4 the arguments, TREE 4 the name and 8 the tree text.
	 */
	private static final Pattern BLOCK = Pattern.compile(InputFormatNexusConstants.BLOCK_PATTERN, InputFormatNexusConstants.BLOCK_PATTERN_FLAGS);
	private static final Pattern COMMAND = Pattern.compile(InputFormatNexusConstants.COMMAND_PATTERN, InputFormatNexusConstants.COMMAND_PATTERN_FLAGS);
	private static final Pattern LIST = Pattern.compile(InputFormatNexusConstants.COMMAND_LIST_PATTERN, InputFormatNexusConstants.COMMAND_LIST_PATTERN_FLAGS);
	private static final Pattern VALUE = Pattern.compile(InputFormatNexusConstants.COMMAND_LIST_VALUE_PATTERN, InputFormatNexusConstants.COMMAND_LIST_VALUE_PATTERN_FLAGS);
	private static final Pattern TREE = Pattern.compile(InputFormatNexusConstants.COMMAND_TREE_PATTERN, InputFormatNexusConstants.COMMAND_TREE_PATTERN_FLAGS);

	/* (non-Javadoc)
	 * @see com.beldavia.cptk.common.api.IDeserializer#deserialize(java.io.InputStream, java.lang.String)
	 */
	public InputCophylogeny deserialize(final InputStream input, final String id) throws DeserializeException {
		try {
			// The whole stream is read with the platform default charset; the stream is closed
			// whether reading succeeds or fails.
			return deserialize(IOUtils.toString(input, Charset.defaultCharset()), id);
		} catch (final IOException e) {
			throw new DeserializeException("Error while reading nexus file.", e);
		} finally {
			IOUtils.closeQuietly(input);
		}
	}

	/**
	 * Reads the nexus text into a new cophylogeny with the given file name. Costs and options that
	 * the file leaves out keep their standard values.
	 */
	public InputCophylogeny deserialize(final String nexusInput, final String id) throws DeserializeException {
		// Leading white space and the case of the directive are ignored.
		if (!nexusInput.trim().toUpperCase().startsWith(InputFormatNexusConstants.NEXUS_DIRECTIVE)) {
			throw new DeserializeException("The file does not start with " + InputFormatNexusConstants.NEXUS_DIRECTIVE + ".");
		}
		try {
			final InputCophylogeny cophylogeny = new InputCophylogeny(id);
			final String[] trees = new String[2];
			boolean positions = false;

			// Comments are removed from the whole text first, so commands inside comments are
			// never read.
			final Matcher block = BLOCK.matcher(nexusInput.replaceAll(InputFormatNexusConstants.COMMENT_PATTERN, ""));
			while (block.find()) {
				final String blockName = block.group(2);
				final Matcher command = COMMAND.matcher(block.group(4));
				while (command.find()) {
					// Blocks other than trees and cophylogeny are skipped, as are unknown commands
					// within the two.
					if (blockName.equalsIgnoreCase(InputFormatNexusConstants.TREES_BLOCK_NAME)) {
						handleTreesBlockCommand(cophylogeny, command.group(2), command.group(4), trees);
					} else if (blockName.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_NAME)) {
						// Once any positions command has been seen, positions stays true.
						positions |= handleCophylogenyBlockCommand(cophylogeny, command.group(2), command.group(4));
					}
				}
			}
			if (trees[0] == null) {
				throw new DeserializeException("TREE " + InputFormatNexusConstants.TREES_BLOCK_HOST_TREE_NAME + " missing.");
			}
			if (trees[1] == null) {
				throw new DeserializeException("TREE " + InputFormatNexusConstants.TREES_BLOCK_PARASITE_TREE_NAME + " missing.");
			}

			// The trees are parsed only after all blocks are read, so a translate command after
			// the tree commands still applies.
			final InputHostNode hostRoot = new InputHostNode();
			parseTree(trees[0], hostRoot);
			final InputParasiteNode parasiteRoot = new InputParasiteNode();
			parseTree(trees[1], parasiteRoot);

			// The tree structures are built before the apply steps run, and the translations and
			// renumbering come before the ranks, phi, reconstruction and positions.
			cophylogeny.createHostTree(hostRoot);
			cophylogeny.createParasiteTree(parasiteRoot);
			cophylogeny.applyTranslations(hostRoot);
			cophylogeny.applyTranslations(parasiteRoot);
			cophylogeny.recountAndRenumber();
			cophylogeny.applyRanks(hostRoot);
			cophylogeny.applyRanks(parasiteRoot);
			cophylogeny.applyPhi(parasiteRoot);
			cophylogeny.applyReconstruction(parasiteRoot);
			// The positions count as applied only if the file had a positions command and no node
			// of either tree was missing one.
			final int missing = cophylogeny.applyPositions(hostRoot) + cophylogeny.applyPositions(parasiteRoot);
			cophylogeny.setPositionsApplied(positions && missing == 0);
			return cophylogeny;
		} catch (final RuntimeException e) {
			throw new DeserializeException("Error while reading nexus file: " + e, e);
		}
	}

	/**
	 * Fills the translations, and stores the host tree text in trees[0] and the parasite tree
	 * text in trees[1]. Trees with other names are ignored.
	 */
	private void handleTreesBlockCommand(final InputCophylogeny cophylogeny, final String command, final String arguments, final String[] trees)
			throws DeserializeException {
		if (command.equalsIgnoreCase(InputFormatNexusConstants.TREES_BLOCK_TRANSLATE_COMMAND)) {
			for (final List<String> values : getListValues(arguments)) {
				cophylogeny.getTranslations().put(values.get(0), values.get(1));
			}
		} else if (command.equalsIgnoreCase(InputFormatNexusConstants.TREES_BLOCK_TREE_COMMAND)) {
			final Matcher tree = TREE.matcher(arguments);
			if (!tree.matches()) {
				throw new DeserializeException("Malformed TREE command: " + arguments);
			}
			// A later tree with the same name replaces the earlier text.
			if (tree.group(4).equalsIgnoreCase(InputFormatNexusConstants.TREES_BLOCK_HOST_TREE_NAME)) {
				trees[0] = tree.group(8);
			} else if (tree.group(4).equalsIgnoreCase(InputFormatNexusConstants.TREES_BLOCK_PARASITE_TREE_NAME)) {
				trees[1] = tree.group(8);
			}
		}
	}

	/**
	 * Returns true for the positions command, which says that the file stores positions.
	 */
	private boolean handleCophylogenyBlockCommand(final InputCophylogeny cophylogeny, final String command, final String arguments) {
		// The command name is checked for each item. A positions command without items adds
		// nothing, but it still returns true.
		for (final List<String> values : getListValues(arguments)) {
			if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_RANKS_COMMAND)) {
				cophylogeny.getRanks().put(values.get(0), new Tupel<Integer, Integer>(Integer.valueOf(values.get(1)), Integer.valueOf(values.get(2))));
			} else if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_PHI_COMMAND)) {
				addAssociation(cophylogeny.getPhi(), values.get(0), values.get(1));
			} else if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_RECONSTRUCTION_COMMAND)) {
				addAssociation(cophylogeny.getReconstruction(), values.get(0), values.get(1));
			} else if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_RECONSTRUCTIONEVENTS_COMMAND)) {
				// Event names, cost names and option keys are upper-cased, so their case in the
				// file does not matter.
				cophylogeny.getReconstructionEvents().setEvent(values.get(0).toUpperCase(), Integer.valueOf(values.get(1)));
			} else if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_POSITIONS_COMMAND)) {
				cophylogeny.getPositions().put(values.get(0), new Tupel<Integer, Integer>(Integer.valueOf(values.get(1)), Integer.valueOf(values.get(2))));
			} else if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_COSTS_COMMAND)) {
				cophylogeny.getCosts().put(values.get(0).toUpperCase(), new BigDecimal(values.get(1)));
			} else if (command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_OPTIONS_COMMAND)) {
				cophylogeny.getOptions().put(values.get(0).toUpperCase(), values.get(1));
			}
		}
		return command.equalsIgnoreCase(InputFormatNexusConstants.COPHYLOGENY_BLOCK_POSITIONS_COMMAND);
	}

	private void addAssociation(final Map<String, ArrayList<String>> associations, final String parasite, final String host) {
		// Each parasite collects a list of hosts; a pair given twice is added twice.
		if (!associations.containsKey(parasite)) {
			associations.put(parasite, new ArrayList<String>());
		}
		associations.get(parasite).add(host);
	}

	/**
	 * Splits the arguments of a command into its comma-separated items and each item into its
	 * values; quoted values are unquoted, e.g. 'o''x y' becomes o'x y.
	 */
	private List<List<String>> getListValues(final String arguments) {
		final List<List<String>> result = new ArrayList<List<String>>();
		final Matcher item = LIST.matcher(arguments);
		while (item.find()) {
			final List<String> values = new ArrayList<String>();
			final Matcher value = VALUE.matcher(item.group(2));
			while (value.find()) {
				String text = value.group();
				// The length check keeps a lone quote from counting as both the opening and the
				// closing quote.
				if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")) {
					text = text.substring(1, text.length() - 1).replace("''", "'");
				}
				values.add(text);
			}
			// an item of white space only, as after a last comma, holds no values
			if (!values.isEmpty()) {
				result.add(values);
			}
		}
		return result;
	}

	/**
	 * Builds the tree of the newick text below the given root: "(" subtree ("," subtree)* ")" name
	 * or name. Each node is labelled with its name, which the translations then replace; branch
	 * lengths after ":" are skipped.
	 */
	private void parseTree(final String text, final InputNode root) throws DeserializeException {
		// Text left after the root, such as a stray ')', is rejected; for example, "(A,(B,C)D)E"
		// gives the root E with children A and D, and D has children B and C.
		final int end = parseSubtree(text, 0, root);
		if (end != text.length()) {
			throw new DeserializeException("Unexpected text in tree at " + end + ": " + text);
		}
	}

	private int parseSubtree(final String text, int position, final InputNode node) throws DeserializeException {
		position = skipWhitespace(text, position);
		if (position < text.length() && text.charAt(position) == '(') {
			do {
				// Children take the type of the node they are added to, so a whole tree has one
				// type.
				final InputNode child = node instanceof InputHostNode ? new InputHostNode() : new InputParasiteNode();
				node.addChild(child);
				// White space after a subtree is skipped before the next ',' or ')' is checked.
				position = skipWhitespace(text, parseSubtree(text, position + 1, child));
			} while (position < text.length() && text.charAt(position) == ',');
			if (position >= text.length() || text.charAt(position) != ')') {
				throw new DeserializeException("Missing ')' in tree: " + text);
			}
			position++;
		}
		final int start = position;
		if (position < text.length() && text.charAt(position) == '\'') {
			// A doubled quote inside a quoted label is skipped, so 'a''b' becomes the label a'b.
			position = text.indexOf('\'', position + 1);
			while (position >= 0 && position + 1 < text.length() && text.charAt(position + 1) == '\'') {
				position = text.indexOf('\'', position + 2);
			}
			if (position < 0) {
				throw new DeserializeException("Missing quote in tree: " + text);
			}
			node.setLabel(text.substring(start + 1, position).replace("''", "'"));
			position++;
		} else {
			// An unquoted label ends at a delimiter or white space and may be empty, as for the
			// inner nodes of "(A,B)".
			while (position < text.length() && "(),:;".indexOf(text.charAt(position)) < 0 && !Character.isWhitespace(text.charAt(position))) {
				position++;
			}
			node.setLabel(text.substring(start, position));
		}
		// The branch length is skipped up to the next delimiter without being checked as a number.
		if (position < text.length() && text.charAt(position) == ':') {
			position++;
			while (position < text.length() && "(),;".indexOf(text.charAt(position)) < 0) {
				position++;
			}
		}
		return skipWhitespace(text, position);
	}

	private int skipWhitespace(final String text, int position) {
		while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
			position++;
		}
		return position;
	}

}
