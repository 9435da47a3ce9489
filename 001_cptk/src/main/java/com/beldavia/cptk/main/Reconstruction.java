/*
 * Computes reconstructions of one Nexus file in up to three settings chosen by the second argument
 * and writes each result to its own file next to the input. Mode 0 uses stdCosts and mode 1
 * stdCosts2, both with AUTOMATICCOSTS "0"; mode 2 starts from stdCosts with AUTOMATICCOSTS "1",
 * AUTOMATICMETHOD "2" and RANDOMCYCLES "1000"; "all" runs the three in that order. Each run builds
 * its own options, reconstruction, output and helper, sharing only the cophylogeny read once.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/*
 * Example for how to use helper classes.
 * ReconstructionHelper can be used to automatically compute association lists
 * representing the optimal reconstructions.
 */
public class Reconstruction {
	
	public static void main(String args[]) {
		// The two cost vectors differ only in their first entry.
		double[] stdCosts = {-2,1,2,3};
		double[] stdCosts2 = {0,1,2,3};

		// With only a file name given this test passes, and reading args[1] below throws into the
		// catch.
		if ((args.length == 0)||(args[0].equalsIgnoreCase("-h"))||(args[0].equalsIgnoreCase("-help"))) {
			printHelp();
			return;
		}
		try {
			String filename = args[0];
			NexusDeserializer nd = new NexusDeserializer();
			InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);
			// Non-leaf associations are removed once, before any mode runs.
			cophylogeny.deleteNoneLeafAssociations(cophylogeny.getParasiteRoot());
			// Separate ifs rather than else-if, so "all" enters each block; any other value writes
			// nothing.
			if (args[1].equals("0") || args[1].equals("all")) {
				ReconstructionCosts costs = new ReconstructionCosts(stdCosts);
				// A fresh standard option map per mode keeps option changes from leaking into the
				// next run.
				Map<String, String> options = InputCophylogeny.createStandardOptions();
				options.put("AUTOMATICCOSTS", "0");
				ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny, costs, options);
				// Only compute() is timed; reading the file and writing the lists are not.
				long time = System.currentTimeMillis();
				reconstructionCophylogeny.compute(null);
				time = System.currentTimeMillis() - time;
				OutputCophylogeny outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
				ReconstructionHelper rh = new ReconstructionHelper(outputCophylogeny);
				// Each file starts with the duration lines, followed by the association lists.
				OutputStreamWriter oswStdReco = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".std1.reco")));
				oswStdReco.write("Duration in milliseconds:\n" + time + "\n");
				rh.computeAssociationLists(oswStdReco);
				oswStdReco.close();
			}
			if (args[1].equals("1") || args[1].equals("all")) {
				ReconstructionCosts costs = new ReconstructionCosts(stdCosts2);
				Map<String, String> options = InputCophylogeny.createStandardOptions();
				options.put("AUTOMATICCOSTS", "0");
				ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny, costs, options);
				long time = System.currentTimeMillis();
				reconstructionCophylogeny.compute(null);
				time = System.currentTimeMillis() - time;
				OutputCophylogeny outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
				ReconstructionHelper rh = new ReconstructionHelper(outputCophylogeny);
				OutputStreamWriter oswStdReco = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".std2.reco")));
				oswStdReco.write("Duration in milliseconds:\n" + time + "\n");
				rh.computeAssociationLists(oswStdReco);
				oswStdReco.close();
			}
			if (args[1].equals("2") || args[1].equals("all")) {
				ReconstructionCosts costs = new ReconstructionCosts(stdCosts);
				Map<String, String> options = InputCophylogeny.createStandardOptions();
				options.put("AUTOMATICCOSTS", "1");
				options.put("AUTOMATICMETHOD", "2");
				options.put("RANDOMCYCLES", "1000");
				ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny, costs, options);
				long time = System.currentTimeMillis();
				reconstructionCophylogeny.compute(null);
				time = System.currentTimeMillis() - time;
				OutputCophylogeny outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
				ReconstructionHelper rh = new ReconstructionHelper(outputCophylogeny);
				OutputStreamWriter oswPaReco = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".pa.reco")));
				oswPaReco.write("Duration in milliseconds:\n" + time + "\n");
				rh.computeAssociationLists(oswPaReco);
				oswPaReco.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	


	/**
	 * Prints a help if there's no additional parameter
	 */
	public static void printHelp() {
		System.out.println("\nSyntax:\njava -cp .:./* com.beldavia.cptk.main.Reconstruction [filename.nex] [0|1|2|all]\n\nFor the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}
}
