package com.beldavia.cptk.main;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ViroBonnReconstruction {
	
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
			
			 ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny);
			 
			 long time = System.currentTimeMillis();
			 
			 // compute with automatic cost assignment
			 reconstructionCophylogeny.compute(null);
			 
			 time = System.currentTimeMillis() - time;
			 
			 OutputCophylogeny outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
			 ReconstructionHelper rh = new ReconstructionHelper(outputCophylogeny);

			 OutputStreamWriter oswPaReco = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".vb.reco")));
			 OutputStreamWriter oswPaCosp = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".vb.cosp")));
			 
			 Iterator<ReconstructionSolution> iter = reconstructionCophylogeny.getBestSolutions().values().iterator();
			 
			 // Sorted by quality, so solutions are processed in ascending quality order. Solutions
			 // with equal quality are all kept.
			 List<ReconstructionSolution> solutions = new ArrayList<ReconstructionSolution>();
			 
			while(iter.hasNext()){
				ReconstructionSolution solution = iter.next();
				solutions.add(solution);
			}
			// Collections.sort is stable, so solutions of equal quality keep the order the values
			// iterator gave them.
			Collections.sort(solutions, new Comparator<ReconstructionSolution>() {
				public int compare(final ReconstructionSolution s1, final ReconstructionSolution s2) {
					return Double.compare(s1.getQuality().doubleValue(), s2.getQuality().doubleValue());
				}
			});
			
			iter = solutions.iterator();
			
			while(iter.hasNext()) {
				 ReconstructionSolution solution = iter.next();
				 ReconstructionCosts costs = solution.getCosts();
				 // After this solution's costs are applied, AUTOMATICCOSTS is set to "0" before
				 // the recompute, so that run starts from these costs with the option switched
				 // off.
				 reconstructionCophylogeny.applyCosts(costs);
				 reconstructionCophylogeny.getOptions().put("AUTOMATICCOSTS", "0");
				 reconstructionCophylogeny.compute(null);
				 outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
				 rh = new ReconstructionHelper(outputCophylogeny);
				 // A new OutputCophylogeny and helper per solution; the helper loops over every
				 // reconstruction of this recompute and appends it to the two shared files.
				 rh.computeAssociationLists(oswPaReco, oswPaCosp);
			}
			
			// Closed once, after every solution has been written.
			oswPaReco.close();
			oswPaCosp.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public static void printHelp() {
		System.out.println("\nSyntax:\n" + 
				"java -cp .:./* com.beldavia.cptk.main.Reconstruction [filename.nex]\n" +
				"\n" +
				"For the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}

}
