/*
 * Runs the reconstruction command line on a small Nexus cophylogeny written to a temporary file
 * and checks the text written to the output file. It covers the full report by default, the
 * one-line-per-solution form under -a and -b with automatic costs, and the usage text when no
 * input file is given. run puts the input and output paths first and the extra options after them.
 */
package com.beldavia.cptk.corepa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReconstructionTest {

	/**
	 * Five host leaves and four parasite leaves, each parasite leaf tied to one host; the options
	 * block sets 20 random cycles and seed 3.
	 */
	static final String NEXUS = """
			#NEXUS
			BEGIN TREES;
				TREE HOST = ((HostA,HostB)Hab,(HostC,(HostD,HostE)Hde)Hcde)Hroot;
				TREE PARASITE = ((ParaA,ParaB)Pab,(ParaC,ParaD)Pcd)Proot;
			ENDBLOCK;
			BEGIN COPHYLOGENY;
				PHI
					ParaA	HostA,
					ParaB	HostB,
					ParaC	HostE,
					ParaD	HostD
					;
				OPTIONS
					RANDOMCYCLES	20,
					RANDOMSEED	3
					;
			ENDBLOCK;
			""";

	@TempDir
	Path dir;

	private String run(String nexus, String... options) throws Exception {
		Path file = dir.resolve("test.nex");
		Files.writeString(file, nexus);
		Path out = dir.resolve("out.txt");
		String[] args = new String[options.length + 4];
		// Input and output paths always fill the first four slots; the given options follow in
		// order.
		System.arraycopy(new String[] { "-i", file.toString(), "-o", out.toString() }, 0, args, 0, 4);
		System.arraycopy(options, 0, args, 4, options.length);
		Reconstruction.main(args);
		return Files.readString(out);
	}

	@Test
	void writesTheFullReconstruction() throws Exception {
		String text = run(NEXUS);

		// The report starts with the cost vector 0, 1, 2, 3 before the total costs, and maps the
		// parasite root to the host root.
		assertTrue(text.startsWith("COSTS\n0\t1\t2\t3\nTOTALCOSTS\n"), text);
		assertTrue(text.contains("RECONSTRUCTION\nProot\tHroot\n"), text);
		assertTrue(text.contains("EVENTASSOCIATIONSPERHOST\n") && text.contains("EVENTASSOCIATIONSPERPARASITE\n"), text);
	}

	@Test
	void writesOneBriefLinePerBestSolutionWithAutomaticCosts() throws Exception {
		// The replace must match the tab inside the text block exactly; if that text changes, the
		// Nexus stays as it was without any error and automatic costs are never set.
		String text = run(NEXUS.replace("RANDOMSEED\t3", "RANDOMSEED\t3,\n\t\tAUTOMATICCOSTS\t1"), "-a", "-b");

		String[] lines = text.split("\n");
		assertTrue(lines.length > 1, text);
		for (String line : lines) {
			assertEquals(20, line.split("\t").length, line);
		}
	}

	@Test
	void printsHelpWithoutAnInputFile() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped so the usage text can be read, and restored in finally so a
		// failure does not leave later output going into the buffer.
		System.setOut(new PrintStream(buffer, true));
		try {
			Reconstruction.main(new String[] { "-b" });
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().startsWith("usage: java -jar corepa-cli.jar -i inputfile -o outputfile"));
	}

}
