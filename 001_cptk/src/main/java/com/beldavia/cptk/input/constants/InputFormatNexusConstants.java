/*
 * Holds the keywords and regular expressions used to read NEXUS text. One regex finds BEGIN ...
 * END blocks and another finds commands inside a block. Others split comma lists, single values
 * and tree statements. Each pattern has a flags constant meant for Pattern.compile.
 */
package com.beldavia.cptk.input.constants;

import java.util.regex.Pattern;

public class InputFormatNexusConstants {
	
	public static final String NEXUS_DIRECTIVE = "#NEXUS";
	
	public static final String BLOCK_BEGIN_COMMAND = "BEGIN";
	public static final String BLOCK_END_COMMAND = "ENDBLOCK";
	/**
	 * A block may close with either END or ENDBLOCK; BLOCK_PATTERN accepts both.
	 */
	public static final String BLOCK_END_COMMAND_ALTERNATIVE = "END";

	public static final String TAXA_BLOCK_NAME = "TAXA";
	public static final String TAXA_BLOCK_DIMENSIONS_COMMAND = "DIMENSIONS";
	public static final String TAXA_BLOCK_DIMENSIONS_NTAX_COMMAND = "NTAX";
	public static final String TAXA_BLOCK_TAXLABELS_COMMAND = "TAXLABELS";

	public static final String TREES_BLOCK_NAME = "TREES";
	public static final String TREES_BLOCK_HOST_TREE_NAME = "HOST";
	public static final String TREES_BLOCK_PARASITE_TREE_NAME = "PARASITE";
	public static final String TREES_BLOCK_TRANSLATE_COMMAND = "TRANSLATE";
	public static final String TREES_BLOCK_TREE_COMMAND = "TREE";
	
	public static final String COPHYLOGENY_BLOCK_NAME = "COPHYLOGENY";
	public static final String COPHYLOGENY_BLOCK_RANKS_COMMAND = "RANKS";
	public static final String COPHYLOGENY_BLOCK_PHI_COMMAND = "PHI";
	public static final String COPHYLOGENY_BLOCK_RECONSTRUCTIONEVENTS_COMMAND = "RECONSTRUCTIONEVENTS";
	public static final String COPHYLOGENY_BLOCK_RECONSTRUCTION_COMMAND = "RECONSTRUCTION";
	public static final String COPHYLOGENY_BLOCK_COSTS_COMMAND = "COSTS";
	public static final String COPHYLOGENY_BLOCK_OPTIONS_COMMAND = "OPTIONS";
	public static final String COPHYLOGENY_BLOCK_POSITIONS_COMMAND = "POSITIONS";
	
	public static final String COMMENT_PATTERN = "(\\[.*?\\])";
	
	/**
	 * With DOTALL and MULTILINE a block spans lines. For "BEGIN TAXA;", "DIMENSIONS NTAX=3;" and
	 * "END;" on separate lines, group 2 is TAXA and group 4 holds the line between. The lazy body
	 * stops at the first line that is only END; or ENDBLOCK;.
	 */
	public static final String BLOCK_PATTERN = "(^\\s*" + BLOCK_BEGIN_COMMAND + "\\s+)(\\w+)(;\\s*$)(.*?)(^\\s*(" + BLOCK_END_COMMAND + "|" + BLOCK_END_COMMAND_ALTERNATIVE + ");\\s*$)";
	public static final int BLOCK_PATTERN_FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE;
	
	/**
	 * Group 2 is the command word and group 4 its arguments: "DIMENSIONS NTAX=3;" gives DIMENSIONS
	 * and NTAX=3. Whitespace must follow the word, so a bare END; is not a command.
	 */
	public static final String COMMAND_PATTERN = "(^\\s*)(\\w+)(\\s+)(.*?)(;\\s*$)";
	public static final int COMMAND_PATTERN_FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE;
	
	/**
	 * In "a, b ,c", group 2 yields a, then b, then c.
	 */
	public static final String COMMAND_LIST_PATTERN = "(\\s*)(.+?)(\\s*)(,|$)";
	public static final int COMMAND_LIST_PATTERN_FLAGS = Pattern.CASE_INSENSITIVE;
	
	/**
	 * Group 1 takes a single-quoted value with any spaces inside it. Otherwise group 7 takes a run
	 * with no quote and no whitespace.
	 */
	public static final String COMMAND_LIST_VALUE_PATTERN = "(('{1})((.*?)('')*)*('{1}))|([^'\\s]+)";
	public static final int COMMAND_LIST_VALUE_PATTERN_FLAGS = Pattern.CASE_INSENSITIVE;
	
	/**
	 * For "* HOST = (a,b)", group 2 is the optional star, group 4 is HOST and group 8 is (a,b).
	 */
	public static final String COMMAND_TREE_PATTERN = "(^\\s*)(\\*)?(\\s*)(.+?)(\\s*)(=)(\\s*)(.*?)(\\s*$)";
	public static final int COMMAND_TREE_PATTERN_FLAGS = Pattern.CASE_INSENSITIVE;

}
