/*
 * Builds the uppercase DNA complement and the reverse of a sequence, and counts G and C bases
 * regardless of case.
 */
package com.renrelia.util;

public class SequenceUtil {
	public static String getComplementSequence(String seq){
		seq = seq.toUpperCase();
		// Each base first goes to a placeholder letter, so a base that has already been swapped is
		// not swapped back by a later replacement.
		seq = seq.replaceAll("A", "B");
		seq = seq.replaceAll("C", "D");
		seq = seq.replaceAll("G", "H");
		seq = seq.replaceAll("T", "U");
		
		seq = seq.replaceAll("B", "T");
		seq = seq.replaceAll("D", "G");
		seq = seq.replaceAll("H", "C");
		seq = seq.replaceAll("U", "A");
		
		return seq;
	}
	
	public static String getReverseSequence(String seq){
		StringBuffer sb = new StringBuffer(seq);		
		return sb.reverse().toString();
	}
	
	/**
	 * Both lines print "TGCA" for the input "ACGT".
	 */
	public static void main(String[] args){
		System.out.println(SequenceUtil.getComplementSequence("ACGT"));
		System.out.println(SequenceUtil.getReverseSequence("ACGT"));
		
	}
	
	public static int getGCCount(String seq){
		char[] singleChars = seq.toLowerCase().toCharArray();
		char g = 'g';
		char c = 'c';
		int count=0;
		for(char cur : singleChars){
			if(cur==g || cur==c)
				count++;
		}
		
		return count;
	}
	
	
}
