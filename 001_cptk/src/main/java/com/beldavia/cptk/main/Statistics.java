package com.beldavia.cptk.main;

import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.format.nexus.NexusSerializer;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;
import com.beldavia.cptk.statistics.TreeGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public class Statistics {
	
	public static void main(String[] args) {
		
		// With no arguments, or a help flag as the first argument, only the syntax is printed.
		if(args.length == 0 || args[0].equalsIgnoreCase("-h") || args[0].equalsIgnoreCase("-help")) {
			printHelp();
			return;
		}
		
		try {
			
			// get filename (first argument)
			String filename = args[0];
			
			// set default parameter
			int tree = 3; // original trees with random leaf associations
			String model = "AGE"; // use age model
								
			int cycles = 100;
			
			boolean original = false;
			
			// get parameter
			for(int i = 1; i < args.length; i++) {
				
				// parameter -r[0|1|2|3]
				if(args[i].startsWith("-r") || args[i].startsWith("-R"))
					tree = Integer.parseInt(args[i].substring(2));
				
				// parameter -m[0|1|2|3]
				if(args[i].startsWith("-m") || args[i].startsWith("-M")) {
					// The digit after the flag picks the tree model, and any value other than 0 to
					// 3 falls back to AGE. Options match by prefix, so "-c50" sets 50 cycles; a
					// non-numeric suffix throws NumberFormatException, which the outer catch only
					// prints, and the -r value is passed on unchecked.
					int arg = Integer.parseInt(args[i].substring(2));
					switch (arg) {
						case 0: model = "MARKOV"; break;
						case 1: model = "ALDOUS"; break;
						case 2: model = "PDA"; break;
						case 3: model = "AGE"; break;
						default: model = "AGE"; break;
					}
				}
				
				// parameter -cX
				if(args[i].startsWith("-c") || args[i].startsWith("-C"))
					cycles = Integer.parseInt(args[i].substring(2));
				
				// parameter -o
				if(args[i].startsWith("-o") || args[i].startsWith("-O"))
					original = true;
			}

			NexusDeserializer nd = new NexusDeserializer();
			InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);

			// Built from the file's own costs and options; every random cycle below reuses these
			// same costs and options, so each cycle is scored like the original.
			ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny, cophylogeny.getCosts(), cophylogeny.getOptions());

			if(original) {
				
				OutputStreamWriter osw = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".log")));
				osw.write("Counter\tQuality\tTotalCost\tTotalEvents\tCoCost\tCoEvents\tCoProb\tCoFreq\tSoCost\tSoEvents\tSoProb\tSoFreq\tDuCost\tDuEvents\tDuProb\tDuFreq\tHsCost\tHsEvents\tHsProb\tHsFreq\tRootMapping\n");
				
				reconstructionCophylogeny.compute(osw);
				
				osw.flush();
				osw.close();
			}
			
			OutputStreamWriter osw = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+".rnd.log")));
			osw.write("RandomCycle\tCounter\tQuality\tTotalCost\tTotalEvents\tCoCost\tCoEvents\tCoProb\tCoFreq\tSoCost\tSoEvents\tSoProb\tSoFreq\tDuCost\tDuEvents\tDuProb\tDuFreq\tHsCost\tHsEvents\tHsProb\tHsFreq\tRootMapping\n");
						
			for(int i = 0; i < cycles; i++) {

				// A fresh unseeded Random per cycle, so runs cannot be repeated; model and tree
				// select how the copy differs from the input, as listed in printHelp.
				InputCophylogeny cp = new TreeGenerator(new Random()).getRandomInputCophylogeny(filename+i, cophylogeny, model, tree);
				try {
					OutputStreamWriter ow = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename+i+".nex")));
					NexusSerializer ns = new NexusSerializer();
					
					ow.write(ns.serialize(cp, false));
					ow.flush();
					ow.close();
				} catch (SerializeException e) {
					CophylogenyLogger.logError(e);
				} catch (IOException e) {
					CophylogenyLogger.logError(e);
				}
				
				reconstructionCophylogeny = new ReconstructionCophylogeny(cp, cophylogeny.getCosts(), cophylogeny.getOptions());
				
				// The cycle index and a tab come first, filling the RandomCycle column that the
				// .log header lacks.
				osw.write(i + "\t");
				reconstructionCophylogeny.compute(osw);
				osw.flush();
			}
			osw.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void printHelp() {
		System.out.println("\nSyntax:\n" + 
				"java -cp .:./* com.beldavia.cptk.main.Reconstruction [filename.nex]\n" +
				"or\n" +
				"java -cp .:./* com.beldavia.cptk.main.Statistics [filename.nex] [options]\n" +
				"\nOptions:\n" +			
				"-rX     \tSpecify the randomisation method.\n" + 
				"        \tX=0: compute random host and parasite tree and use original leaf associations\n" + 
				"        \tX=1: compute random host tree and use original leaf associations\n" + 
				"        \tX=2: compute random parasite tree and use original leaf associations\n" +
				"        \tX=3: use original tree and compute random leaf associations [default]\n" +
				"-mX     \tSpecify the tree model.\n" + 
				"        \tX=0: Markov model (beta = 0)\n" +
				"        \tX=1: Aldous model (beta = -1)\n" + 
				"        \tX=2: PDA model (beta = -1.5)\n" + 
				"        \tX=3: Age model [default]\n" + 
				"-cX     \tSpecify the number of random cycles.\n" + 
				"        \tX: a numeric value specifying the number of random cycles [default=100]\n" +
				"-o      \tCompute the reconstruction for the original data as well.\n" +
				"\n" +
				"\n" +
				"For the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}

	
}
