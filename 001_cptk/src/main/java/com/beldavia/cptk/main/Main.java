/*
 * Reads the Nexus file given as first argument, computes its reconstructions with whatever costs
 * and options the deserialized cophylogeny carries, and writes the association lists of the
 * optimal reconstructions to standard output through ReconstructionHelper. Unlike Bootstrapping
 * and Reconstruction, nothing is changed before ReconstructionCophylogeny is built.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.EventType;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionSolution;

import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

/*
 * Example for how to use helper classes.
 * ReconstructionHelper can be used to automatically compute association lists
 * representing the optimal reconstructions.
 */
public class Main {
	
	public static void main(String args[]) {
		// No argument, or -h or -help in any case, prints the usage text and returns without
		// reading a file.
		if ((args.length == 0)||(args[0].equalsIgnoreCase("-h"))||(args[0].equalsIgnoreCase("-help"))) {
			printHelp();
			return;
		}
		// Any exception from reading, computing or writing is caught here and printed, not
		// rethrown.
		try {
			String filename = args[0];
			
			NexusDeserializer nd = new NexusDeserializer();
			InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);
			
			ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny);
			reconstructionCophylogeny.compute(null);

			Map<EventType, ReconstructionSolution> bestReconstructions = reconstructionCophylogeny.getBestSolutions();
			bestReconstructions.values().iterator();
			OutputCophylogeny outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
			// prints the association lists to System.out
			ReconstructionHelper rh = new ReconstructionHelper(outputCophylogeny);
			// The writer wraps System.out, so the lists go to the console.
			OutputStreamWriter osw = new OutputStreamWriter(System.out);
			rh.computeAssociationLists(osw, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Prints a help if there's no additional parameter
	 */
	public static void printHelp() {
		System.out.println("\nSyntax:\njava -cp .:./* com.beldavia.cptk.main.Main [filename.nex]\n\nFor the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}
}
