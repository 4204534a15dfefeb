/*
 * Static helpers that parse region strings of the form name:start-end into Sequence or Nucleosome
 * objects or a tab-separated line, plus small checks on base strings. The three parsers find the
 * first ':' and the first '-' and slice the text around them. On null input, or input lacking
 * either sign, they return null or an empty string instead of throwing; a missing sign also prints
 * a message.
 */
package com.renrelia.util;

import com.renrelia.obj.Nucleosome;
import com.renrelia.obj.Sequence;

public class StringUtil {
	
	public static Sequence convertChrCompact2SequencePostion(String chrCompact){
		
		if(chrCompact == null || chrCompact == "") {
			return null;
		}
		
		int colonPosition 		= chrCompact.indexOf(":");
		int minusSignPostion 	= chrCompact.indexOf("-");
		
		if(colonPosition == -1 || minusSignPostion == -1) {
			System.out.println(chrCompact+" does not match format 'chrName:start-end' :" + chrCompact);
			return null;
		}
		
		String chr 	= chrCompact.substring(0, colonPosition);	
		String start 	= chrCompact.substring(colonPosition + 1, minusSignPostion);
		String end 	= chrCompact.substring(minusSignPostion + 1);
		
		// For "chr1:100-200" this builds name "chr1", start 100, end 200; a non-numeric start or
		// end makes Integer.parseInt throw NumberFormatException.
		Sequence sp 	= new Sequence(chr, Integer.parseInt(start), Integer.parseInt(end));
		
		return sp;
	}
	
	public static String convertChrCompact2Bed(String chrCompact){
		
		if(chrCompact == null || chrCompact == "") {
			return "";
		}
		
		int colonPosition 		= chrCompact.indexOf(":");
		int minusSignPostion 	= chrCompact.indexOf("-");
		
		if(colonPosition == -1 || minusSignPostion == -1) {
			System.out.println(chrCompact+" does not match format 'chrName:start-end'");
			return "";
		}
		
		String chr 	= chrCompact.substring(0, colonPosition);	
		String start 	= chrCompact.substring(colonPosition + 1, minusSignPostion);
		String end 	= chrCompact.substring(minusSignPostion + 1);
		
		// chrName without its first three characters, start, end
		String bedInfo 	= chr.substring(3) + "\t" + start + "\t" + end;
		
		// For "chr1:100-200" the result is "1\t100\t200"; a name shorter than three characters
		// makes substring throw.
		return bedInfo;
	}
	
	/**
	 * Copies the characters from start up to but not including end; an end below start gives a
	 * negative array size and throws, as does a range outside the string.
	 */
	public static String subString(String str, int start, int end) {
		 int subLen = end - start;
		 char subArray[] = new char[subLen];
		 System.arraycopy(str.toCharArray(), start, subArray, 0, subLen);
		 return new String(subArray); 
	 }
	
	// true if any lower-case base (a, c, g, t) is present
	public static boolean containsTandemRepeatMask(String str)
	{
		if(str == null || str.equals(""))
		{
			System.out.println("A null or blank input");
			return false;
		}
		
		// Only the lower-case letters a, c, g and t count, so upper-case bases and 'n' give false.
		if(str.contains("a") || str.contains("c") || str.contains("g") || str.contains("t"))
		{
			return true;
		}else{
			return false;
		}
	}
	
	// true if an 'N' is present
	public static boolean containsRepeatMaskN(String str)
	{
		if(str == null || str.equals(""))
		{
			System.out.println("A null or blank input");
			return false;
		}
		
		if(str.contains("N"))
		{
			System.out.println("Containing Repeat Mask!");
			return true;
		}else{
			return false;
		}
	}
	
	public static Nucleosome convertChrCompact2Nucleosome(String chr, String chrCompact, int nucleosomeStatus) {
		
		if(chrCompact == null || chrCompact == "") {
			return null;
		}
		
		int colonPosition 		= chrCompact.indexOf(":");
		int minusSignPostion 	= chrCompact.indexOf("-");
		
		if(colonPosition == -1 || minusSignPostion == -1) {
			System.out.println(chrCompact+" does not match format 'chrName:start-end' :" + chrCompact);
			return null;
		}
		
		String start 		= chrCompact.substring(colonPosition + 1, minusSignPostion);
		String end 	= chrCompact.substring(minusSignPostion + 1);
		
		// A non-null chr argument overrides the name in the compact string; only a null one falls
		// back to the text before the colon.
		if(chr == null) {
			chr = chrCompact.substring(0, colonPosition);
		}
		
		Nucleosome ns 	= new Nucleosome(chr, Integer.parseInt(start), Integer.parseInt(end), nucleosomeStatus);
		
		return ns;
	}
	
	public static String getIndexString(char firstBase) {
		// characters above 'Z' are shifted by 6
		if(firstBase <= 'Z') {
			return String.valueOf(firstBase);
		}else {
			// For example 'a' (97) becomes 'g' (103), while 'A' or any character up to 'Z' comes
			// back unchanged.
			return String.valueOf((char) (firstBase + 6));
		}
	}
}
