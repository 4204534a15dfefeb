/*
 * Supplies the sequence features used elsewhere: a name-to-array map of dinucleotide conversion
 * tables, a fixed list of top features, and a loader that rebuilds discretized features from a
 * tab-separated file. The loader finds each structural feature's table through the map by the name
 * stored in the file, so map keys and saved names must agree. The map is filled in a static block,
 * so it is ready before any method runs.
 */
package com.renrelia.feature;

import com.renrelia.common.Common;
import com.renrelia.common.FolderPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manage all features
 * 
 */
public class FeatureManager {

	/**
	 * Map with DNA conversion tables (number array)
	 */
	public static HashMap<String, double[]> conversionTableMap = new HashMap<String, double[]>();

	static {
		// Keys match the feature names used in getTopFeatures; a structural feature restored under
		// a name missing here gets a null table from HashMap.get.
		conversionTableMap.put("TIP",
				DNAStructuralFeatureConversionTable.TIP);
		conversionTableMap.put("MINOR_GROOVE_MOBILITY",
				DNAStructuralFeatureConversionTable.MINOR_GROOVE_MOBILITY);
		conversionTableMap.put("TILT",
				DNAStructuralFeatureConversionTable.TILT);
		conversionTableMap.put("ZDNA_FREEENERGY",
				DNAStructuralFeatureConversionTable.ZDNA_FREEENERGY);
		conversionTableMap.put("PERSISTENCE_LENGTH_1",
				DNAStructuralFeatureConversionTable.PERSISTENCE_LENGTH_1);
		conversionTableMap.put("SLIDE",
				DNAStructuralFeatureConversionTable.SLIDE);
		conversionTableMap.put("MAJOR_GROOVE_MOBILITY",
				DNAStructuralFeatureConversionTable.MAJOR_GROOVE_MOBILITY);
		conversionTableMap.put("PROPELLERTWIST",
				DNAStructuralFeatureConversionTable.PROPELLERTWIST);
	}

	/**
	 * Get important features for yeast
	 * 
	 * @return
	 */
	public static ArrayList<SequenceFeature> getTopFeatures() {
		// Each call builds new feature objects, so changes to one caller's cutoffs do not reach
		// another's.
		ArrayList<SequenceFeature> yeastTopFeatures = new ArrayList<SequenceFeature>();

		// -----------------------------------------------
		// Preference DNA Structural Feature
		// -----------------------------------------------
		yeastTopFeatures.add(new DNAStructuralFeature("TIP",
				DNAStructuralFeatureConversionTable.TIP,
				"Lee2007 excel, Diprodb"));
		yeastTopFeatures
				.add(new DNAStructuralFeature("MINOR_GROOVE_MOBILITY",
						DNAStructuralFeatureConversionTable.MINOR_GROOVE_MOBILITY,
						"Lee2007 excel, Diprodb"));
		yeastTopFeatures
				.add(new DNAStructuralFeature("TILT",
						DNAStructuralFeatureConversionTable.TILT,
						"Lee2007 excel, Diprodb"));
		yeastTopFeatures.add(new DNAStructuralFeature("ZDNA_FREEENERGY",
				DNAStructuralFeatureConversionTable.ZDNA_FREEENERGY,
				"Lee2007 excel"));
		yeastTopFeatures
				.add(new DNAStructuralFeature("PERSISTENCE_LENGTH_1",
						DNAStructuralFeatureConversionTable.PERSISTENCE_LENGTH_1,
						"Lee2007 excel"));
		yeastTopFeatures.add(new DNAStructuralFeature("SLIDE",
				DNAStructuralFeatureConversionTable.SLIDE, "Lee2007 excel"));
		yeastTopFeatures.add(new DNAStructuralFeature("MAJOR_GROOVE_MOBILITY",
				DNAStructuralFeatureConversionTable.MAJOR_GROOVE_MOBILITY,
				"Lee2007 excel"));
		yeastTopFeatures
				.add(new DNAStructuralFeature("PROPELLERTWIST",
						DNAStructuralFeatureConversionTable.PROPELLERTWIST,
						"Lee2007 excel, Diprodb"));

		// -----------------------------------------------
		// Frequency of k-mers and their RC
		// -----------------------------------------------
		yeastTopFeatures.add(new CompositionFeature("ATA/TAT"));
		// A slash name becomes the feature name with an underscore, ATAA_TTAT, and counts windows
		// matching either strand's pattern; the constructor prints a message if the second part is
		// not the reverse complement of the first.
		yeastTopFeatures.add(new CompositionFeature("ATAA/TTAT"));
		yeastTopFeatures.add(new CompositionFeature("AAT/ATT"));
		yeastTopFeatures.add(new CompositionFeature("ATTA/TAAT"));
		yeastTopFeatures.add(new CompositionFeature("TAA/TTA"));
		yeastTopFeatures.add(new CompositionFeature("TAATA/TATTA"));
		yeastTopFeatures.add(new CompositionFeature("AAAA/TTTT"));
		yeastTopFeatures.add(new CompositionFeature("CGCC/GGCG"));
		yeastTopFeatures.add(new CompositionFeature("AAG/CTT"));
		yeastTopFeatures.add(new CompositionFeature("ACA/TGT"));
		yeastTopFeatures.add(new CompositionFeature("AAATA/TATTT"));
		yeastTopFeatures.add(new CompositionFeature("CCGCC/GGCGG"));
		yeastTopFeatures.add(new CompositionFeature("GAC/GTC"));
		yeastTopFeatures.add(new CompositionFeature("CCCC/GGGG"));
		yeastTopFeatures.add(new CompositionFeature("ACAC/GTGT"));
		yeastTopFeatures.add(new CompositionFeature("AATTA/TAATT"));
		// ATAT is its own reverse complement, so it takes the single-pattern form with an empty
		// second pattern; TA and AT below do the same.
		yeastTopFeatures.add(new CompositionFeature("ATAT"));

		// others (not in the top list)
		yeastTopFeatures.add(new CompositionFeature("A/T"));
		yeastTopFeatures.add(new CompositionFeature("TA"));
		yeastTopFeatures.add(new CompositionFeature("AAA/TTT"));
		yeastTopFeatures.add(new CompositionFeature("AT"));
		yeastTopFeatures.add(new CompositionFeature("AATA/TATT"));

		// Order is eight structural features, then 22 composition features.
		return yeastTopFeatures;
	}

	/**
	 * Restore the discretized feature level record
	 * 
	 * @param speciesName
	 * @param cellStatus
	 * @param rootFolder
	 * @return
	 * @throws IOException
	 */
	public static ArrayList<SequenceFeature> restoreDiscretizedFeatures(
			String speciesName, String cellStatus, String rootFolder)
			throws IOException {

		// final set
		ArrayList<SequenceFeature> discretizedFeatures = new ArrayList<SequenceFeature>();

		// buffered reader
		try (BufferedReader br = new BufferedReader(new FileReader(rootFolder
				+ speciesName + cellStatus + "_discretization"))) {

			// read line
			String line = "";

			// result array
			String[] result = null;

			// number list
			double[] cutoffs;

			// Each line holds the class name, pattern name, feature name and then the cutoffs, all
			// tab-separated: CompositionFeature, HK, ATA/TAT, 0.1, 0.2 restores ATA_TAT with
			// cutoffs 0.1 and 0.2.
			while ((line = br.readLine()) != null) {
				result = line.split(Common.SplitPattern_Tab);

				// A line needs at least three fields; with fewer, including a blank line, the
				// array size is negative and the call throws.
				cutoffs = new double[result.length - 3];
				for (int i = 3; i < result.length; i++) {
					// Cutoffs keep file order, and getPatternIndex relies on them rising; a
					// non-numeric field throws NumberFormatException.
					cutoffs[i - 3] = Double.parseDouble(result[i]);
				}

				// Lines whose first field names neither class are skipped.
				if (result[0].equals("DNAStructuralFeature")) {
					DNAStructuralFeature f = new DNAStructuralFeature(result[2],
							conversionTableMap.get(result[2]), result[1], cutoffs);
					discretizedFeatures.add(f);
				} else if (result[0].equals("CompositionFeature")) {
					CompositionFeature f = new CompositionFeature(result[2],
							result[1], cutoffs);
					discretizedFeatures.add(f);
				}
			}
			// The reader is closed by try-with-resources on return and on any exception.
			return discretizedFeatures;
		}
	}

	public static void main(String[] args) throws IOException {
		String speciesName = "yeast";
		String cellStatus = "";

		// The loader adds no separator after rootFolder, so the folder passed must end with one;
		// with empty cellStatus this reads yeast_discretization under pattern_yeast.
		ArrayList<SequenceFeature> features = restoreDiscretizedFeatures(
				speciesName, cellStatus, FolderPath.OUTPUT_FOLDER_Full
						+ "pattern_" + speciesName + cellStatus + File.separator);

		// Prints one line per feature, each cutoff preceded by a tab.
		for (SequenceFeature sf : features) {
			for (Double d : sf.getDiscretizationCutoff()) {
				System.out.print("\t" + d);
			}
			System.out.println();
		}

	}

}
