/*
 * Reads the Nexus file named by the first argument, applies deleteNoneLeafAssociations from the
 * parasite root, and writes the TreeSerializer text to that name with ".org.txt" appended.
 */
package com.beldavia.cptk.main;

import com.beldavia.cptk.common.exceptions.SerializeException;
import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.format.nexus.NexusDeserializer;
import com.beldavia.cptk.input.format.nexus.TreeSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.commons.io.FileUtils;

/*
 * Converts a nexus file into the tree text format, written to [filename].org.txt.
 */
public class ConversionNexToTxt {
	
	public static void main(String args[]) {
		try {
			String filename = args[0];
			NexusDeserializer nd = new NexusDeserializer();
			InputCophylogeny cophylogeny = nd.deserialize(new FileInputStream(filename), filename);
			cophylogeny.deleteNoneLeafAssociations(cophylogeny.getParasiteRoot());
			try {
				// FileUtils.openOutputStream creates missing parent directories and overwrites an
				// existing file.
				OutputStreamWriter ow = new OutputStreamWriter(FileUtils.openOutputStream(new File(args[0]+".org.txt")));
				TreeSerializer ts = new TreeSerializer();
				cophylogeny.deleteNoneLeafAssociations(cophylogeny.getParasiteRoot());
				ow.write(ts.serialize(cophylogeny));
				ow.flush();
				ow.close();
			} catch (SerializeException e) {
				CophylogenyLogger.logError(e);
			} catch (IOException e) {
				CophylogenyLogger.logError(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}




	/**
	 * Prints the usage syntax.
	 */
	public static void printHelp() {
		System.out.println("\nSyntax:\njava -cp .:./* com.beldavia.cptk.main.Reconstruction [filename.nex] [0|1|2|all]\n\nFor the java -cp parameter use ';' as classpath separanor on Windows machines (not ':').");
	}
}
