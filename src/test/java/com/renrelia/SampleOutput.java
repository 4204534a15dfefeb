package com.renrelia;

import com.renrelia.common.FolderPath;
import com.renrelia.handler.SequenceReader_Yeast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Test helper: a copy of the sample input under output/ in a temporary folder, with the program
 * pointed at it, and the main classes run with what they print captured.
 */
public class SampleOutput {

	public interface Main {
		void run() throws Exception;
	}

	/**
	 * Copies the sample's input files and returns the new output folder, ending with a separator.
	 */
	public static String copy() throws IOException {
		Path from = Paths.get("output");
		Path to = Files.createTempDirectory("ffn");
		Files.createDirectories(to.resolve("chr_sc_sgd200602"));
		Files.createDirectories(to.resolve("pattern_yeast"));
		for (int i = 1; i <= 16; i++) {
			Files.copy(from.resolve("chr_sc_sgd200602/chr" + i + ".fsa"), to.resolve("chr_sc_sgd200602/chr" + i + ".fsa"));
		}
		for (String name : new String[] { "yeast_discretization", "yeast_geneSeq_-2000_2000" }) {
			Files.copy(from.resolve("pattern_yeast/" + name), to.resolve("pattern_yeast/" + name));
		}
		FolderPath.OUTPUT_FOLDER_Full = to + File.separator;
		SequenceReader_Yeast.sgd200602 = FolderPath.OUTPUT_FOLDER_Full + "chr_sc_sgd200602" + File.separator;
		return FolderPath.OUTPUT_FOLDER_Full;
	}

	/**
	 * Runs a main class and returns what it printed.
	 */
	public static String run(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	public static List<String> lines(String file) throws IOException {
		return Files.readAllLines(Paths.get(file));
	}

	public static void write(String file, String... lines) throws IOException {
		Files.write(Paths.get(file), Arrays.asList(lines));
	}

	/**
	 * The rows of a profile file under each entry's "###" header line.
	 */
	public static LinkedHashMap<String, List<String>> profile(String file) throws IOException {
		LinkedHashMap<String, List<String>> entries = new LinkedHashMap<String, List<String>>();
		List<String> rows = null;
		for (String line : lines(file)) {
			if (line.startsWith("###\t")) {
				rows = new ArrayList<String>();
				entries.put(line, rows);
			} else if (!line.startsWith("###")) {
				rows.add(line);
			}
		}
		return entries;
	}
}
