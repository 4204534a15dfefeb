/*
 * Shared number formats that keep two to ten fraction digits and drop trailing zeros, e.g. "0.##"
 * prints 2.0 as "2", plus a zero placeholder.
 */
package com.renrelia.util;

import java.text.DecimalFormat;

public class DoubleUtil {
	public static double NULL_DOUBLE = 0.0;
	
	public static DecimalFormat df2 = new DecimalFormat("0.##");
	public static DecimalFormat df3 = new DecimalFormat("0.###");
	public static DecimalFormat df4 = new DecimalFormat("0.####");
	public static DecimalFormat df5 = new DecimalFormat("0.#####");
	public static DecimalFormat df10 = new DecimalFormat("0.##########");	

}
