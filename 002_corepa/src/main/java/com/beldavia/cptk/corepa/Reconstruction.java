/*
 * Command-line entry point that reads a NEXUS cophylogeny, computes a reconstruction and writes
 * text results. Options are parsed with Commons CLI, and the input file is deserialized into an
 * InputCophylogeny. That is wrapped in a ReconstructionCophylogeny and computed once, then handed
 * to ReconstructionHelper. The -a, -s, -t and -b flags pass straight into writeOutput, which
 * writes to standard output or to the -o file.
 */
package com.beldavia.cptk.corepa;

import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.reconstruction.dao.ReconstructionCophylogeny;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.io.FileUtils;

public class Reconstruction {
	
	public static void main(final String[] args) {
		final Options options = new Options();

		Option inputOption = new Option("i", "input", true,
				"filename of the .nex input file");
		// Because -i is required, parsing without it throws ParseException, which switches to
		// printing help.
		inputOption.setRequired(true);
		options.addOption(inputOption);
		options.addOption("o", "output", true, "filename of output file");
		options.addOption("a", "all", false,
				"print all best solutions (when using automatic costs)");
		options.addOption("b", "brief", false, "print brief information");
		options.addOption("s", "switch", false, "force at least one host switch");
		options.addOption("t", "threshold", true,
				"print all solutions with q-value better than threshold (when using automatic costs)");
		options.addOption("h", "help", false, "print this message");

		CommandLine cmd = null;
		boolean showHelp = false;
		try {
			final CommandLineParser parser = new PosixParser();
			cmd = parser.parse(options, args);
		} catch (final ParseException e1) {
			showHelp = true;
		}
    
		// showHelp must be tested first: after a failed parse cmd is still null, and the
		// short-circuit keeps hasOption from being called on it.
		if (showHelp || cmd.hasOption('h')) {
			final HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp(
					"java -jar corepa-cli.jar -i inputfile -o outputfile",
					options);

		} else {
			try {
				final String filename = cmd.getOptionValue("i");
        
            	NexusDeserializer nd = new NexusDeserializer();
            	InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);
            	
            	ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny);
            	
            	long time = System.currentTimeMillis();		
            	reconstructionCophylogeny.compute(null);
            	time = System.currentTimeMillis()-time;
            	
	            ReconstructionHelper rh = new ReconstructionHelper(reconstructionCophylogeny);
	            // Defaults to standard output and is replaced only when -o is given;
	            // FileUtils.openOutputStream also creates missing parent directories.
	            OutputStreamWriter osw = new OutputStreamWriter(System.out);
	            
	            final String outfile = cmd.getOptionValue("o");
	            if (outfile != null){
	    			osw = new OutputStreamWriter(FileUtils.openOutputStream(new File(outfile)));
	            }
	            // An infinite threshold means "no threshold". Without -a, writeOutput then takes
	            // its best-solution branch. Any finite value such as -t 0.5 selects the
	            // sorted-solutions branch instead.
	            double threshold = Double.POSITIVE_INFINITY;
	        	final String thresholdString = cmd.getOptionValue('t');
	        	if (thresholdString != null){
					// A non-numeric -t value throws NumberFormatException here, before writeOutput
					// runs. It is caught below and only its stack trace is printed.
					threshold = Double.parseDouble(thresholdString);
	        	}
	           
	            rh.writeOutput(osw, cmd.hasOption('a'), cmd.hasOption('s'), threshold, cmd.hasOption('b'));
	            osw.close();
	            
				
			} catch (final NumberFormatException e) {

				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void printHelp(){
		System.out.println("\nSyntax:\n"+
				"java -cp .:./* com.beldavia.cptk.main.Reconstruction [filename.nex] [0|1|2|all]\n\n"+
				"For the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}

}
