/*
 * Runs the reconstruction command-line programs on a small NEXUS file in a temporary directory and
 * checks what they print or write beside it. run captures System.out for one program call and
 * returns it as text. The file sets RANDOMCYCLES to 20 and RANDOMSEED to 3 in its OPTIONS block
 * for the programs that read them.
 */
package com.beldavia.cptk.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldavia.cptk.input.format.nexus.NexusDeserializer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReconstructionProgramsTest {

	/** ParaA on HostA and ParaC on HostC: a cospeciation at the root and two sortings. */
	static final String NEXUS = """
			#NEXUS
			BEGIN TREES;
				TREE HOST = ((HostA,HostB)Hab,(HostC,(HostD,HostE)Hde)Hcde)Hroot;
				TREE PARASITE = (ParaA,ParaC)Proot;
			ENDBLOCK;
			BEGIN COPHYLOGENY;
				PHI
					ParaA	HostA,
					ParaC	HostC
					;
				OPTIONS
					RANDOMCYCLES	20,
					RANDOMSEED	3
					;
			ENDBLOCK;
			""";

	@TempDir
	Path dir;

	private String write(String text) throws Exception {
		Path file = dir.resolve("test.nex");
		Files.writeString(file, text);
		return file.toString();
	}

	/**
	 * The previous stream is restored in finally, so a failing program still leaves System.out as
	 * it was for later tests. The buffer's PrintStream flushes automatically, so the text is
	 * complete when it is read.
	 */
	private static String run(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void mainPrintsTheOptimalReconstruction() throws Exception {
		String filename = write(NEXUS);

		String text = run(() -> Main.main(new String[] { filename }));

		// The events read 1, 2, 0, 0, the cospeciation and two sortings named above the file's
		// text. Proot's line ends with Hroot C, and each leaf maps to its own host.
		assertTrue(text.contains("EVENTS\n1\t2\t0\t0\n"), text);
		assertTrue(text.contains("RECONSTRUCTION\nProot\tHroot C\nParaA\tHostA\nParaC\tHostC\n"), text);
	}

	@Test
	void reconstructionWritesAFileForEachCostSetting() throws Exception {
		String filename = write(NEXUS);

		// The all argument makes one run write three files, .std1.reco, .std2.reco and .pa.reco.
		// Each starts with its duration and contains a reconstruction beginning at Proot.
		run(() -> Reconstruction.main(new String[] { filename, "all" }));

		for (String suffix : new String[] { ".std1.reco", ".std2.reco", ".pa.reco" }) {
			String text = Files.readString(Path.of(filename + suffix));
			assertTrue(text.startsWith("Duration in milliseconds:\n") && text.contains("RECONSTRUCTION\nProot\t"), suffix + ": " + text);
		}
	}

	@Test
	void bootstrappingRatesTheEventFrequencies() throws Exception {
		String filename = write(NEXUS);

		String text = run(() -> Bootstrapping.main(new String[] { filename }));

		assertTrue(text.contains("event frequencies computed for "), text);
	}

	@Test
	void viroBonnReconstructionWritesReconstructionsAndCospeciations() throws Exception {
		// AUTOMATICCOSTS 1 is added to the OPTIONS list, with a comma after RANDOMSEED 3 so the
		// list continues.
		String filename = write(NEXUS.replace("RANDOMSEED\t3", "RANDOMSEED\t3,\n\t\tAUTOMATICCOSTS\t1"));

		run(() -> ViroBonnReconstruction.main(new String[] { filename }));

		assertTrue(Files.readString(Path.of(filename + ".vb.reco")).contains("RECONSTRUCTION\nProot\t"));
		assertTrue(Files.readString(Path.of(filename + ".vb.cosp")).contains("COSPECIATIONS\n"));
	}

	@Test
	void statisticsWritesOneRowPerRandomCycleAndTheDataSets() throws Exception {
		String filename = write(NEXUS);

		// The random log must hold a header and two rows, the second starting with 1, and the
		// plain log two lines. Data sets 0 and 1 are written as the filename followed by 0.nex and
		// 1.nex, and each must read back without an exception.
		run(() -> Statistics.main(new String[] { filename, "-r0", "-m0", "-c2", "-o" }));

		String[] rows = Files.readString(Path.of(filename + ".rnd.log")).split("\n");
		assertEquals(3, rows.length);
		assertTrue(rows[0].startsWith("RandomCycle\tCounter\t") && rows[2].startsWith("1\t"), rows[2]);
		assertEquals(2, Files.readString(Path.of(filename + ".log")).split("\n").length);
		for (String dataSet : new String[] { filename + "0.nex", filename + "1.nex" }) {
			new NexusDeserializer().deserialize(new FileInputStream(dataSet), dataSet);
		}
	}

}
