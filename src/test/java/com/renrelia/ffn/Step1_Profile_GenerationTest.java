/*
 * Runs Step1_Profile_Generation on the copied sample and checks the profile files. Each file holds
 * one ### header per entry of the matching list, and one row of feature levels for each 147 bp
 * window of the entry's span. A stored row is also rebuilt from the genome. A second case builds a
 * human workspace from the yeast inputs and adds two crafted nucleosomes to the gene file. It
 * checks how long nucleosomes are centred and how a window reaching before a gene's span is read.
 * SampleOutput.copy must run first, because it points the output and chromosome folders at the
 * fresh copy.
 */
package com.renrelia.ffn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assume.assumeTrue;

import com.renrelia.SampleOutput;
import com.renrelia.feature.FeatureManager;
import com.renrelia.feature.SequenceFeature;
import com.renrelia.handler.NucleosomeDataHandler;
import com.renrelia.handler.SequenceReader_Yeast;
import com.renrelia.handler.SequenceReader_hg18;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

public class Step1_Profile_GenerationTest {

	/**
	 * Builds the expected row: each feature's discretized level of the window, each followed by a
	 * tab, in the order of attrs.
	 */
	private static String levels(ArrayList<SequenceFeature> attrs, String window) {
		String label = "";
		for (SequenceFeature attr : attrs) {
			label += attr.getPatternIndex(attr.calculateFeatureValue(window)) + "\t";
		}
		return label;
	}

	// whether this process holds the file open, from Linux's /proc/self/fd
	private static boolean isOpen(String file) throws IOException {
		// Each entry of /proc/self/fd links to an open descriptor, and getCanonicalPath resolves
		// it to its target, so a match means the file is still open.
		File fds = new File("/proc/self/fd");
		// Without /proc the check is skipped through assumeTrue instead of failing.
		assumeTrue(fds.isDirectory());
		String path = new File(file).getCanonicalPath();
		for (File fd : fds.listFiles()) {
			if (fd.getCanonicalPath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void yeastProfilesHoldEveryWindowOfEachEntry() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		SampleOutput.run(() -> Step1_Profile_Generation.main(new String[0]));

		LinkedHashMap<String, List<String>> nucleosomes = SampleOutput.profile(folder + "yeast_nucleosome_profile");
		LinkedHashMap<String, List<String>> linkers = SampleOutput.profile(folder + "yeast_linker_profile");
		for (String name : new String[] { "nucleosome", "linker" }) {
			LinkedHashMap<String, List<String>> profile = name.equals("nucleosome") ? nucleosomes : linkers;
			// Headers must appear in the same order as the lines of the matching _list file.
			assertEquals(SampleOutput.lines(folder + "yeast_" + name + "_list"), new ArrayList<String>(profile.keySet()));
			for (String header : profile.keySet()) {
				String[] f = header.split("\t");
				// After ### and the region name, tab fields four to eight hold status, size,
				// middle, start and end.
				int status = Integer.parseInt(f[4]), size = Integer.parseInt(f[5]), middle = Integer.parseInt(f[6]);
				int start = Integer.parseInt(f[7]), end = Integer.parseInt(f[8]);
				// Status 1 or 2 marks a nucleosome entry, and any other status marks a linker.
				assertEquals(header, name.equals("nucleosome"), status == 1 || status == 2);
				// Start and end lie size/2 either side of the middle, using integer division: for
				// a size of 147, size/2 is 73, so a middle of 264 gives 191 to 337.
				assertEquals(header, middle - size / 2, start);
				assertEquals(header, middle + size / 2, end);
				// A span of end - start + 1 bases holds that many minus 146 windows of 147 bp, one
				// per start offset: 191 to 337 gives exactly one.
				assertEquals(header, end - start + 1 - 147 + 1, profile.get(header).size());
			}
		}
		// a nucleosome of exactly 147 bp gives one window, a status 2 one is widened to 197 bp and
		// a linker longer than 147 bp keeps its length
		String nucleosome147 = "###\tchr1:191-337\t264\t147\t1\t147\t264\t191\t337";
		assertEquals(1, nucleosomes.get(nucleosome147).size());
		// Status 2 is widened to size 197: 516 plus or minus 98 gives 418 to 614, which is 197
		// bases and so 51 windows.
		assertEquals(51, nucleosomes.get("###\tchr1:437-595\t516\t159\t2\t197\t516\t418\t614").size());
		// The 220 bp linker keeps its size: 1857 plus or minus 110 gives 1747 to 1967, which is
		// 221 bases and so 75 windows.
		assertEquals(75, linkers.get("###\tchr1:1748-1967\t1857\t220\t0\t220\t1857\t1747\t1967").size());
		// the nucleosome whose window holds an N and the 30 bp linker are left out
		assertFalse(nucleosomes.keySet().toString().contains("chr1:2331-2480"));
		assertFalse(linkers.keySet().toString().contains("chr1:2761-2790"));

		ArrayList<SequenceFeature> attrs = FeatureManager.restoreDiscretizedFeatures("yeast", "", folder);
		// Reads bases 191 to 337 of chr1, the single window of the 147 bp nucleosome; its levels
		// must equal the stored row.
		String window = SequenceReader_Yeast.getSGD200602Reader().getSequenceBySE("chr1", 191, 337);
		assertEquals(levels(attrs, window), nucleosomes.get(nucleosome147).get(0));

		// the gene file is closed once read
		SampleOutput.run(() -> NucleosomeDataHandler.restoreGeneTranscriptNucleosome(folder, "yeast", "", true,
				new int[] { -1000, 0 }, new int[] { -2000, 2000 }));
		// The gene file is read again through NucleosomeDataHandler, and afterwards no descriptor
		// may still point at it.
		assertFalse(isOpen(folder + "yeast_geneSeq_-2000_2000"));
	}

	@Test
	public void humanProfilesCentreLongNucleosomesOnTheirMiddleAndReadTheGenomeOutsideTheSpan() throws Exception {
		String output = SampleOutput.copy();
		String folder = output + "pattern_humanResting" + File.separator;
		new File(folder).mkdirs();
		new File(output + "chr_hg18_10w").mkdirs();
		String yeast = output + "pattern_yeast" + File.separator;
		// The human run reuses the yeast cutoffs as its discretization file.
		SampleOutput.write(folder + "humanResting_discretization",
				SampleOutput.lines(yeast + "yeast_discretization").toArray(new String[0]));
		List<String> genes = SampleOutput.lines(yeast + "yeast_geneSeq_-2000_2000");
		// Both new lines are inserted at the same index after the 147 bp nucleosome, so the one
		// added second ends up first.
		int at = genes.indexOf("chr1:191-337\t264\t147\t1\t1.278\t264") + 1;
		// longer than 197 bp, with its middle apart from its dyad
		genes.add(at, "chr1:400-640\t520\t241\t1\t1.0\t500");
		// its 197 bp window starts before the gene's span, which starts at 47
		genes.add(at, "chr1:30-176\t103\t147\t2\t1.0\t103");
		SampleOutput.write(folder + "humanResting_geneSeq_-2000_2000", genes.toArray(new String[0]));
		String chr1 = "";
		for (int i = 1; i <= 2; i++) {
			List<String> fsa = SampleOutput.lines(output + "chr_sc_sgd200602/chr" + i + ".fsa");
			String seq = String.join("", fsa.subList(1, fsa.size()));
			// Chromosomes 1 and 2 are rewritten as hg18-style files: a ### header line, then the
			// FASTA body joined onto a single line.
			SampleOutput.write(output + "chr_hg18_10w/chr" + i + ".fa", "###chr" + i, seq);
			if (i == 1) {
				chr1 = seq;
			}
		}
		// Points the reader from getReader at the new folder before the step runs.
		SequenceReader_hg18.getReader().setSequenceFilePath(output + "chr_hg18_10w" + File.separator);

		SampleOutput.run(() -> Step1_Profile_Generation.main(new String[] { "human", "Resting" }));

		LinkedHashMap<String, List<String>> nucleosomes = SampleOutput.profile(folder + "humanResting_nucleosome_profile");
		// The 241 bp nucleosome is cut to 197 bp around the last gene-file field, 500, not around
		// 520: 500 plus or minus 98 gives 402 to 598 and 51 windows.
		assertEquals(51, nucleosomes.get("###\tchr1:400-640\t520\t241\t1\t197\t500\t402\t598").size());
		// The status 2 entry at 103 widens to 103 plus or minus 98, which is 5 to 201. That starts
		// before the gene span's 47, so its bases must come from the chromosome.
		List<String> outside = nucleosomes.get("###\tchr1:30-176\t103\t147\t2\t197\t103\t5\t201");
		ArrayList<SequenceFeature> attrs = FeatureManager.restoreDiscretizedFeatures("human", "Resting", folder);
		assertEquals(51, outside.size());
		// Window one covers bases 5 to 151, which is substring(4, 151) of the zero-based string;
		// the last window, 55 to 201, is substring(54, 201).
		assertEquals(levels(attrs, chr1.substring(4, 151)), outside.get(0));
		assertEquals(levels(attrs, chr1.substring(54, 201)), outside.get(50));
		// a chromosome without a file fails instead of reading as empty
		assertThrows(UncheckedIOException.class, () -> SequenceReader_hg18.getReader().getSequenceByLength("chr3", 1, 10));
	}
}
