/*
 * Static helpers that turn discretized per-position profiles into per-feature Markov transition
 * matrices and into multi-feature patterns, then count, score, filter and rank those patterns.
 * Transition data flows from genereateBlankMatrix (zeroed count matrices) through
 * restoreProfileData (fills counts while loading rows) and generateTransitionMatrix
 * (row-normalizes), and is written by recordTransitionMatrix and read back by
 * restoreTransitionMatrix. Patterns start as feature pairs from generateLength2Patterns, are kept
 * by countPatternNumber when frequent enough, and are grown one item at a time by combineDimers.
 * Score files are read back, thresholded, filtered with isBadPattern and ranked. The static attrs
 * list is shared state: it must be set before genereatePatternDetail, transformFeatureName or
 * isBadPatternPrecise run, and transformFeatureName renames its features in place.
 */
package com.renrelia.handler;

import com.renrelia.common.Common;
import com.renrelia.common.FolderPath;
import com.renrelia.feature.DNAStructuralFeature;
import com.renrelia.feature.SequenceFeature;
import com.renrelia.obj.Gene;
import com.renrelia.obj.Pattern;
import com.renrelia.obj.TransitionMatrix;
import com.renrelia.util.ArrayUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

public class PatternHandler {

	// Critical score level to select large scores between cases and controls
	public static final double patternScoreThreshold = 3d * Math.sqrt(2);

	// Critical value to remove badPatterns
	public static final double notExistFeaturesThreshold = 0.00684931506849315;

	/**
	 * Shared feature list; the feature indices stored in each Pattern index into it. When it is
	 * null, genereatePatternDetail returns "" and transformFeatureName throws a
	 * NullPointerException.
	 */
	public static ArrayList<SequenceFeature> attrs = null;

	/**
	 * Initialize data structure to store transition matrix templates
	 * 
	 * @param attrs
	 * @param attrSize
	 * @return
	 */
	public static ArrayList<double[][]> genereateBlankMatrix(ArrayList<SequenceFeature> attrs, int attrSize) {
		// One square matrix per feature for the first attrSize features. A feature with k cutoffs
		// has k + 1 levels, so 3 cutoffs give a 4x4 matrix whose rows are the "from" level and
		// whose columns are the "to" level.
		ArrayList<double[][]> matrixList = new ArrayList<double[][]>();
		for (int i = 0; i < attrSize; i++) {
			int discretizeSize = attrs.get(i).getDiscretizationCutoff().size() + 1;
			double[][] matrix = new double[discretizeSize][discretizeSize];
			for (int row = 0; row < discretizeSize; row++) {
				for (int column = 0; column < discretizeSize; column++) {
					matrix[row][column] = 0;
				}
			}
			matrixList.add(matrix);
		}
		return matrixList;
	}

	/**
	 * Load discretized profile data and count transitions between consecutive profiles
	 * 
	 * @param profileDataFileName
	 * @param transitionMatrix
	 * @param featureSize
	 * @return
	 * @throws IOException
	 */
	public static ArrayList<int[]> restoreProfileData(String profileDataFileName,
			ArrayList<double[][]> transitionMatrix, int featureSize) throws IOException {
		ArrayList<int[]> data = new ArrayList<int[]>();
		BufferedReader br = new BufferedReader(new FileReader(profileDataFileName));
		String line = "";
		String[] result = null;
		// previous position profile
		int[] lastData = null;
		// Each data line is tab-separated integers, one discretized level per feature. A "###"
		// line resets lastData, so no transition is counted across the break between two runs.
		while ((line = br.readLine()) != null) {
			// Continuous line
			if (line.startsWith("###")) {
				// Not count
				lastData = null;
				continue;
			}
			result = line.trim().split(Common.SplitPattern_Tab);

			int[] profile = new int[result.length];

			for (int i = 0; i < result.length; i++) {
				profile[i] = Integer.parseInt(result[i]);
			}
			data.add(profile);

			// With a null transitionMatrix the rows are only loaded. Otherwise each level must lie
			// within its feature's matrix size, or the increment throws
			// ArrayIndexOutOfBoundsException.
			if (transitionMatrix != null) {
				if (lastData != null) {
					// Calculate count matrix
					for (int featureIndex = 0; featureIndex < featureSize; featureIndex++) {
						// Adds one to cell [previous level][current level] of each feature's count
						// matrix. For example, levels 1 then 3 for feature 0 add one to matrix 0
						// at [1][3].
						transitionMatrix.get(featureIndex)[lastData[featureIndex]][profile[featureIndex]] += 1;
					}
				}
			}
			// Record current profile
			lastData = Arrays.copyOf(profile, profile.length);
			// Progress output every million rows.
			if (data.size() % 1000000 == 0) {
				System.out.println("###profile data loaded:" + data.size());
			}
		}
		System.out.println("###Data total Size:" + data.size());
		br.close();
		return data;
	}

	/**
	 * Build one transition matrix per feature from the count matrices
	 * 
	 * @param nucleosomeMatrix
	 * @param discretizedFeatures
	 * @return
	 */
	public static ArrayList<TransitionMatrix> generateTransitionMatrix(ArrayList<double[][]> nucleosomeMatrix,
			ArrayList<SequenceFeature> discretizedFeatures) {

		ArrayList<TransitionMatrix> matrixList = new ArrayList<TransitionMatrix>();
		for (int i = 0; i < discretizedFeatures.size(); i++) {
			// Count matrix i is paired with feature i, so both lists must share one order, and
			// nucleosomeMatrix needs at least as many entries as there are features.
			TransitionMatrix tm = generateTransitionMatrix(nucleosomeMatrix.get(i), discretizedFeatures.get(i));
			matrixList.add(tm);
		}

		return matrixList;
	}

	private static TransitionMatrix generateTransitionMatrix(double[][] countMatrix, SequenceFeature feature) {
		int matrixSize = countMatrix.length;
		System.out.println("###Feature:" + feature.getFeatureName());

		TransitionMatrix tm = new TransitionMatrix(feature.getPatternName(), feature.getFeatureName());
		// Count
		tm.setCountMatrix(countMatrix);

		ArrayUtil.printDoubleArray("Orignal Count Matrix", countMatrix);

		// Normalization works on a copy, so the matrix stored by setCountMatrix keeps its raw
		// counts.
		double[][] matrix = new double[matrixSize][matrixSize];

		for (int i = 0; i < matrixSize; i++) {
			for (int j = 0; j < matrixSize; j++) {
				matrix[i][j] = countMatrix[i][j];
			}
		}

		for (int row = 0; row < matrixSize; row++) {
			double[] subMatrix = matrix[row];
			double sum = 0;
			for (int column = 0; column < matrixSize; column++) {
				sum += subMatrix[column];
			}
			// Row-normalizes the matrix into transition probabilities; counts [2,6,0,2] sum to 10
			// and become [0.2,0.6,0,0.2]. A row with no counts stays all zero instead of dividing
			// by zero.
			if (sum > 0) {
				for (int column = 0; column < matrixSize; column++) {
					subMatrix[column] /= sum;
				}
			}
		}

		tm.setMatrix(matrix);

		tm.transformMatrix();
		return tm;
	}

	public static void recordTransitionMatrix(String transitionMatrixName, ArrayList<TransitionMatrix> matrixes)
			throws IOException {
		// Per matrix it writes a "label<TAB>name" line, a "Count Matrix" line with tab-led rows, a
		// "Transition Matrix" line with tab-led rows, and a "Pi Vector" line followed by one
		// tab-led line. restoreTransitionMatrix reads back this layout.
		BufferedWriter bw = new BufferedWriter(new FileWriter(transitionMatrixName));

		for (TransitionMatrix tm : matrixes) {
			bw.write(tm.getLabel() + "\t" + tm.getName());
			bw.newLine();

			// Record count matrix
			bw.write("Count Matrix");
			bw.newLine();
			for (double[] rowData : tm.getCountMatrix()) {
				for (Double value : rowData) {
					bw.write("\t" + value);
				}
				bw.newLine();
			}

			// Record transition matrix
			bw.write("Transition Matrix");
			bw.newLine();
			for (double[] rowData : tm.getMatrix()) {
				for (Double value : rowData) {
					bw.write("\t" + value);
				}
				bw.newLine();
			}

			// Record Pi Vector

			bw.write("Pi Vector");
			bw.newLine();
			for (double value : tm.getPi()) {
				bw.write("\t" + value);
			}
			bw.newLine();
		}

		bw.close();
	}

	/**
	 * Profile sizes without tandem repeats
	 * 
	 * @param species
	 * @param cellStatus
	 * @param caseName
	 * @return
	 */
	public static Integer getProfileSizeNoTandemRepeat(String species, String cellStatus, String caseName) {
		// Fixed counts per species, cell status and case; any caseName other than "nucleosome"
		// gets the second value. An unknown species or status returns null, which throws if
		// unboxed into an int.
		if (species.equals("yeast")) {
			return caseName.equals("nucleosome") ? 1096274 : 839093;

		} else if (species.equals("human")) {
			if (cellStatus.equals(NucleosomeDataHandler_Human.Cell_Status_Resting)) {
				return caseName.equals("nucleosome") ? 4291478 : 769615;
			} else if (cellStatus.equals(NucleosomeDataHandler_Human.Cell_Status_Activated)) {
				return caseName.equals("nucleosome") ? 4106580 : 802672;
			}

		}
		return null;

	}

	/**
	 * Profile sizes
	 * 
	 * @param species
	 * @param cellStatus
	 * @param caseName
	 * @return
	 */
	public static Integer getProfileSize(String species, String cellStatus, String caseName) {
		// Same lookup as the no-tandem-repeat variant, with different human counts; yeast values
		// are identical in both.
		if (species.equals("yeast")) {
			return caseName.equals("nucleosome") ? 1096274 : 839093;

		} else if (species.equals("human")) {
			if (cellStatus.equals(NucleosomeDataHandler_Human.Cell_Status_Resting)) {
				return caseName.equals("nucleosome") ? 3265840 : 1919064;
			} else if (cellStatus.equals(NucleosomeDataHandler_Human.Cell_Status_Activated)) {
				return caseName.equals("nucleosome") ? 3239370 : 1913574;
			}

		}
		return null;

	}

	public static HashMap<String, ArrayList<TransitionMatrix>> restoreTransitionMatrixMap(String speciesName,
			String cellStatus, String caseName, String controlName, String rootFolder) throws IOException {
		// File names are joined without separators, e.g. rootFolder "out/", species "yeast", empty
		// cellStatus and case "nucleosome" give "out/yeast_nucleosome_transitionmatrix".
		ArrayList<TransitionMatrix> nucleosomeTransitionMatrix = restoreTransitionMatrix(
				rootFolder + speciesName + cellStatus + "_" + caseName + "_transitionmatrix");

		ArrayList<TransitionMatrix> linkerTransitionMatrix = restoreTransitionMatrix(
				rootFolder + speciesName + cellStatus + "_" + controlName + "_transitionmatrix");

		HashMap<String, ArrayList<TransitionMatrix>> transitionMatrixMaps = new HashMap<String, ArrayList<TransitionMatrix>>();

		// The map keys are the case and control names; if they are equal, the control matrices
		// replace the case matrices.
		transitionMatrixMaps.put(caseName, nucleosomeTransitionMatrix);
		transitionMatrixMaps.put(controlName, linkerTransitionMatrix);

		return transitionMatrixMaps;
	}

	public static ArrayList<TransitionMatrix> restoreTransitionMatrix(String nucleosomeTransitionMatrixName)
			throws IOException {
		ArrayList<TransitionMatrix> transitionMatrices = new ArrayList<TransitionMatrix>();

		String line = "";
		String[] result = null;
		BufferedReader br = new BufferedReader(new FileReader(nucleosomeTransitionMatrixName));
		while ((line = br.readLine()) != null) {
			result = line.split(Common.SplitPattern_Blank);
			// The header line gives the label in token 0 and the name in token 1.
			TransitionMatrix transitionMatrix = new TransitionMatrix(result[0], result[1]);
			// Count Matrix
			br.readLine();
			// Sizes are fixed at 4, so only features with four levels read back correctly; a file
			// written with another size is misaligned.
			double[][] countMatrix = new double[4][4];
			for (int row = 0; row < 4; row++) {
				line = br.readLine();
				// trim drops the leading tab that each written value row starts with, so token 0
				// is the first value.
				result = line.trim().split(Common.SplitPattern_Blank);
				for (int column = 0; column < 4; column++) {
					countMatrix[row][column] = Double.parseDouble(result[column]);
				}
			}
			transitionMatrix.setCountMatrix(countMatrix);
			// Transition Matrix
			br.readLine();
			double[][] matrix = new double[4][4];
			for (int row = 0; row < 4; row++) {
				line = br.readLine();
				result = line.trim().split(Common.SplitPattern_Blank);
				for (int column = 0; column < 4; column++) {
					matrix[row][column] = Double.parseDouble(result[column]);
				}
			}
			transitionMatrix.setMatrix(matrix);
			// Pi
			br.readLine();
			// After the "Pi Vector" title, a single line holds the four stationary values.
			line = br.readLine();
			result = line.trim().split(Common.SplitPattern_Blank);
			double[] pi = new double[4];
			for (int row = 0; row < 4; row++) {
				pi[row] = Double.parseDouble(result[row]);
			}
			transitionMatrix.setPi(pi);
			transitionMatrices.add(transitionMatrix);
		}
		br.close();
		return transitionMatrices;
	}

	/**
	 * Read the length column of a list file
	 * 
	 * @param rootFolder
	 * @param prefix
	 * @return
	 * @throws IOException
	 */
	public static ArrayList<Integer> restoreLengthInfo(String rootFolder, String prefix) throws IOException {
		// Reads rootFolder + prefix + "_list" and takes the sixth tab column (index 5) of every
		// line as a length, so each line needs at least six columns.
		BufferedReader br = new BufferedReader(new FileReader(rootFolder + prefix + "_list"));
		ArrayList<Integer> lengthList = new ArrayList<Integer>();
		String line = "";
		String[] result = null;
		while ((line = br.readLine()) != null) {
			result = line.split(Common.SplitPattern_Tab);
			lengthList.add(Integer.parseInt(result[5]));
		}
		br.close();

		return lengthList;
	}

	/**
	 * Remove repeat
	 * 
	 * @param lengths
	 * @return
	 */
	public static ArrayList<Integer> getNoRepeatList(ArrayList<Integer> lengths) {
		// Drops duplicates through a HashSet and sorts ascending, so [5,3,5] becomes [3,5].
		HashSet<Integer> lengthSet = new HashSet<Integer>();
		for (Integer i : lengths) {
			lengthSet.add(i);
		}

		ArrayList<Integer> noRepeatLengthList = new ArrayList<Integer>();
		for (int i = 0; i < lengthSet.toArray().length; i++) {
			noRepeatLengthList.add((Integer) lengthSet.toArray()[i]);
		}

		Collections.sort(noRepeatLengthList);
		return noRepeatLengthList;
	}

	/**
	 * 
	 * @param beta
	 * @param attrs
	 * @param profileData
	 * @param info
	 * @return
	 * @throws IOException
	 */
	public static ArrayList<Pattern> countLength2Patterns(int beta, ArrayList<SequenceFeature> attrs,
			ArrayList<int[]> profileData, String info) throws IOException {
		// Builds every two-feature pattern, then keeps only those seen at least beta times,
		// recording the count under the key info.
		ArrayList<Pattern> patterns = generateLength2Patterns(attrs);
		System.out.println("###Length2_pattern_size:" + patterns.size());
		return countPatternNumber(patterns, beta, profileData, info);
	}

	/**
	 * 
	 * @param attrs
	 * @param d
	 * @return
	 */

	public static String translatePattern(ArrayList<SequenceFeature> attrs, Pattern d) {
		StringBuffer sb = new StringBuffer();
		// Feature names in sub-feature order, comma-joined; the trailing comma is removed, and a
		// pattern with no items yields "".
		for (int featureIndex : d.getSubFeatures()) {
			sb.append(attrs.get(featureIndex).getFeatureName() + ",");
		}
		if (sb.toString().length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public static ArrayList<Pattern> countPatternNumber(ArrayList<Pattern> patterns, int beta,
			ArrayList<int[]> profileData, String countType) {
		ArrayList<Pattern> filteredPatterns = new ArrayList<Pattern>();
		int index = 0;
		for (Pattern d : patterns) {
			int count = countPattern(profileData, d);
			index++;

			if (index % 500 == 0) {
				System.out.println("Counting pattern num:" + d.toString() + "\t" + count + "\t" + index);
			}

			// Only patterns with count >= beta get their count stored, both in the count field and
			// in info under countType. Patterns below beta are dropped and left unchanged, and
			// beta 0 keeps every pattern.
			if (count >= beta) {
				d.setCount(count);
				d.getInfo().put(countType, count);
				filteredPatterns.add(d);
			}
		}
		return filteredPatterns;
	}

	/**
	 * Count how many times one pattern occurs in one type of profile
	 * 
	 * @param data
	 * @param d
	 * @return
	 */
	public static int countPattern(ArrayList<int[]> data, Pattern d) {
		int count = 0;
		// A row matches when, for every item, the column of that feature equals the item's level.
		// Each row counts at most once, and a pattern with no items matches every row.
		for (int[] row : data) {
			boolean good = true;
			for (int i = 0; i < d.getSubFeatures().size(); i++) {
				if (row[d.getSubFeatures().get(i)] != d.getSubIndexs().get(i)) {
					good = false;
					break;
				}
			}
			if (good) {
				count++;
			}
		}
		return count;
	}

	private static ArrayList<Pattern> generateLength2Patterns(ArrayList<SequenceFeature> attrs) {
		ArrayList<Pattern> length2Patterns = new ArrayList<Pattern>();
		int attrSize = attrs.size();
		for (int aIndex = 0; aIndex < attrSize; aIndex++) {
			SequenceFeature attrA = attrs.get(aIndex);
			int aDiscretizeSize = attrA.getDiscretizationCutoff().size() + 1;
			for (int aLevel = 0; aLevel < aDiscretizeSize; aLevel++) {
				for (int bIndex = 0; bIndex < attrSize; bIndex++) {
					SequenceFeature attrB = attrs.get(bIndex);
					// To avoid duplication
					if (bIndex > aIndex) {
						int bDiscretizeSize = attrB.getDiscretizationCutoff().size() + 1;
						for (int bLevel = 0; bLevel < bDiscretizeSize; bLevel++) {
							// Name is A's pattern name, A's level, B's pattern name, B's level.
							Pattern p = new Pattern(
									attrA.getPatternName() + aLevel + attrB.getPatternName() + bLevel, 2);
							length2Patterns.add(p);
						}
					}
				}
			}
		}
		return length2Patterns;
	}

	public static Comparator<Pattern> getCountComparator() {
		return new Comparator<Pattern>() {
			@Override
			public int compare(Pattern o1, Pattern o2) {
				// Ascending by count.
				return o1.getCount() - o2.getCount();
			}
		};
	}

	/**
	 * Extend each pattern by one level of a feature it does not contain yet.<br>
	 * A candidate is kept only if every sub-pattern obtained by dropping one item
	 * is among the given patterns.<br>
	 * 
	 * @param dimers
	 * @param discretizedFeatures
	 * @return
	 */
	public static ArrayList<Pattern> combineDimers(ArrayList<Pattern> dimers,
			ArrayList<SequenceFeature> discretizedFeatures) {
		// Convert dimers into strings
		HashSet<String> existedDimerSet = new HashSet<String>();
		// String forms of the input patterns, used to check in constant time that candidate
		// sub-patterns exist.
		for (Pattern d : dimers) {
			existedDimerSet.add(d.toString());
		}
		ArrayList<Pattern> dimerList = new ArrayList<Pattern>();

		for (int i = 0; i < dimers.size(); i++) {
			if (i % 500 == 0) {
				System.out.println("Combine Dimers, current i = " + i);
			}
			Pattern currentDimer = dimers.get(i);
			for (SequenceFeature feature : discretizedFeatures) {
				// The criterion is the feature name is not contained in the
				// current dimer
				if (currentDimer.toString().contains(feature.getPatternName())) {
					continue;
				}
				// Construct new dimer
				for (int j = 0; j <= feature.getDiscretizationCutoff().size(); j++) {
					ArrayList<String> sub = new ArrayList<String>();
					sub.addAll(currentDimer.getSub());
					sub.add(feature.getPatternName() + j);

					boolean qualify = true;
					// The drop-one strings are built from the sorted items, so they only match set
					// entries whose string form joins items in the same sorted order.
					Collections.sort(sub);
					// All sub of current are exists
					for (int subIndex = 0; subIndex < sub.size(); subIndex++) {
						String test = "";
						for (int jumpIndex = 0; jumpIndex < sub.size(); jumpIndex++) {
							// Jump one for test
							if (jumpIndex != subIndex) {
								test += sub.get(jumpIndex);
							}
						}
						if (!existedDimerSet.contains(test)) {
							qualify = false;
							break;
						}
					}
					if (qualify) {
						Pattern d = new Pattern(sub);
						// The same candidate can come from several parents (A0B1 plus C2, or A0C2
						// plus B1), so it is added only once, relying on Pattern equality.
						if (!dimerList.contains(d)) {
							dimerList.add(d);
						}
					}
				}
			}
		}
		// Sorted by Pattern's natural ordering.
		Collections.sort(dimerList);
		return dimerList;
	}

	public static void recordFilterLengthPatterns(String fileName, ArrayList<Pattern> patterns,
			ArrayList<SequenceFeature> attrs, String caseName, String controlName) throws IOException {
		BufferedWriter bw = new BufferedWriter(new FileWriter(fileName));
		// Counts are looked up under caseName + "_count" and controlName + "_count"; a missing key
		// is written as "null". The index column is 0-based in list order.
		bw.write("###Pattern\tDetail\t" + caseName + "_count" + "\t" + controlName + "_count" + "\t" + "index");
		bw.newLine();
		int index = 0;
		for (Pattern d : patterns) {
			bw.write(d.toString() + "\t" + translatePattern(attrs, d) + "\t"
					+ d.getInfo().get(caseName + "_count") + "\t"
					+ d.getInfo().get(controlName + "_count") + "\t"
					+ index++);
			bw.newLine();
		}
		bw.close();
	}

	public static ArrayList<Pattern> restorePatternCountFile(String countFile)
			throws IOException {
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();
		BufferedReader br = new BufferedReader(new FileReader(countFile));
		String line = "";
		String[] result = null;
		// Caseinfo
		line = br.readLine();
		result = line.split(Common.SplitPattern_Tab);
		String caseType = result[2];
		String controlType = result[3];

		while ((line = br.readLine()) != null) {
			if (line.startsWith("###") || line.trim().equals("")) {
				continue;
			}
			result = line.split(Common.SplitPattern_Tab);
			Pattern d = new Pattern(result[0], 2);
			// The count field takes the case count from column 2.
			d.setCount(Integer.parseInt(result[2]));
			d.getInfo().put(caseType, Integer.parseInt(result[2]));
			d.getInfo().put(controlType, Integer.parseInt(result[3]));
			patterns.add(d);
		}
		br.close();
		return patterns;
	}

	public static ArrayList<Pattern> restoreAllPatternScoreFile(String zscoreFolder, String caseName, String controlName)
			throws IOException {
		ArrayList<Pattern> allPatterns = new ArrayList<Pattern>();
		int length = 3;

		// Reads lengths 3, 4, ... and stops at the first missing file, so a gap hides every longer
		// length. No feature renaming happens on this path.
		while (true) {
			File f = new File(zscoreFolder + caseName + "_" + controlName + "_length" + length);
			if (f.exists()) {
				ArrayList<Pattern> lengthPatterns = restoreLengthPatternScore(f, caseName, controlName);
				System.out.println("###length" + length + " patterns size:" + lengthPatterns.size());
				allPatterns.addAll(lengthPatterns);
			} else {
				break;
			}
			length++;
		}
		System.out.println("###total pattern number:" + allPatterns.size());
		System.out.println();
		return allPatterns;
	}

	/**
	 * Restore patterns with lengths between minPatternLength and maxPatternLength
	 * 
	 * @param zscoreFolder
	 * @param caseName
	 * @param controlName
	 * @param maxPatternLength
	 * @param minPatternLength
	 * @return
	 * @throws IOException
	 */
	public static ArrayList<Pattern> restoreAllPatternScoreFile(String zscoreFolder, String caseName, String controlName,
			int maxPatternLength, int minPatternLength) throws IOException {
		// Transform feature names into display form, e.g., Deformation_in_base_pair_steps is transformed into
		// deformation in base pair steps
		transformFeatureName();

		ArrayList<Pattern> allPatterns = new ArrayList<Pattern>();
		// Also stops at the first missing length. transformFeatureName runs on every call and
		// changes attrs in place, so pattern details built afterwards use the display names.
		for (int length = minPatternLength; length <= maxPatternLength; length++) {
			File f = new File(zscoreFolder + caseName + "_" + controlName + "_length" + length);
			if (f.exists()) {
				ArrayList<Pattern> lengthPatterns = restoreLengthPatternScore(f, caseName, controlName);
				System.out.println("###length" + length + " patterns size:" + lengthPatterns.size());
				allPatterns.addAll(lengthPatterns);
			} else {
				break;
			}
		}
		System.out.println("###total pattern number:" + allPatterns.size());
		System.out.println();
		return allPatterns;
	}

	public static void transformFeatureName() {
		for (SequenceFeature feature : attrs) {
			if (feature instanceof DNAStructuralFeature) {
				// Structural names have "_" turned into spaces and are lowercased; one known name
				// gets a fixed label. A second call lowercases that label again, since it no
				// longer matches.
				String name = feature.getFeatureName().replaceAll("_", " ").toLowerCase();
				if (name.equals("zdna freeenergy")) {
					name = "Z-DNA free energy";
				} else if (name.equals("")) {
					name = "";
				}
				feature.setFeatureName(name);
			} else {
				// Other features have "_" turned into "/" and are uppercased, e.g. "a_b" becomes
				// "A/B".
				feature.setFeatureName(feature.getFeatureName().replaceAll("_", "/").toUpperCase());
			}
		}
	}

	private static ArrayList<Pattern> restoreLengthPatternScore(File scoreFile, String caseName, String controlName)
			throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(scoreFile));

		String line = "";
		String[] result = null;
		ArrayList<Pattern> lengthPatterns = new ArrayList<Pattern>();
		while ((line = br.readLine()) != null) {
			if (line.startsWith("###")) {
				continue;
			}
			// Columns are: 0 pattern, 2 score, 3 case z-score, 4 control z-score, 5 case count and
			// 6 control count.
			result = line.split(Common.SplitPattern_Tab);

			// Skip patterns whose scores are not numbers
			if (result[2].equals("NaN") || result[3].equals("NaN") || result[4].equals("NaN")) {
				continue;
			}
			Pattern p = new Pattern(result[0], 2);
			// Detail is rebuilt from attrs rather than taken from column 1.
			p.setPatternDetail(PatternHandler.genereatePatternDetail(p));
			p.setPatternScore(Double.parseDouble(result[2]));
			p.getInfo().put(caseName + "_zscore", Double.parseDouble(result[3]));
			p.getInfo().put(controlName + "_zscore", Double.parseDouble(result[4]));
			p.getInfo().put(caseName + "_count", Integer.parseInt(result[5]));
			p.getInfo().put(controlName + "_count", Integer.parseInt(result[6]));

			// Keeps scores >= 3 * sqrt(2) (about 4.243). For files whose absolute path contains
			// "human", patterns judged bad by isBadPattern are dropped as well.
			if (p.getPatternScore() >= patternScoreThreshold) {
				if (!scoreFile.getAbsolutePath().contains("human") || (!isBadPattern(p))) {
					lengthPatterns.add(p);
				}
			}
		}
		br.close();
		return lengthPatterns;
	}

	// Readable description of the pattern's features and levels
	public static String genereatePatternDetail(Pattern p) {
		if (attrs == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < p.getSub().size(); i++) {
			// Produces text such as "name" level 1, "other" level 0, and the final ", " is cut
			// off.
			sb.append("\"" + attrs.get(p.getSubFeatures().get(i)).getFeatureName() + "\" level "
					+ p.getSubIndexs().get(i) + ", ");
		}
		if (sb.length() > 2) {
			return sb.toString().substring(0, sb.toString().length() - 2);
		}
		return sb.toString();
	}

	// A pattern is bad when at most one of its items has a feature index below 8 or a non-zero level
	private static boolean isBadPattern(Pattern p) {
		// An item counts when its feature index is below 8 or its level is above 0. With items
		// (9,0), (10,0) and (3,0), only the third counts, so the count is 1 and the pattern is
		// bad; items (9,1) and (10,1) give 2 and are not bad.
		int count = 0;
		for (int i = 0; i < p.getSubIndexs().size(); i++) {
			if (p.getSubFeatures().get(i) < 8
					|| p.getSubIndexs().get(i) > 0) {
				count++;
			}
		}
		if (count <= 1) {
			return true;
		}
		return false;
	}

	// Like isBadPattern, but items whose first cutoff exceeds notExistFeaturesThreshold also count
	public static boolean isBadPatternPrecise(Pattern p) {
		int count = 0;
		for (int i = 0; i < p.getSubIndexs().size(); i++) {
			// Also counts items whose feature's first cutoff exceeds notExistFeaturesThreshold.
			// This needs attrs set and at least one cutoff on every feature used.
			if (p.getSubFeatures().get(i) < 8
					|| p.getSubIndexs().get(i) > 0
					|| attrs.get(p.getSubFeatures().get(i)).getDiscretizationCutoff().get(0) > notExistFeaturesThreshold) {
				count++;
			}
		}
		if (count <= 1) {
			return true;
		}
		return false;
	}

	public static void main(String[] args) {
		// Prints isBadPattern for four fixed patterns; this needs no files and does not read
		// attrs.
		System.out.println(isBadPattern(new Pattern("F0G0H0", 2)));
		System.out.println(isBadPattern(new Pattern("F0H0I0", 2)));
		System.out.println(isBadPattern(new Pattern("I0J0K0", 2)));
		System.out.println(isBadPattern(new Pattern("I1J1K1", 2)));
	}

	/**
	 * Same parsing as restoreLengthPatternScore, but it keeps column 1 as the detail and applies
	 * no score threshold or bad-pattern filter.
	 */
	public static ArrayList<Pattern> restoreLengthPatternScoreAll(File scoreFile, String caseName, String controlName)
			throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(scoreFile));

		String line = "";
		String[] result = null;
		ArrayList<Pattern> lengthPatterns = new ArrayList<Pattern>();
		while ((line = br.readLine()) != null) {
			if (line.startsWith("###")) {
				continue;
			}
			result = line.split(Common.SplitPattern_Tab);

			// Skip patterns whose scores are not numbers
			if (result[2].equals("NaN") || result[3].equals("NaN") || result[4].equals("NaN")) {
				continue;
			}
			Pattern p = new Pattern(result[0], 2);
			p.setPatternDetail(result[1]);
			p.setPatternScore(Double.parseDouble(result[2]));
			p.getInfo().put(caseName + "_zscore", Double.parseDouble(result[3]));
			p.getInfo().put(controlName + "_zscore", Double.parseDouble(result[4]));
			p.getInfo().put(caseName + "_count", Integer.parseInt(result[5]));
			p.getInfo().put(controlName + "_count", Integer.parseInt(result[6]));

			lengthPatterns.add(p);
		}
		br.close();
		return lengthPatterns;
	}

	public static void rankAndNormalPatterns(ArrayList<Pattern> patterns, boolean isYeast) {

		// Abandon bad pattern
		ArrayList<Pattern> filteredPatterns = new ArrayList<Pattern>();
		for (Pattern p : patterns) {
			// Only non-yeast data drops bad patterns. The caller's list is rewritten in place
			// through clear and addAll.
			if (!isYeast && isBadPattern(p)) {
				System.out.println("Bad Pattern:" + p);
				continue;
			}
			filteredPatterns.add(p);
		}
		patterns.clear();
		patterns.addAll(filteredPatterns);

		if (patterns == null || patterns.size() == 0) {
			return;
		}
		// Stable ascending sort followed by a reverse: scores end up descending, and equal scores
		// appear in the reverse of their input order.
		Collections.sort(patterns, getPatternScoreComparator());
		// Descending Order
		Collections.reverse(patterns);
		int rank = 1;
		double maxPatternScore = patterns.get(0).getPatternScore();
		for (Pattern p : patterns) {
			p.setRank(rank++);
			if (isYeast) {
				// Yeast uses score / top score, e.g. 6 with a top score of 8 gives 0.75. Other
				// data uses (n - rank + 1) / n, which for n = 4 gives 1, 0.75, 0.5 and 0.25.
				p.setNormalizedScore(p.getPatternScore() / maxPatternScore);
			} else {
				// Rank-based score
				p.setNormalizedScore((patterns.size() - p.getRank() + 1) * 1.0 / patterns.size());

			}
		}
	}

	public static void rankAndNormalRankPatterns(ArrayList<Pattern> patterns) {

		if (patterns == null || patterns.size() == 0) {
			return;
		}
		Collections.sort(patterns, getPatternScoreComparator());
		// Descending Order
		Collections.reverse(patterns);
		// Ranks start at 0 here. The score / top score value set in the first loop is replaced in
		// the second loop by (n - rank) / n, e.g. 1, 0.75, 0.5 and 0.25 for four patterns.
		int rank = 0;
		double maxPatternScore = patterns.get(0).getPatternScore();
		for (Pattern p : patterns) {
			p.setNormalizedScore(p.getPatternScore() / maxPatternScore);
			p.setRank(rank++);
		}
		System.out.println(rank);

		for (Pattern p : patterns) {
			System.out.println(p.getRank());
			p.setNormalizedScore((rank - p.getRank()) * 1.0 / rank);
			System.out.println(p.getNormalizedScore());
		}

	}

	/**
	 * First pattern in topPatterns that matches the profile
	 * 
	 * @param topPatterns
	 * @param dt
	 * @return
	 */
	public static Pattern getHighestPattern(ArrayList<Pattern> topPatterns, int[] dt) {
		// Returns the first pattern in list order that matches the profile, or null if none
		// matches or either argument is null. It yields the highest-scoring match only when the
		// list is sorted descending, as rankAndNormalPatterns leaves it.
		if (topPatterns == null || dt == null) {
			return null;
		}
		for (Pattern d : topPatterns) {
			boolean good = true;
			for (int i = 0; i < d.getSubFeatures().size(); i++) {
				if (dt[d.getSubFeatures().get(i)] != d.getSubIndexs().get(i)) {
					good = false;
					break;
				}
			}
			if (good) {
				return d;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param speciesName
	 * @param cellStatus
	 * @return
	 */
	public static Comparator<Gene> getExpressionComparator(String speciesName, String cellStatus) {

		// Yeast genes are compared by their first expression value. Otherwise the resting status
		// compares the sum of values 0 and 1, and any other status compares the sum of values 2
		// and 3, all ascending.
		if (speciesName.equals("yeast")) {
			return new Comparator<Gene>() {
				@Override
				public int compare(Gene o1, Gene o2) {
					return o1.getExps().get(0).compareTo(o2.getExps().get(0));
				}
			};
		}

		return new Comparator<Gene>() {
			@Override
			public int compare(Gene o1, Gene o2) {
				if (cellStatus.equals(NucleosomeDataHandler_Human.Cell_Status_Resting)) {
					Double e1 = o1.getExps().get(0) + o1.getExps().get(1);

					Double e2 = o2.getExps().get(0) + o2.getExps().get(1);

					return e1.compareTo(e2);
				} else {
					Double e1 = o1.getExps().get(2) + o1.getExps().get(3);

					Double e2 = o2.getExps().get(2) + o2.getExps().get(3);

					return e1.compareTo(e2);
				}
			}
		};
	}

	public static Comparator<Pattern> getPatternScoreComparator() {
		return new Comparator<Pattern>() {
			@Override
			public int compare(Pattern o1, Pattern o2) {
				// Ascending by pattern score; Double.compare places NaN above every number.
				return Double.compare(o1.getPatternScore(), o2.getPatternScore());
			}
		};
	}

	/**
	 * Restore pattern
	 * 
	 * @param caseName
	 * @param controlName
	 * @param speciesName
	 * @param cellStatus
	 * @return
	 * @throws IOException
	 */
	public static ArrayList<Pattern> restorePatterns(String caseName, String controlName, String speciesName,
			String cellStatus) throws IOException {
		// Folder is OUTPUT_FOLDER_Full + "pattern_" + species + cellStatus, with a "zscore"
		// subfolder. The three-argument reader is used, so lengths run from 3 upward and feature
		// names are not transformed.
		String rootFolder = FolderPath.OUTPUT_FOLDER_Full
				+ "pattern_" + speciesName + cellStatus + File.separator;
		String zscoreFolder = rootFolder + "zscore" + File.separator;
		return restoreAllPatternScoreFile(zscoreFolder, caseName, controlName);
	}

	public static HashMap<String, ArrayList<Pattern>> getPatternMap(ArrayList<Pattern> patterns) {
		HashMap<String, ArrayList<Pattern>> patternMap = new HashMap<String, ArrayList<Pattern>>();

		// Groups patterns by their string form; equal patterns share one list in input order.
		for (Pattern p : patterns) {
			if (patternMap.containsKey(p.toString())) {
				ArrayList<Pattern> ps = patternMap.get(p.toString());
				ps.add(p);
			} else {
				ArrayList<Pattern> ps = new ArrayList<Pattern>();
				ps.add(p);
				patternMap.put(p.toString(), ps);
			}
		}
		return patternMap;

	}

}
