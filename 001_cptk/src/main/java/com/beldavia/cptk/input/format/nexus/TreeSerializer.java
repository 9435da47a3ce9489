package com.beldavia.cptk.input.format.nexus;

import com.beldavia.cptk.common.api.ICophylogeny;
import com.beldavia.cptk.common.api.INode;
import com.beldavia.cptk.common.api.ISerializer;
import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.common.util.NullLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class TreeSerializer implements ISerializer {

	
	static NullLogger logger = new NullLogger();
	
	public void serialize(OutputStream outputStream, ICophylogeny cophylogeny) throws SerializeException {
		logger.debug("---start serialize to file---");
		
		// The cast requires the cophylogeny to be an InputCophylogeny; any other ICophylogeny
		// fails with ClassCastException before anything is written.
		String nexusOutput = serialize((InputCophylogeny)cophylogeny);
		
		try {
			IOUtils.write(nexusOutput, outputStream);
		} catch (IOException e) {
			throw new SerializeException("Error while serializing to nexus file.",e);
		}
		
		logger.debug("---end serialize to file---");
	}

	
	public String serialize(InputCophylogeny cophylogeny) throws SerializeException {
		logger.debug("---start serialize to string---");

		// Lines are separated by a bare carriage return, not CRLF, throughout the output.
		String nexusOutput = "#NEXUS" + "\r" + "\r"; 

		// The trees must come before the distribution block, which refers to their labels.
		nexusOutput += handleTreesBlock(cophylogeny);
		nexusOutput += handleDistributionBlock(cophylogeny);

		logger.debug("---end serialize to string---");
		return nexusOutput;
	}

	
	private String handleTreesBlock(InputCophylogeny cophylogeny){
		String treesBlock = "";
		treesBlock += handleTreesBlockHostTreeCommand(cophylogeny);
		treesBlock += handleTreesBlockParasiteTreeCommand(cophylogeny);
		return treesBlock;
	}

	
	private String handleTreesBlockHostTreeCommand(InputCophylogeny cophylogeny){
		// The host tree must be written before the parasite tree.
		String hostTree = "BEGIN HOST;" + "\r\t" + "TREE * HOST= "; 
		hostTree += getHostTree(cophylogeny.getHostRoot()); 
		hostTree += ";" + "\r" + "ENDBLOCK;" + "\r" + "\r";  
		return hostTree;
	}
	
	
	private String handleTreesBlockParasiteTreeCommand(InputCophylogeny cophylogeny){
		String parasiteTree = "BEGIN PARASITE;" + "\r\t" + "TREE * PARASITE= ";
		parasiteTree += getParasiteTree(cophylogeny.getParasiteRoot());
		parasiteTree += ";" + "\r" + "ENDBLOCK;" + "\r" + "\r"; 
		return parasiteTree;
	}

	
	private String getHostTree(InputHostNode node){
		String tree = "";
		
		//Inner nodes are written as a parenthesized list of their subtrees
		if(node.isLeaf() || node.getChildren().size() == 0){
			// Node is leaf -> just print the node's label
			tree = transformLabel(node);
		} else {
			// Node is inner node
			tree+="(";
			for (InputHostNode child : node.getChildren()) {
				tree+= getHostTree(child);
				tree+=",";
			}
			// Drops the comma after the last child. The else branch is only reached with at least
			// one child, so a comma is always there to remove.
			tree = tree.substring(0, tree.length()-1);
			tree+=")";
		}
		return tree;
	}
	

	private String getParasiteTree(InputParasiteNode node){
		String tree = "";
		
		//Inner nodes are written as a parenthesized list of their subtrees
		if(node.isLeaf() || node.getChildren().size() == 0){
			// Node is leaf -> just print the node's label
			tree = transformLabel(node);
		} else {
			// Node is inner node
			tree+="(";
			for (InputParasiteNode child : node.getChildren()) {
				tree+= getParasiteTree(child);
				tree+=",";
			}
			// Drops the comma after the last child. The else branch is only reached with at least
			// one child, so a comma is always there to remove.
			tree = tree.substring(0, tree.length()-1);
			tree+=")";
		}
		return tree;
	}

	
	private String handleDistributionBlock(InputCophylogeny cophylogeny){
		String distributionBlock = "BEGIN DISTRIBUTION;" + "\r" + "\t" + "RANGE";
		distributionBlock += handleCophylogenyBlockPhiCommand(cophylogeny);
		// Each association ends with a trailing comma, so the last one is dropped before the
		// closing semicolon. Without associations the string ends in "RANGE" and stays whole.
		if (distributionBlock.endsWith(","))
			distributionBlock = distributionBlock.substring(0, distributionBlock.length()-1);
		distributionBlock += "\r" + "\t"+ "\t" + ";" + "\r" + "ENDBLOCK;" + "\r" + "\r"; 
		return distributionBlock;
	}
	
	
	private String handleCophylogenyBlockPhiCommand(InputCophylogeny cophylogeny) {
		
		//All associations are collected starting from the parasite root
		String phi = getAssociations(cophylogeny.getParasiteRoot());
		
		return phi;
	}
	
	
	private String getAssociations(InputParasiteNode node){
		String associations = "";

		for (InputHostNode hostNode : node.getAssociations()) {
			// Emits one "parasite: host" line per association, so a parasite with several hosts
			// appears several times. Labels go through the same transformLabel as the trees, so
			// names match the TREE commands.
			associations += "\r" + "\t" + "\t" + transformLabel(node) + ": " + transformLabel(hostNode) + ",";
		}

		//Iterate children
		for (INode child : node.getChildren()) {
			associations += getAssociations((InputParasiteNode)child);
		}
		
		return associations;
	}
	
	
	/**
	 * Because "p\\d*" also matches a bare "p", such labels are renamed too, e.g. "P" on node 3
	 * becomes "Parasite3".
	 */
	private String transformLabel(InputParasiteNode node){
		String label = node.getLabel();
		
		//Transform spaces and single quotes to _
		if(label.contains(" ") || label.contains("'"))
			label = label.replace(" ", "_").replace("'", "_");

		//Labels like P12 are replaced by "Parasite" followed by the node number
		if(label.toLowerCase().matches("p\\d*"))
			label= "Parasite" + node.getNumber();

		return label;
	}

	
	/**
	 * The same rule applies to hosts, e.g. "h7" on node 2 becomes "Host2". The label must not be
	 * null.
	 */
	private String transformLabel(InputHostNode node){
		String label = node.getLabel();
		
		//Transform spaces and single quotes to _
		if(label.contains(" ") || label.contains("'"))
			label = label.replace(" ", "_").replace("'", "_");

		//Labels like H12 are replaced by "Host" followed by the node number
		if(label.toLowerCase().matches("h\\d*"))
			label= "Host" + node.getNumber();
		
		return label;
	}
}
