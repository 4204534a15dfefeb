/*
 * Scores mined patterns by the difference of two z-scores, one per class. It loads the features, a
 * transition-matrix map keyed by class name, and each class's region lengths plus a second list
 * from getNoRepeatList, then reads every pattern count file from length 3 upward. For each pattern
 * in the chosen slice it computes a z-score per class from that class's matrix, lengths and stored
 * count, and keeps foreground minus background as the pattern score. The scored slice is then
 * reordered by that score and written to a file named by its bounds.
 */
package com.renrelia.ffn;

import com.renrelia.common.FolderPath;
import com.renrelia.feature.FeatureManager;
import com.renrelia.feature.SequenceFeature;
import com.renrelia.handler.PatternHandler;
import com.renrelia.handler.ZScoreCalculator;
import com.renrelia.obj.Pattern;
import com.renrelia.obj.TransitionMatrix;
import com.renrelia.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Step4_Pattern_DScore_Calculation {

	public static void main(String[] args) throws IOException {
		
		String species = "yeast";
		String cellStatus = ""; //"IMR90";
		int start = 0;
		int end = 10000000;
		double alpha = 0.3;
		String foreground = "nucleosome";
		String background = "linker";

		// Five or more arguments set species, cell status, class names and alpha; seven or more
		// also set the slice bounds start and end.
		if ( args.length >= 5){
			species = args[0];
			if ( !species.equals("yeast") ){
				cellStatus = args[1];
			} else {
				cellStatus = "";
			}
			foreground = args[2];
			background = args[3];
			alpha = Double.parseDouble(args[4]);
			if ( args.length >= 7 ){
				start = Integer.parseInt(args[5]);
				end = Integer.parseInt(args[6]);
			}
		}
		double transitionCutoff = 0.001;
		
		System.out.println("###Species:" + species + (cellStatus.equals("")?"":(", cell status:" + cellStatus)));
		String folder = FolderPath.OUTPUT_FOLDER_Full + "pattern_"+species + cellStatus + File.separator;
		
		// restore features
		ArrayList<SequenceFeature> attrs =  FeatureManager.restoreDiscretizedFeatures(species, cellStatus, folder);
		
		// restore transition matrix
		HashMap<String, ArrayList<TransitionMatrix>> matrix = PatternHandler.restoreTransitionMatrixMap(species, cellStatus, foreground, background, folder);

		// add length
		HashMap<String, ArrayList<Integer>> lenMap = new HashMap<String, ArrayList<Integer>>();
		HashMap<String, ArrayList<Integer>> noRepeatLenMap = new HashMap<String, ArrayList<Integer>>();
		// The same class names key lenMap, noRepeatLenMap and the matrix map, and also pick each
		// pattern's count below.
		ArrayList<Integer> forelen = PatternHandler.restoreLengthInfo(folder, species + cellStatus + "_" + foreground);
		ArrayList<Integer> backlen = PatternHandler.restoreLengthInfo(folder, species + cellStatus + "_" + background);
		System.out.println("###Total Number of case " + foreground + ":" + forelen.size());
		System.out.println("###Total Number of control " + background + ":" + backlen.size());
		lenMap.put(foreground, forelen);
		lenMap.put(background, backlen);
		noRepeatLenMap.put(foreground, PatternHandler.getNoRepeatList(forelen));
		noRepeatLenMap.put(background, PatternHandler.getNoRepeatList(backlen));

		
		// Built the same way as in the pattern-counting step, so alpha must match the value used
		// there to find its files.
		String folder1 = folder + "count" + alpha + File.separator;
		FileUtil.createFolder(folder1);
		/***** Patterns of length 3 and longer ****/
		int count_of_dimer = 2;
		
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();
		do{
		
			// Pre-increment makes length 3 the first file read, so the length-2 count file is
			// never scored; reading stops at the first missing length, so a gap hides any longer
			// files.
			String fileName1 = folder1 + foreground + "_" + background + "_length" + (++count_of_dimer) + "_count";
			File file = new File(fileName1);
			if ( ! file.exists() ){
				break;
			} 
			ArrayList<Pattern> dimerPatterns = PatternHandler.restorePatternCountFile(fileName1);
			patterns.addAll(dimerPatterns);
			System.out.println("###length" + count_of_dimer + " patterns size:" + dimerPatterns.size());
		}while(true);	
		
		
		int count = 0;
		ArrayList<Pattern> allPatterns = new ArrayList<Pattern>();
		
		System.out.println("###all patterns:" + patterns.size());
		// Slice indices refer to this order: by length, then by order within each file. end is
		// clamped to the list size, but start must not pass it. An empty slice writes score files
		// holding only their header.
		allPatterns.addAll(patterns.subList(start, Math.min(patterns.size(), end)));
		
		if ( !allPatterns.isEmpty() ){
			System.out.println("### start:" + start + "\t" + allPatterns.get(0));
			System.out.println("### end:" + end + "\t" + allPatterns.get(allPatterns.size() - 1));
		}
		
		System.out.println("### patterns to calculate: " + allPatterns.size());
		
		for ( Pattern pt:allPatterns ){
			
			// calculate z score for foreground
			int fcount = (Integer)pt.getInfo().get(foreground + "_count");
			
			System.out.println((count++) + "\t" + pt);
			
			System.out.println("calculating case :");
			// fcount comes from the pattern's info under foreground + "_count"; unboxing fails if
			// that key is missing, so the class names must match those used when counting.
			double fcsc = ZScoreCalculator.calculateZScore(
					matrix.get(foreground),
					lenMap.get(foreground), 
					noRepeatLenMap.get(foreground), pt, fcount, foreground, transitionCutoff);
			
			// calculate z score for background
			int bcount = (Integer)pt.getInfo().get(background + "_count");
			
			System.out.println("calculating control :");
			double bcsc = ZScoreCalculator.calculateZScore(
					matrix.get(background),
					lenMap.get(background), 
					noRepeatLenMap.get(background), pt, bcount, background, transitionCutoff);
			
			// get the final score
			double score = fcsc - bcsc;
			// For example, fcsc 4.2 and bcsc 1.5 give a score of 2.7, kept both in info under
			// foreground_background and as the pattern score.
			pt.getInfo().put(foreground + "_" + background, score);
			pt.setPatternScore(score);
				
			System.out.println(pt + "_logratio: " + score);
			System.out.println();
		}
		
		// Sorting with the comparator and then reversing writes the patterns in the opposite of
		// the comparator's order.
		Collections.sort(allPatterns, PatternHandler.getPatternScoreComparator());
		Collections.reverse(allPatterns);
	
		String zscoreFolder = folder + "zscore" + alpha + File.separator;
		FileUtil.createFolder(zscoreFolder);
		
		// The file name carries start and end, so runs over different slices write separate files
		// in the same folder.
		ZScoreCalculator.recordZScore(zscoreFolder + foreground + "_" + background + "_" + start + "_" + end , allPatterns, attrs, foreground, background);
	}

}
