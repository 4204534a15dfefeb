package com.renrelia.common;

/**
 * These patterns are regular expressions for String.split, not literal separators.
 */
public class Common {

	/**
	 * One or more blank pattern: "\\s+"
	 */
	public static String SplitPattern_Blank = "\\s+";

	/**
	 * Tab pattern: "\t"
	 */
	public static String SplitPattern_Tab = "\t";

	/**
	 * Multiple tabs: "\t+"
	 */
	public static String SplitPattern_Tab_Multiple = "\t+";
}
