/*
 * Reads a Nexus cophylogeny file and prints the host tree, a blank line, then the parasite tree.
 * Each tree gets one line per internal node, naming it by its leftmost and rightmost leaf labels.
 * The walk is preorder, and leaves produce no line.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputNode;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;

import java.io.FileInputStream;

public class ViroBonnLCATranslation {
	
	public static void main(String[] args) {
		
		if(args.length == 0 || args[0].equalsIgnoreCase("-h") || args[0].equalsIgnoreCase("-help")) {
			printHelp();
			return;
		}
		
		try {
			
			// get filename (first argument)
			String filename = args[0];
			
			NexusDeserializer nd = new NexusDeserializer();
			InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);
			
			System.out.println(getTranslation(cophylogeny.getHostRoot()));			
			System.out.println();
			System.out.println(getTranslation(cophylogeny.getParasiteRoot()));
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	private static String getTranslation(InputNode node) {
		
		String result = "";
		
		if(node.getChildren().size() > 0){ 
			// internal node
			
			result += node.getLabel() + "\t";
			
			// The format is leftmost_rightmost; an internal node n with children A and (B,C)
			// yields "n\tA_C".
			result += getMostLeftLeaf(node) + "_" + getMostRightLeaf(node) + "\n";
			
			for(InputNode child : node.getChildren())
				result += getTranslation(child);
			
			return result;
		} else
			// leaf
			return result;
	}
	
	/**
	 * Follows the first child down to a leaf; getMostRightLeaf mirrors this with the last child.
	 */
	private static String getMostLeftLeaf(InputNode node) {
		if(node.getChildren().size() > 0)
			return getMostLeftLeaf(node.getChildren().get(0));
		else
			return node.getLabel();
	}
	
	private static String getMostRightLeaf(InputNode node) {
		if(node.getChildren().size() > 0)
			return getMostRightLeaf(node.getChildren().get(node.getChildren().size() - 1));
		else
			return node.getLabel();
	}
	

	public static void printHelp() {
		System.out.println("\nSyntax:\n" + 
				"java -cp .:./* com.beldavia.cptk.main.Reconstruction [filename.nex]\n" +
				"\n" +
				"For the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}

}
