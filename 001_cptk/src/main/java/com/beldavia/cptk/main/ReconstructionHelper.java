/*
 * Formats the reconstructions held by an OutputCophylogeny as tab-separated text. Both public
 * methods loop by calling nextReconstruction(false, false) on the one wrapped object, reading its
 * current solution and trees on each pass. computeAssociationLists writes, for each valid
 * reconstruction, its event counts, quality and costs, then a preorder list of parasite nodes with
 * their hosts and event flags, and can also write a cospeciation table.
 * computeAssociationListsViroBonn instead adds cospeciations up over all valid reconstructions and
 * writes one table with the number of solutions. The private walkers recurse over the parasite or
 * host tree and either return text or fill a caller's array.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.common.util.NodeUtils;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.output.dao.OutputHostNode;
import com.beldavia.cptk.output.dao.OutputNode;
import com.beldavia.cptk.output.dao.OutputParasiteNode;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionChildMapping;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ReconstructionHelper {
	
	/**
	 * The wrapped reconstruction set; every method reads its current solution and trees, and the
	 * public methods step it forward.
	 */
	private OutputCophylogeny outputCophylogeny = null;
	
	public ReconstructionHelper(OutputCophylogeny outputCophylogeny) {
		this.outputCophylogeny = outputCophylogeny;
	}
	
	/**
	 * Writes the reconstruction listing only; a null cospeciation writer skips building the
	 * cospeciation table.
	 */
	public void computeAssociationLists(OutputStreamWriter oswReco) {
		computeAssociationLists(oswReco, null);
	}
	
	public void computeAssociationLists(OutputStreamWriter oswReco, OutputStreamWriter oswCosp) {
		
		// A do-while, so the current reconstruction is handled before the first nextReconstruction
		// call; the loop ends when that call returns false, and invalid reconstructions produce no
		// output.
		do{
			if(outputCophylogeny.isValid()) {
				
				String output = "EVENTS\n";
				EventType events = outputCophylogeny.getSolution().getEvents();
				// One line of event counts in the order cospeciations, sortings, duplications,
				// host switches, e.g. "3\t1\t0\t2".
				output += events.getCospeciations() + "\t" + events.getSortings() + "\t" + events.getDuplications() + "\t" + events.getHostswitches() + "\n";
				
				output += "QUALITY\n";
				output += outputCophylogeny.getSolution().getQuality().toPlainString() + "\n";
				
				output += "COSTS\n";
				output += outputCophylogeny.getSolution().getCosts().toString() + "\n";
				
				output += "RECONSTRUCTION\n";
				output += computeSpeciationAssociationListsForParasiteExt(outputCophylogeny.getParasiteRoot());
				output += "\n";
				
				String outputCosp = "";
				
				if(oswCosp != null) {
					// compute associations (cospeciation)
					int[][] cospeciations = new int[outputCophylogeny.getHostRoot().getChildrenCount()+1][outputCophylogeny.getParasiteRoot().getChildrenCount()+1];
					
					// The matrix is rebuilt for each reconstruction, with rows indexed by host
					// node number and columns by parasite node number, so both ranges must stay
					// below their root's getChildrenCount()+1. Each parasite node is visited once,
					// so every cell here ends as 0 or 1.
					computeCospeciationAssociationListsForParasite(outputCophylogeny.getParasiteRoot(), cospeciations);
					
					String[] hostNames = new String[outputCophylogeny.getHostRoot().getChildrenCount()+1];
					String[] parasiteNames = new String[outputCophylogeny.getParasiteRoot().getChildrenCount()+1];
					
					getNames(outputCophylogeny.getHostRoot(), hostNames);
					getNames(outputCophylogeny.getParasiteRoot(), parasiteNames);
					
					outputCosp += "COSPECIATIONS\n";
					for(int x = 0; x < hostNames.length; x++) {
						for(int y = 0; y < parasiteNames.length; y++) {
							// Only pairs with a cospeciation are written, parasite name first,
							// e.g. "p4\th2\t1".
							if(cospeciations[x][y] > 0)
								outputCosp += parasiteNames[y] + "\t" + hostNames[x] + "\t" + cospeciations[x][y] + "\n";
						}	
					}
				}
				
				// A write failure is only printed; the loop still goes on to the next
				// reconstruction.
				try {
					oswReco.write(output);
					oswReco.flush();
					
					if(oswCosp != null) {
						oswCosp.write(outputCosp);
						oswCosp.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}while(outputCophylogeny.nextReconstruction(false, false));
	}
	
	/**
	 * Unlike computeAssociationLists, one matrix is shared by all reconstructions, so a cell holds
	 * the number of valid reconstructions in which that parasite node cospeciates on that host;
	 * with 5 valid reconstructions, a cell of 3 means 3 of the 5. The count i is written before
	 * the table.
	 */
	public void computeAssociationListsViroBonn(OutputStreamWriter osw) {
		
		// compute associations (cospeciation)
		// and count number of suboptimal solutions
		int[][] cospeciations = new int[this.outputCophylogeny.getHostRoot().getChildrenCount()+1][this.outputCophylogeny.getParasiteRoot().getChildrenCount()+1];
		
		int i = 0;
		do{
			if(this.outputCophylogeny.isValid()) {
				computeCospeciationAssociationListsForParasite(this.outputCophylogeny.getParasiteRoot(), cospeciations);
				i++;
			}
		}while(this.outputCophylogeny.nextReconstruction(false, false));
		
		String output = "#SOLUTIONS:\n";
		output += i + "\n";
		
		String[] hostNames = new String[this.outputCophylogeny.getHostRoot().getChildrenCount()+1];
		String[] parasiteNames = new String[this.outputCophylogeny.getParasiteRoot().getChildrenCount()+1];
		
		getNames(this.outputCophylogeny.getHostRoot(), hostNames);
		getNames(this.outputCophylogeny.getParasiteRoot(), parasiteNames);
		
		output += "COSPECIATIONS\n";
		for(int x = 0; x < hostNames.length; x++) {
			for(int y = 0; y < parasiteNames.length; y++) {
				if(cospeciations[x][y] > 0)
					output += parasiteNames[y] + "\t" + hostNames[x] + "\t" + cospeciations[x][y] + "\n";
			}	
		}
		
		try {
			osw.write(output);
			osw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Preorder walk that stores each label at its node number; slots for numbers no node carries
	 * stay null.
	 */
	private void getNames(OutputNode node, String[] names) {
		
		names[node.getNumber()] = node.getLabel();
		
		for(OutputNode child : node.getChildren())
			getNames(child, names);
	}
	
	private String computeAssociationListsForParasite(OutputParasiteNode node) {
		
		String output = "";
		
		OutputHostNode tempAssociationHostNode = node.getAssociation();
		OutputParasiteNode parent = node.getParent();
			
		if(parent != null) {

			ReconstructionChildMapping mapping = node.getMapping();
			OutputHostNode parentAssociationHostNode = parent.getAssociation();

			if(mapping.isHostswitch()) {

				while(tempAssociationHostNode.getNumber() >= node.getLandingNode().getNumber()) {

					output += node.getLabel() + "\t" + tempAssociationHostNode.getLabel() + "\n";

					tempAssociationHostNode = tempAssociationHostNode.getParent();
					if(tempAssociationHostNode == null)
						throw new RuntimeException();
				}
				tempAssociationHostNode = node.getTakeofNode();

				if(tempAssociationHostNode.getNumber() == parentAssociationHostNode.getNumber()) {
						
					for(OutputParasiteNode child : node.getChildren())
						output += computeAssociationListsForParasite(child);
					return output;
				}
			}

			while(tempAssociationHostNode != null && tempAssociationHostNode.getNumber() > parentAssociationHostNode.getNumber()) {

				output += node.getLabel() + "\t" + tempAssociationHostNode.getLabel() + "\n";

				tempAssociationHostNode = tempAssociationHostNode.getParent();
				if(tempAssociationHostNode == null) 
					throw new RuntimeException();
			}

			if(!parent.isCospeciation(true)) {

				output += node.getLabel() + "\t" + tempAssociationHostNode.getLabel() + "\n";
			}
		
			
		} else {

			output += node.getLabel() + "\t" + tempAssociationHostNode.getLabel() + "\n";
		}

		for(OutputParasiteNode child : node.getChildren()) {

			output += computeAssociationListsForParasite(child);
		}

		return output;
	}

	
	private String computeSpeciationAssociationListsForParasite(OutputParasiteNode node) {
		
		String output = "";
		
		output += node.getLabel() + "\t" + node.getAssociation().getLabel() + "\n";
		
		for(OutputParasiteNode child : node.getChildren()) {

			output += computeSpeciationAssociationListsForParasite(child);
		}

		return output;		
	}
	
	/**
	 * Preorder walk writing one line per parasite node: its label, its host's label, then " C", "
	 * D" and " H" for each direct event kind counted above zero. After " H", each child whose host
	 * is neither the node's host nor a child of it by NodeUtils.isChild is appended, e.g. "p4\th2
	 * H(p7:h9)".
	 */
	private String computeSpeciationAssociationListsForParasiteExt(OutputParasiteNode node) {
		
		String output = "";
		
		output += node.getLabel() + "\t" + node.getAssociation().getLabel();
		
		if(node.getDirectEvents().getCospeciations() > 0)
			output += " C";
		if(node.getDirectEvents().getDuplications() > 0)
			output += " D";
		if(node.getDirectEvents().getHostswitches() > 0) {
			output += " H";
			
			for(OutputParasiteNode child : node.getChildren()) {
				OutputHostNode childHost = child.getAssociation();
			
				if(!childHost.equals(node.getAssociation()) && !NodeUtils.isChild(childHost, node.getAssociation())) {
					output += "(" + child.getLabel() + ":" + childHost.getLabel() +")";
				}
			}
		}
		
		output += "\n";
		
		for(OutputParasiteNode child : node.getChildren()) {

			output += computeSpeciationAssociationListsForParasiteExt(child);
		}

		return output;		
	}
	
	/**
	 * Adds one to the [host number][parasite number] cell for each node in this subtree that has a
	 * direct cospeciation; counts build up in the caller's matrix, which is never reset here.
	 */
	private String computeCospeciationAssociationListsForParasite(OutputParasiteNode node, int[][] cospeciations) {

		String output = "";

		if(node.getDirectEvents().getCospeciations() > 0)
			cospeciations[node.getAssociation().getNumber()][node.getNumber()]++;

		for(OutputParasiteNode child : node.getChildren()) {

			computeCospeciationAssociationListsForParasite(child, cospeciations);
		}

		return output;
	}
	
}
