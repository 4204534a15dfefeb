/*
 * Checks PatternHandler in four ways: reading score files back with restoreAllPatternScoreFile,
 * ranking with rankAndNormalPatterns, and matching level arrays with getHighestPattern. The fourth
 * is the human filter, which leaves some patterns out.
 */
package com.renrelia.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renrelia.SampleOutput;
import com.renrelia.obj.Pattern;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class PatternHandlerTest {

	private static final String HEADER = "###Pattern\tDetail\tPatternScore\tnucleosome_zscore\tlinker_zscore\tnucleosome_count\tlinker_count\tindex";

	@Test
	public void mainTellsWhichPatternsAreBad() throws Exception {
		String printed = SampleOutput.run(() -> PatternHandler.main(new String[0]));
		// F, G and H are structural; I, J and K at level 0 are not, at level 1 they are
		assertEquals(String.join(System.lineSeparator(), "false", "false", "true", "false", ""), printed);
	}

	@Test
	public void scoresReadBackAreRankedAndMatchedHighestFirst() throws Exception {
		String folder = Files.createTempDirectory("zscore") + File.separator;
		SampleOutput.write(folder + "nucleosome_linker_length3", HEADER,
				"A3B3C3\td\t6.0\t9.0\t3.0\t400\t100\t0",
				"A0B1C2\td\t5.0\t7.0\t2.0\t300\t90\t1",
				"A1B1C1\td\t1.0\t2.0\t1.0\t300\t250\t2",
				"A2B2C2\td\tNaN\tNaN\t1.0\t300\t250\t3");
		SampleOutput.write(folder + "nucleosome_linker_length4", HEADER, "A3B3C3D0\td\t12.0\t13.0\t1.0\t350\t20\t0");
		// read no further than the first missing length
		SampleOutput.write(folder + "nucleosome_linker_length6", HEADER, "A3B3C3D0E0F0\td\t20.0\t21.0\t1.0\t320\t5\t0");

		ArrayList<Pattern> patterns = PatternHandler.restoreAllPatternScoreFile(folder, "nucleosome", "linker");
		// A1B1C1, scored 1.0, and the NaN row are dropped, and the length 6 file is never read
		// because length 5 is absent.
		assertEquals("[A3B3C3, A0B1C2, A3B3C3D0]", patterns.toString());
		assertEquals(400, patterns.get(0).getInfo().get("nucleosome_count"));
		assertEquals(3.0, patterns.get(0).getInfo().get("linker_zscore"));

		PatternHandler.rankAndNormalPatterns(patterns, true);
		// Ranking orders patterns by score, highest first: 12, then 6, then 5.
		assertEquals("[A3B3C3D0, A3B3C3, A0B1C2]", patterns.toString());
		assertEquals(0.5, patterns.get(1).getNormalizedScore(), 1e-12);
		// The array 3,3,3,0 matches A3B3C3D0 at the top, 3,3,3,1 matches only A3B3C3, and 1,1,1,1
		// matches nothing, giving null.
		assertSame(patterns.get(0), PatternHandler.getHighestPattern(patterns, new int[] { 3, 3, 3, 0 }));
		assertSame(patterns.get(1), PatternHandler.getHighestPattern(patterns, new int[] { 3, 3, 3, 1 }));
		assertNull(PatternHandler.getHighestPattern(patterns, new int[] { 1, 1, 1, 1 }));
	}

	@Test
	public void humanScoresLeaveBadPatternsOutAndRankTheRest() throws Exception {
		String folder = Files.createTempDirectory("human") + File.separator;
		SampleOutput.write(folder + "nucleosome_linker_length3", HEADER,
				"I0J0K0\td\t9.0\t10.0\t1.0\t400\t100\t0",
				"A1B0K0\td\t5.0\t6.0\t1.0\t400\t100\t1",
				"I1J1K0\td\t8.0\t9.0\t1.0\t400\t100\t2");

		ArrayList<Pattern> patterns = PatternHandler.restoreAllPatternScoreFile(folder, "nucleosome", "linker");
		// I0J0K0 is dropped on reading, while A1B0K0 and I1J1K0 are kept.
		assertEquals("[A1B0K0, I1J1K0]", patterns.toString());

		Pattern bad = new Pattern("F0I0J0", 2);
		bad.setPatternScore(30);
		patterns.add(bad);
		PatternHandler.rankAndNormalPatterns(patterns, false);
		// The hand-made F0I0J0, despite its top score of 30, is gone after ranking with false, and
		// the rest are ordered by score, 8 then 5.
		assertEquals("[I1J1K0, A1B0K0]", patterns.toString());
		assertEquals(1.0, patterns.get(0).getNormalizedScore(), 1e-12);
		assertEquals(0.5, patterns.get(1).getNormalizedScore(), 1e-12);
	}
}
