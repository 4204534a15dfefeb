/*
 * Checks Step3_PatternSupportCount, which writes one count file per pattern length under count0.3.
 * Kept patterns need enough nucleosome support, and their stored counts must match
 * PatternHandler.countPattern in both profiles. A rerun must reuse the existing count files. A
 * crafted profile shows longer patterns being built from the top levels.
 */
package com.renrelia.ffn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrelia.SampleOutput;
import com.renrelia.handler.PatternHandler;
import com.renrelia.obj.Pattern;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class Step3_PatternSupportCountTest {

	@Test
	public void keepsPatternsFromLengthTwoUpWithEnoughSupport() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		SampleOutput.run(() -> Step1_Profile_Generation.main(new String[0]));
		SampleOutput.run(() -> Step3_PatternSupportCount.main(new String[0]));

		ArrayList<int[]> fore = PatternHandler.restoreProfileData(folder + "yeast_nucleosome_profile", null, 30);
		ArrayList<int[]> back = PatternHandler.restoreProfileData(folder + "yeast_linker_profile", null, 30);
		// The support threshold is 30% of the nucleosome rows, truncated: 1000 rows give 300.
		int beta = (int) (fore.size() * 0.3);
		int length = 2;
		// Lengths are walked from 2 up to the first missing file, so the loop leaves length one
		// past the last file found.
		for (; new File(folder + "count0.3/nucleosome_linker_length" + length + "_count").exists(); length++) {
			ArrayList<Pattern> patterns = PatternHandler.restorePatternCountFile(folder + "count0.3/nucleosome_linker_length" + length + "_count");
			assertFalse(patterns.isEmpty());
			for (Pattern p : patterns) {
				assertEquals(length, p.getSub().size());
				assertTrue(p + " below beta", p.getCount() >= beta);
				assertEquals(PatternHandler.countPattern(fore, p), p.getInfo().get("nucleosome_count"));
				assertEquals(PatternHandler.countPattern(back, p), p.getInfo().get("linker_count"));
			}
		}
		// A final length above 4 means that files for lengths 2, 3 and 4 all existed.
		assertTrue("no pattern longer than 3", length > 4);
	}

	@Test
	public void aSecondRunReusesTheCountFiles() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator + "count0.3" + File.separator;
		SampleOutput.run(() -> Step1_Profile_Generation.main(new String[0]));
		SampleOutput.run(() -> Step3_PatternSupportCount.main(new String[0]));
		// keep one length-2 pattern, from which no longer pattern can be built
		List<String> length2 = SampleOutput.lines(folder + "nucleosome_linker_length2_count").subList(0, 2);
		SampleOutput.write(folder + "nucleosome_linker_length2_count", length2.toArray(new String[0]));
		// Deletes the files from length 3 upward until delete returns false at the first missing
		// one.
		for (int length = 3; new File(folder + "nucleosome_linker_length" + length + "_count").delete(); length++) {
		}

		SampleOutput.run(() -> Step3_PatternSupportCount.main(new String[0]));

		// The trimmed length 2 file stays as written and no length 3 file appears.
		assertEquals(length2, SampleOutput.lines(folder + "nucleosome_linker_length2_count"));
		assertFalse(new File(folder + "nucleosome_linker_length3_count").exists());
	}

	@Test
	public void buildsLongerPatternsFromTheTopLevels() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		// Three features, each cut at 1, 2 and 3, replace the sample's thirty.
		SampleOutput.write(folder + "yeast_discretization",
				"DNAStructuralFeature\tA\tTIP\t1.0\t2.0\t3.0",
				"DNAStructuralFeature\tB\tTILT\t1.0\t2.0\t3.0",
				"CompositionFeature\tC\tATA/TAT\t1.0\t2.0\t3.0");
		// Ten rows per profile: nucleosome windows are level 3 in all three features, and linker
		// windows are level 0.
		String[] top = new String[11], bottom = new String[11];
		top[0] = bottom[0] = "###";
		for (int i = 1; i <= 10; i++) {
			top[i] = "3\t3\t3\t";
			bottom[i] = "0\t0\t0\t";
		}
		SampleOutput.write(folder + "yeast_nucleosome_profile", top);
		SampleOutput.write(folder + "yeast_linker_profile", bottom);

		SampleOutput.run(() -> Step3_PatternSupportCount.main(new String[0]));

		List<String> length3 = SampleOutput.lines(folder + "count0.3/nucleosome_linker_length3_count");
		// The only length 3 pattern is A3B3C3. Its names show ATA/TAT written as ATA_TAT, followed
		// by 10 and two zeros.
		assertEquals(Collections.singletonList("A3B3C3\tTIP,TILT,ATA_TAT\t10\t0\t0"), length3.subList(1, length3.size()));
	}
}
