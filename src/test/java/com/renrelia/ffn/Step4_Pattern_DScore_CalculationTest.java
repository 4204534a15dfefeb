/*
 * Runs steps 1 to 3, then runs Step4_Pattern_DScore_Calculation twice: once without length bounds
 * and once with 2 and 7. It then checks the score files under zscore0.3.
 */
package com.renrelia.ffn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrelia.SampleOutput;
import com.renrelia.handler.PatternHandler;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class Step4_Pattern_DScore_CalculationTest {

	@Test
	public void scoresAreTheCaseMinusTheControlZScore() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		SampleOutput.run(() -> Step1_Profile_Generation.main(new String[0]));
		SampleOutput.run(() -> Step2_TransitionMatrix_Generation.main(new String[0]));
		SampleOutput.run(() -> Step3_PatternSupportCount.main(new String[0]));
		int patterns = 0;
		// Counts the patterns from length 3 up, because the full score file must hold one row for
		// each plus a header.
		for (int length = 3; new File(folder + "count0.3/nucleosome_linker_length" + length + "_count").exists(); length++) {
			patterns += PatternHandler.restorePatternCountFile(folder + "count0.3/nucleosome_linker_length" + length + "_count").size();
		}

		SampleOutput.run(() -> Step4_Pattern_DScore_Calculation.main(new String[] { "yeast", "-", "nucleosome", "linker", "0.3" }));
		SampleOutput.run(() -> Step4_Pattern_DScore_Calculation.main(new String[] { "yeast", "-", "nucleosome", "linker", "0.3", "2", "7" }));

		List<String> all = SampleOutput.lines(folder + "zscore0.3/nucleosome_linker_0_10000000_all");
		assertEquals(patterns + 1, all.size());
		for (String row : all.subList(1, all.size())) {
			String[] f = row.split("\t");
			// The pattern score in field 3 must equal the nucleosome z-score minus the linker
			// z-score.
			assertEquals(row, Double.parseDouble(f[3]) - Double.parseDouble(f[4]), Double.parseDouble(f[2]), 1e-9);
		}
		List<String> kept = SampleOutput.lines(folder + "zscore0.3/nucleosome_linker_0_10000000");
		for (String row : kept.subList(1, kept.size())) {
			// The file without _all keeps only rows scoring at least
			// PatternHandler.patternScoreThreshold.
			assertTrue(row, Double.parseDouble(row.split("\t")[2]) >= PatternHandler.patternScoreThreshold);
		}
		// The run with 2 and 7 writes under a name carrying those bounds, and on this sample that
		// file has six lines.
		assertEquals(6, SampleOutput.lines(folder + "zscore0.3/nucleosome_linker_2_7_all").size());
	}
}
