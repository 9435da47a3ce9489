/*
 * Command-line tool that reads a Nexus cophylogeny file, optionally reconstructs the genuine data
 * set, and then runs a number of randomization cycles. In each cycle TreeGenerator builds a random
 * cophylogeny from the input, which is reconstructed with the input's costs and options. Options
 * are parsed with Commons CLI and validated before the input file is read. Results are written by
 * ReconstructionHelper as tab-separated rows under a header, or as full reconstruction info with
 * -f. Output goes to standard output, or to the -o file, with the genuine run written to the same
 * name plus ".org".
 */
package com.beldavia.cptk.corepa;

import com.beldavia.cptk.common.dao.ReconstructionCosts;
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

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.io.FileUtils;

public class Statistics {

    public static void main(String[] args) {

        Options options = new Options();

        Option inputOption = new Option("i", "input", true, "filename of the .nex input file");
        // A missing -i makes the parser throw ParseException, which leads to the help text instead
        // of a run.
        inputOption.setRequired(true);
        options.addOption(inputOption);

        options.addOption("o", "output", true, "filename of output file");
        options.addOption("n", "nexus", false, "save the generated nexus files");
        options.addOption("g", "genuine", false, "compute solution for original data set");
        options.addOption("c", "cycles", true, "number of randomization cycles [default=100]");
        options.addOption("r", "random", true, "0=randomize both trees, 1=randomize host tree, 2=randomize parasite tree, 3=keep both trees [default=3]");
        options.addOption("m", "model", true, "MARKOV, ALDOUS, PDA, or AGE [default=AGE]");
        options.addOption("a", "all", false, "print all best solutions (when using automatic costs)");
        options.addOption("f", "full", false, "print full reconstruction info");
        options.addOption("s", "switch", false, "force at least one host switch");
        options.addOption("t", "threshold", true, "print all solutions with q-value better than threshold (when using automatic costs)");
        options.addOption("x", "max-copeciation", false, "ignore cost setting from .nex file and maximize for cospeciations events instead");
        options.addOption("h", "help", false, "print this message");

        // cmd stays null only when parsing failed, and showHelp is then true, so the check below
        // short-circuits before cmd.hasOption is reached.
        CommandLine cmd = null;
        boolean showHelp = false;
        try {
            cmd = new PosixParser().parse(options, args);
        } catch (ParseException e1) {
            System.out.println(e1.getMessage());
            showHelp = true;
        }

        if (showHelp || cmd.hasOption('h')) {
            HelpFormatter formatter = new HelpFormatter();
            formatter.printHelp("java -jar corepa-rnd.jar -i inputfile -o outputfile", options);
            return;
        }

        try {
            int cycles = 100;
            if (cmd.hasOption('c')) {
                // A non-numeric value throws NumberFormatException, which is caught at the end of
                // main, so nothing is computed. A zero or negative count skips both the header and
                // the loop.
                cycles = Integer.parseInt(cmd.getOptionValue('c'));
            }

            int tree = 3;
            if (cmd.hasOption('r')) {
                tree = Integer.parseInt(cmd.getOptionValue('r'));
                // Values outside 0 to 3 stop the program before the input file is opened.
                if (tree < 0 || tree > 3) {
                    System.out.println("The \"-r\" option requres a value between 0 and 3.");
                    return;
                }
            }

            String model = "AGE";
            if (cmd.hasOption('m')) {
                // The value is upper-cased first, so "age" or "Pda" are accepted as well.
                model = cmd.getOptionValue('m').toUpperCase();
                if (model == null || (!model.equals("MARKOV") && !model.equals("ALDOUS") && !model.equals("PDA") && !model.equals("AGE"))) {
                    System.out.println("The \"-m\" option requres one of the values MARKOV, ALDOUS, PDA, or AGE");
                    return;
                }
            }

            // Without -t, writeOutput receives positive infinity as the threshold.
            double threshold = Double.POSITIVE_INFINITY;
            if (cmd.hasOption('t')) {
                threshold = Double.parseDouble(cmd.getOptionValue('t'));
            }

            String filename = cmd.getOptionValue("i");
            NexusDeserializer nd = new NexusDeserializer();
            InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);

            if (cmd.hasOption('x')) {
                // Automatic costs are switched off and the file's costs are replaced by a fixed
                // vector. This must happen before the reconstruction below is built, because costs
                // and options are read there and reused for every random cycle.
                cophylogeny.getOptions().put("AUTOMATICCOSTS", "0");
                double[] costs = new double[]{-1000, 0, 0, 0.0001};
                cophylogeny.setCosts(new ReconstructionCosts(costs));
            }

            // Built even without -g, but only computed in the genuine branch; the loop replaces it
            // with a new instance for each cycle.
            ReconstructionCophylogeny reconstructionCophylogeny = new ReconstructionCophylogeny(cophylogeny,
                    cophylogeny.getCosts(), cophylogeny.getOptions());

            if (cmd.hasOption("g")) {

                // Writes to standard output unless -o names a file.
                OutputStreamWriter oswOrg = new OutputStreamWriter(System.out);

                String outfile = cmd.getOptionValue("o");
                if (outfile != null) {
                    // The ".org" suffix keeps the genuine result apart from the randomized
                    // results, which go to the plain -o name.
                    oswOrg = new OutputStreamWriter(FileUtils.openOutputStream(new File(outfile + ".org")));
                }

                // The header is written only in tabular mode, matching the last argument given to
                // writeOutput.
                if (!cmd.hasOption("f")) {
                    oswOrg.write(
                            "Quality\tTotalCost\tTotalEvents\t"
                                    + "CoCost\tCoEvents\tCoProb\tCoFreq\t"
                                    + "SoCost\tSoEvents\tSoProb\tSoFreq\t"
                                    + "DuCost\tDuEvents\tDuProb\tDuFreq\t"
                                    + "HsCost\tHsEvents\tHsProb\tHsFreq\t"
                                    + "RootMapping"
                                    + "\n");
                }

                reconstructionCophylogeny.compute(null);

                ReconstructionHelper rh = new ReconstructionHelper(reconstructionCophylogeny);
                rh.writeOutput(oswOrg, cmd.hasOption('a'), cmd.hasOption('s'), threshold, !cmd.hasOption("f"));
                oswOrg.flush();
                // standard output stays open for the randomized results below
                if (outfile != null) {
                    oswOrg.close();
                }
            }

            // Created even when cycles is zero so the close at the end always has a writer.
            // Without -o, that close also closes standard output.
            OutputStreamWriter osw = new OutputStreamWriter(System.out);
            if (cycles > 0) {

                String outfile = cmd.getOptionValue("o");
                if (outfile != null) {
                    // The file is opened through FileUtils, which creates missing parent
                    // directories and overwrites an existing file.
                    osw = new OutputStreamWriter(FileUtils.openOutputStream(new File(outfile)));
                }
                if (!cmd.hasOption("f")) {
                    osw.write(
                            "Quality\tTotalCost\tTotalEvents\t"
                                    + "CoCost\tCoEvents\tCoProb\tCoFreq\t"
                                    + "SoCost\tSoEvents\tSoProb\tSoFreq\t"
                                    + "DuCost\tDuEvents\tDuProb\tDuFreq\t"
                                    + "HsCost\tHsEvents\tHsProb\tHsFreq\t"
                                    + "RootMapping"
                                    + "\n");
                }

            }

            for (int i = 0; i < cycles; i++) {

                // Each cycle gets a fresh, unseeded Random, so runs are not reproducible. The
                // generated name is the input name plus the cycle index, for example "data.nex3"
                // for cycle 3.
                InputCophylogeny cp = new TreeGenerator(new Random()).getRandomInputCophylogeny(filename + i, cophylogeny, model, tree);

                if (cmd.hasOption("n")) {

                    try {
                        // For input "data.nex" and cycle 3 this writes "data.nex3.nex".
                        // Serialization or I/O errors are only logged, so the cycle continues and
                        // is still reconstructed.
                        OutputStreamWriter ow = new OutputStreamWriter(FileUtils.openOutputStream(new File(filename + i + ".nex")));
                        NexusSerializer ns = new NexusSerializer();
                        ow.write(ns.serialize(cp, false));
                        ow.flush();
                        ow.close();
                    } catch (SerializeException e) {
                        CophylogenyLogger.logError(e);
                    } catch (IOException e) {
                        CophylogenyLogger.logError(e);
                    }
                }

                // Uses the costs and options of the input, so an -x override also applies to the
                // random data sets.
                reconstructionCophylogeny = new ReconstructionCophylogeny(cp, cophylogeny.getCosts(), cophylogeny.getOptions());
                if (cmd.hasOption("f")) {
                    // In full mode each cycle's output is preceded by a marker line and the cycle
                    // index, because no tabular rows separate them.
                    osw.write("RANDOM CYCLE\n" + i + "\n");
                }
                reconstructionCophylogeny.compute(null);

                ReconstructionHelper rh = new ReconstructionHelper(reconstructionCophylogeny);
                rh.writeOutput(osw, cmd.hasOption('a'), cmd.hasOption('s'), threshold, !cmd.hasOption("f"));
                // Flushing after every cycle makes finished cycles visible in the output while
                // later ones are still running.
                osw.flush();
            }

            osw.close();

        } catch (NumberFormatException e) {
            // Reached when -c, -r or -t carries a value that is not a number.
            e.printStackTrace();
        } catch (Exception e) {
            // Covers failures such as an unreadable input file, deserialization errors or write
            // errors, which end the run after printing the stack trace.
            e.printStackTrace();
        }

    }

}
