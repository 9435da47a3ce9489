/*
 * Loads the Nexus cophylogeny named on the command line, sets every cost to zero, computes all
 * reconstructions and prints the ratings BootstrappingHelper gives to how their events spread over
 * host nodes. Costs and options are written into the InputCophylogeny before the
 * ReconstructionCophylogeny is built from it. The helper then steps through the reconstructions
 * via the OutputCophylogeny wrapper.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.output.dao.OutputCophylogeny;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import java.io.FileInputStream;
import java.util.Map;

/*
 * Computes the event frequencies of all reconstructions with zero costs and prints them.
 */
public class Bootstrapping {
	
	public static void main(String args[]) {
		if ((args.length == 0)||(args[0].equalsIgnoreCase("-h"))||(args[0].equalsIgnoreCase("-help"))) {
			printHelp();
			return;
		}
		try {
			String filename = args[0];
			
			NexusDeserializer nd = new NexusDeserializer();
			InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);
			// Four zero costs, with AUTOMATICCOSTS and DUPLICATION set to "0" before the
			// reconstruction object is built and computed.
			double[] zeroCosts = {0,0,0,0};
			cophylogeny.setCosts(new ReconstructionCosts(zeroCosts));
			cophylogeny.getOptions().put("AUTOMATICCOSTS", "0");
			cophylogeny.getOptions().put("DUPLICATION", "0");
			ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny);
			reconstructionCophylogeny.compute(null);
			// OutputCophylogeny may be used to navigate through the reconstructions
			OutputCophylogeny outputCophylogeny = new OutputCophylogeny(reconstructionCophylogeny);
			
			BootstrappingHelper bs = new BootstrappingHelper(outputCophylogeny);
			
			// The map is a TreeMap keyed by rating, so lines come out from lowest to highest
			// rating as "rating reconstructionIndex". Count is raised before the check, so at most
			// 101 lines are printed.
			Map<Double, Long> values = bs.computeEventsFrequencies();
			int count = 0;
			for (Map.Entry<Double, Long> entry : values.entrySet()) {
				System.out.println(entry.getKey() + " " + entry.getValue());
				count++;
				if (count > 100) break;
			}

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
