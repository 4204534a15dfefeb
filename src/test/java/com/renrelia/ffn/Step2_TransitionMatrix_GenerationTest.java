/*
 * Runs Step2_TransitionMatrix_Generation after step 1 and checks the 30 matrices it writes for
 * each class. Every row must sum to one, pi must sum to one, and pi must be stationary under its
 * matrix. Without step 1's profiles, the step must print a message and write no matrix files.
 */
package com.renrelia.ffn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrelia.SampleOutput;
import com.renrelia.handler.PatternHandler;
import com.renrelia.obj.TransitionMatrix;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class Step2_TransitionMatrix_GenerationTest {

	@Test
	public void writesOneStochasticMatrixAndStationaryPiPerFeature() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		SampleOutput.run(() -> Step1_Profile_Generation.main(new String[0]));
		SampleOutput.run(() -> Step2_TransitionMatrix_Generation.main(new String[0]));

		for (String name : new String[] { "nucleosome", "linker" }) {
			ArrayList<TransitionMatrix> tms = PatternHandler.restoreTransitionMatrix(folder + "yeast_" + name + "_transitionmatrix");
			assertEquals(30, tms.size());
			for (TransitionMatrix tm : tms) {
				double[] pi = tm.getPi();
				double piSum = 0;
				// Each matrix is 4 by 4, one row and one column per discretized level.
				for (int row = 0; row < 4; row++) {
					double sum = 0;
					for (double p : tm.getMatrix()[row]) {
						sum += p;
					}
					assertEquals(tm.getName(), 1, sum, 1e-9);
					piSum += pi[row];
				}
				assertEquals(tm.getName(), 1, piSum, 1e-9);
				// Stationarity check: for each column, the sum over rows of pi times the matrix
				// entry must give back pi within 1e-6.
				for (int column = 0; column < 4; column++) {
					double next = 0;
					for (int row = 0; row < 4; row++) {
						next += pi[row] * tm.getMatrix()[row][column];
					}
					assertEquals(tm.getName(), pi[column], next, 1e-6);
				}
			}
		}
	}

	@Test
	public void withoutProfileItPrintsItsMessageAndWritesNothing() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast" + File.separator;
		// Step 1 is not run, so the fresh copy has no nucleosome profile.
		String printed = SampleOutput.run(() -> Step2_TransitionMatrix_Generation.main(new String[0]));

		assertTrue(printed.contains("Profile Data does not exist!!! FilePath: " + folder + "yeast_nucleosome_profile"));
		assertFalse(new File(folder + "yeast_nucleosome_transitionmatrix").exists());
		assertFalse(new File(folder + "yeast_linker_transitionmatrix").exists());
	}
}
