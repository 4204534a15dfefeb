/*
 * Checks the thirty features from FeatureManager.getTopFeatures, with values worked out on AATTA.
 * It also checks that FeatureManager.main prints the three cutoffs of each line of the sample
 * discretization file, in file order.
 */
package com.renrelia.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrelia.SampleOutput;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FeatureManagerTest {

	@Test
	public void topFeaturesComputeEveryValueOfASequence() {
		ArrayList<SequenceFeature> features = FeatureManager.getTopFeatures();
		assertEquals(30, features.size());
		for (int i = 0; i < 30; i++) {
			// The first eight features must be DNA structural ones and the rest not; the feature
			// name is the failure message.
			assertEquals(features.get(i).getFeatureName(), i < 8, features.get(i) instanceof DNAStructuralFeature);
			double value = features.get(i).calculateFeatureValue("AATTA");
			// Every value on AATTA must be under 1000 in size, a bound rather than an exact value.
			assertTrue(features.get(i).getFeatureName(), Math.abs(value) < 1000);
		}
		// TIP of AA, AT, TT and TA: (1.76 + 1.87 + 1.76 + 6.7) / 4
		assertEquals("TIP", features.get(0).getFeatureName());
		assertEquals(3.0225, features.get(0).calculateFeatureValue("AATTA"), 1e-12);
		// AAT, ATT and TTA: two of three windows are hits
		assertEquals("AAT_ATT", features.get(10).getFeatureName());
		assertEquals(2.0 / 3, features.get(10).calculateFeatureValue("AATTA"), 1e-12);
		// AATT and ATTA: only the second is one of ATTA and TAAT
		assertEquals("ATTA_TAAT", features.get(11).getFeatureName());
		assertEquals(0.5, features.get(11).calculateFeatureValue("AATTA"), 1e-12);
	}

	@Test
	public void mainPrintsTheCutoffsOfTheSample() throws Exception {
		String folder = SampleOutput.copy() + "pattern_yeast/";
		String printed = SampleOutput.run(() -> FeatureManager.main(new String[0]));

		List<String> lines = SampleOutput.lines(folder + "yeast_discretization");
		String expected = "";
		for (String line : lines) {
			String[] f = line.split("\t");
			// Columns four to six are parsed as doubles so the expected text matches how Java
			// prints a double; for example, 1 becomes 1.0.
			expected += "\t" + Double.valueOf(f[3]) + "\t" + Double.valueOf(f[4]) + "\t" + Double.valueOf(f[5]) + System.lineSeparator();
		}
		assertEquals(30, lines.size());
		assertEquals(expected, printed);
	}
}
