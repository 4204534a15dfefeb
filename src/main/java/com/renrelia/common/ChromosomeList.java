/*
 * Builds fixed chromosome name lists and a length table in static initializers that run once, in
 * textual order, when the class loads. Human and yeast names share one prefix. The two yeast lists
 * are index-aligned, so the conversion methods translate by position. Lookups of unknown names
 * return the input unchanged.
 */
package com.renrelia.common;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Basic Information about chromosomes.
 */
public class ChromosomeList {

	public static final String CHR_PREFIX = "chr";

	/*
	 * Human Chromosomes
	 */
	/**
	 * List of Human chromosome names
	 */
	public static ArrayList<String> HumanChrNameList = new ArrayList<String>();

	/**
	 * List of Human chromosome names (without X, Y and M).
	 */
	public static ArrayList<String> HumanChrNameList_NoXYM = new ArrayList<String>();

	/**
	 * List of Human chromosome names (with M)
	 */
	public static ArrayList<String> HumanChrNameList_WithM = new ArrayList<String>();

	static {
		// Runs i from 1 to 22, so all three human lists start with the same 22 names.
		for (int i = 1; i < 23; i++) {
			HumanChrNameList.add(CHR_PREFIX + i);
			HumanChrNameList_NoXYM.add(CHR_PREFIX + i);
			HumanChrNameList_WithM.add(CHR_PREFIX + i);
		}
		// Only the full list and the WithM list get X and Y; the NoXYM list stays at 22 entries.
		HumanChrNameList.add(CHR_PREFIX + "X");
		HumanChrNameList.add(CHR_PREFIX + "Y");

		HumanChrNameList_WithM.add(CHR_PREFIX + "X");
		HumanChrNameList_WithM.add(CHR_PREFIX + "Y");
		// M goes last, giving the WithM list 25 entries.
		HumanChrNameList_WithM.add(CHR_PREFIX + "M");
	}

	/*
	 * Yeast Chromosomes
	 */
	public static ArrayList<String> YeastChrNameList = new ArrayList<String>();
	public static ArrayList<String> YeastChrNameList_Roman = new ArrayList<String>();

	static {
		for (int i = 1; i <= 16; i++) {
			YeastChrNameList.add(CHR_PREFIX + i);
		}

		// Same order as the numeric list, so index 3 pairs chr4 with chrIV.
		String[] romanYeastChrList = { "I", "II", "III", "IV", "V", "VI",
				"VII", "VIII", "IX", "X", "XI", "XII", "XIII", "XIV", "XV",
				"XVI" };
		for (String chr : romanYeastChrList) {
			YeastChrNameList_Roman.add(CHR_PREFIX + chr);
		}
	}

	/**
	 * Matching is exact, case-sensitive and needs the prefix: chrIV finds index 3 and returns
	 * chr4, and chrX returns chr10, while IV alone is not found and comes back unchanged.
	 */
	public static String convertYeastRomanChr2Num(String romanChr) {
		int index = YeastChrNameList_Roman.indexOf(romanChr);
		if (index >= 0) {
			return YeastChrNameList.get(index);
		} else {
			return romanChr;
		}
	}

	public static String convertYeastNumericalChr2Roman(String numChr) {
		int index = YeastChrNameList.indexOf(numChr);
		if (index >= 0) {
			return YeastChrNameList_Roman.get(index);
		} else {
			return numChr;
		}
	}

	/*
	 * Hg18 Chromosome Length
	 */
	// Chromosome : length
	public static HashMap<String, Integer> Hg18ChrLengthMap = new HashMap<String, Integer>();

	static {
		// Covers 24 names, chr1 to chr22, chrX and chrY; get on any other name, such as chrM,
		// returns null.
		Hg18ChrLengthMap.put("chr1", 247249719);
		Hg18ChrLengthMap.put("chr2", 242951149);
		Hg18ChrLengthMap.put("chr3", 199501827);
		Hg18ChrLengthMap.put("chr4", 191273063);
		Hg18ChrLengthMap.put("chr5", 180857866);
		Hg18ChrLengthMap.put("chr6", 170899992);
		Hg18ChrLengthMap.put("chr7", 158821424);
		Hg18ChrLengthMap.put("chr8", 146274826);
		Hg18ChrLengthMap.put("chr9", 140273252);
		Hg18ChrLengthMap.put("chr10", 135374737);
		Hg18ChrLengthMap.put("chr11", 134452384);
		Hg18ChrLengthMap.put("chr12", 132349534);
		Hg18ChrLengthMap.put("chr13", 114142980);
		Hg18ChrLengthMap.put("chr14", 106368585);
		Hg18ChrLengthMap.put("chr15", 100338915);
		Hg18ChrLengthMap.put("chr16", 88827254);
		Hg18ChrLengthMap.put("chr17", 78774742);
		Hg18ChrLengthMap.put("chr18", 76117153);
		Hg18ChrLengthMap.put("chr19", 63811651);
		Hg18ChrLengthMap.put("chr20", 62435964);
		Hg18ChrLengthMap.put("chr21", 46944323);
		Hg18ChrLengthMap.put("chr22", 49691432);
		Hg18ChrLengthMap.put("chrX", 154913754);
		Hg18ChrLengthMap.put("chrY", 57772954);
	}
}
