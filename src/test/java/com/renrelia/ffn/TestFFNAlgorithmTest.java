/*
 * Runs the whole TestFFNAlgorithm pipeline on the copied yeast sample. It checks that the filtered
 * score file exists and that the full one has rows beyond its header.
 */
package com.renrelia.ffn;

import static org.junit.Assert.assertTrue;

import com.renrelia.SampleOutput;

import java.io.File;

import org.junit.Test;

public class TestFFNAlgorithmTest {

	@Test
	public void runsTheFourStepsOnYeast() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		SampleOutput.run(() -> TestFFNAlgorithm.main(new String[0]));

		assertTrue(new File(folder + "zscore0.3/nucleosome_linker_0_10000000").exists());
		assertTrue(SampleOutput.lines(folder + "zscore0.3/nucleosome_linker_0_10000000_all").size() > 1);
	}
}
