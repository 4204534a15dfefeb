/*
 * Checks that normalize2 and normalize3 return new lists and leave the input as it was: normalize2
 * maps 1, 2 and 3 to -1, 0 and 1, and normalize3 gives minus the square root of 1.5 for the first
 * value.
 */
package com.renrelia.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ArrayUtilTest {

	@Test
	public void normalizingLeavesTheCallersListUnchanged() {
		ArrayList<Double> values = new ArrayList<Double>(Arrays.asList(1.0, 2.0, 3.0));
		assertEquals(Arrays.asList(-1.0, 0.0, 1.0), ArrayUtil.normalize2(values));
		assertEquals(Arrays.asList(1.0, 2.0, 3.0), values);
		assertEquals(-Math.sqrt(1.5), ArrayUtil.normalize3(values).get(0), 1e-12);
		assertEquals(Arrays.asList(1.0, 2.0, 3.0), values);
	}
}
