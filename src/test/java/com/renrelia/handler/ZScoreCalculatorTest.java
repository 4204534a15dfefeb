/*
 * Checks ZScoreCalculator.calculateZScore against a closed form. When every matrix row equals pi,
 * a window's chance of a pattern is the product of the pi entries of its levels, so the z-score is
 * binomial.
 */
package com.renrelia.handler;

import static org.junit.Assert.assertEquals;

import com.renrelia.obj.Pattern;
import com.renrelia.obj.TransitionMatrix;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ZScoreCalculatorTest {

	// every row equals pi, so each step is independent of the one before
	private static TransitionMatrix independent(double... pi) {
		TransitionMatrix tm = new TransitionMatrix("A", "feature");
		tm.setMatrix(new double[][] { pi, pi, pi, pi });
		tm.setPi(pi);
		return tm;
	}

	@Test
	public void independentStepsGiveABinomialZScore() throws Exception {
		ArrayList<TransitionMatrix> tms = new ArrayList<TransitionMatrix>(Arrays.asList(
				independent(0.1, 0.2, 0.3, 0.4), independent(0.25, 0.25, 0.25, 0.25)));
		ArrayList<Integer> lengths = new ArrayList<Integer>(Arrays.asList(150, 150, 160));
		Pattern pattern = new Pattern("A3B1", 2);

		// q = 0.4 * 0.25 = 0.1 and h = 4 + 4 + 14 = 22 windows
		double zscore = ZScoreCalculator.calculateZScore(tms, lengths, PatternHandler.getNoRepeatList(lengths),
				pattern, 10, "nucleosome", 0.01);
		// Observed 10 against an expected 22 × 0.1 = 2.2, with variance 22 × 0.1 × 0.9 = 1.98. The
		// expectation is also stored under nucleosome_eSumnucleosome.
		assertEquals((10 - 2.2) / Math.sqrt(22 * 0.1 * 0.9), zscore, 1e-9);
		assertEquals(2.2, (Double) pattern.getInfo().get("nucleosome_eSumnucleosome"), 1e-9);
	}
}
