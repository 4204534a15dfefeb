/*
 * Checks that SequenceUtil.main prints TGCA twice, and that complementing AAG and then reversing
 * it gives CTT.
 */
package com.renrelia.util;

import static org.junit.Assert.assertEquals;

import com.renrelia.SampleOutput;

import org.junit.Test;

public class SequenceUtilTest {

	@Test
	public void mainPrintsTheComplementAndTheReverse() throws Exception {
		String printed = SampleOutput.run(() -> SequenceUtil.main(new String[0]));

		assertEquals("TGCA" + System.lineSeparator() + "TGCA" + System.lineSeparator(), printed);
		// the second pattern CompositionFeature expects for AAG
		assertEquals("CTT", SequenceUtil.getReverseSequence(SequenceUtil.getComplementSequence("AAG")));
	}
}
