/*
 * Runs the statistics command line on a Nexus file of four host and three parasite leaves in a
 * temporary directory, capturing standard output while main runs. One run with three cycles must
 * write a header and results to the output file and to its .org companion, and also write a
 * derived Nexus file. Without -o the results must reach standard output. Out-of-range options must
 * be refused before any file is written.
 */
package com.beldavia.cptk.corepa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatisticsTest {

	static final String NEXUS = """
			#NEXUS
			BEGIN TREES;
				TREE HOST = ((HostA,HostB)Hab,(HostC,HostD)Hcd)Hroot;
				TREE PARASITE = ((ParaA,ParaB)Pab,ParaC)Proot;
			ENDBLOCK;
			BEGIN COPHYLOGENY;
				PHI
					ParaA	HostA,
					ParaB	HostB,
					ParaC	HostD
					;
			ENDBLOCK;
			""";

	@TempDir
	Path dir;

	/**
	 * Only the input path is fixed at the front; an output path, if any, comes with the options,
	 * and System.out is restored in finally even when main throws.
	 */
	private String run(String... options) throws Exception {
		Path file = dir.resolve("test.nex");
		Files.writeString(file, NEXUS);
		String[] args = new String[options.length + 2];
		System.arraycopy(new String[] { "-i", file.toString() }, 0, args, 0, 2);
		System.arraycopy(options, 0, args, 2, options.length);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Statistics.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void writesTheGenuineAndOneLinePerRandomCycle() throws Exception {
		String out = dir.resolve("out.txt").toString();

		run("-o", out, "-g", "-n", "-c", "3", "-r", "0", "-m", "pda");

		String[] lines = Files.readString(Path.of(out)).split("\n");
		// A header and three more lines, as many as the -c value.
		assertEquals(4, lines.length);
		assertTrue(lines[0].startsWith("Quality\tTotalCost\t"));
		// The .org companion holds two lines, and a Nexus file named after the input gains the
		// suffix 2.nex beside it.
		assertEquals(2, Files.readString(Path.of(out + ".org")).split("\n").length);
		assertTrue(Files.exists(dir.resolve("test.nex2.nex")));

		// without -o the genuine and the randomized results both go to standard output
		String text = run("-g", "-n", "-c", "3", "-r", "0", "-m", "pda");
		// Splitting on the header gives three parts only when the header appears twice, once for
		// each set of results.
		assertEquals(3, text.split("Quality\tTotalCost").length, text);
	}

	@Test
	void refusesAnUnknownRandomisationOrModel() throws Exception {
		String out = dir.resolve("out.txt").toString();

		// The messages are matched word for word, so any change to their wording breaks these
		// assertions.
		assertTrue(run("-o", out, "-r", "4").contains("The \"-r\" option requres a value between 0 and 3."));
		assertTrue(run("-o", out, "-m", "YULE").contains("The \"-m\" option requres one of the values MARKOV, ALDOUS, PDA, or AGE"));
		// Each test gets a fresh temporary directory, so the missing file shows that neither
		// refused run wrote output.
		assertFalse(Files.exists(Path.of(out)));
	}

}
