/*
 * Runs the command-line programs that convert or summarize a NEXUS file, using a file written into
 * a JUnit temporary directory. ConversionNexToTxt writes its result beside the input with .org.txt
 * appended. ViroBonnLCATranslation prints to System.out, which is captured in a buffer.
 */
package com.beldavia.cptk.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReadingProgramsTest {

	static final String NEXUS = """
			#NEXUS
			BEGIN TREES;
				TREE HOST = ((HA,HB)Hab,HC)Hroot;
				TREE PARASITE = ((PA,PB)Pab,PC)Proot;
			ENDBLOCK;
			BEGIN COPHYLOGENY;
				PHI
					PA	HA,
					PB	HB,
					PC	HC,
					Pab	Hab
					;
			ENDBLOCK;
			""";

	@TempDir
	Path dir;

	/**
	 * Always writes test.nex in the temporary directory and returns its path, which each program
	 * takes as its only argument.
	 */
	private String write(String text) throws Exception {
		File file = dir.resolve("test.nex").toFile();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	@Test
	void conversionWritesTreesAndLeafDistribution() throws Exception {
		String filename = write(NEXUS);

		ConversionNexToTxt.main(new String[] { filename });

		// The converted trees drop inner labels, and RANGE entries are separated by carriage
		// returns. Pab's association with the inner host Hab is not among the expected RANGE
		// entries.
		String text = Files.readString(Path.of(filename + ".org.txt"), Charset.defaultCharset());
		assertTrue(text.contains("TREE * HOST= ((HA,HB),HC);"), text);
		assertTrue(text.contains("TREE * PARASITE= ((PA,PB),PC);"), text);
		assertTrue(text.contains("RANGE\r\t\tPA: HA,\r\t\tPB: HB,\r\t\tPC: HC\r\t\t;"), text);
	}

	@Test
	void conversionWithoutAssociationsKeepsRange() throws Exception {
		// The regex removes everything from BEGIN COPHYLOGENY on, and RANGE is still written,
		// empty.
		String filename = write(NEXUS.replaceAll("(?s)BEGIN COPHYLOGENY.*", ""));

		ConversionNexToTxt.main(new String[] { filename });

		assertTrue(Files.readString(Path.of(filename + ".org.txt")).contains("RANGE\r\t\t;"));
	}

	@Test
	void lcaTranslationPrintsInnerNodesWithOuterLeaves() throws Exception {
		String filename = write(NEXUS);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing buffer and restored in finally, even if the
		// program throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			ViroBonnLCATranslation.main(new String[] { filename });
		} finally {
			System.setOut(out);
		}

		// Each inner node is printed with the first and last leaf under it, e.g. Hroot as HA_HC
		// and Hab as HA_HB, with the host and parasite blocks separated by blank lines.
		assertEquals("Hroot\tHA_HC\nHab\tHA_HB\n\n\nProot\tPA_PC\nPab\tPA_PB\n\n", buffer.toString());
	}

}
