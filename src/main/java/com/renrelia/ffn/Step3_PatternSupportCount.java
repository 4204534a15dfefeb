/*
 * Mines frequent patterns over the foreground profile rows, one length at a time, and records
 * their support in both classes. beta, the fraction alpha of the foreground row count, is the
 * support filter. Length-2 patterns are counted first; each longer length is built by combining
 * the previous length's patterns, counted and filtered on the foreground, sorted by count, counted
 * on the background and written to a per-length file. A length whose file already exists is
 * reloaded instead of recomputed, and the loop ends when combining yields no candidates.
 */
package com.renrelia.ffn;

import com.renrelia.common.FolderPath;
import com.renrelia.feature.FeatureManager;
import com.renrelia.feature.SequenceFeature;
import com.renrelia.handler.PatternHandler;
import com.renrelia.obj.Pattern;
import com.renrelia.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class Step3_PatternSupportCount {

	public static void main(String[] args) throws IOException {
		
		String species = "yeast";
		String cellStatus = ""; // "IMR90"
		String foreground = "nucleosome";
		String background = "linker";
		double alpha = 0.3;
		// Five or more arguments set species, cell status, both class names and alpha; with fewer,
		// all defaults hold.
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
		}

		System.out.println("###Species:" + species + (cellStatus.equals("")?"":(", cell status:" + cellStatus)));
		String folder = FolderPath.OUTPUT_FOLDER_Full + "pattern_"+species + cellStatus + File.separator;

		// Restore features and profile data
		ArrayList<SequenceFeature> attrs  = FeatureManager.restoreDiscretizedFeatures(species, cellStatus, folder); 
		int featureSize = attrs.size();
		String fileNameFore = folder + species + cellStatus + "_" + foreground + "_profile";
		String fileNameBack = folder + species + cellStatus + "_" + background + "_profile";
		ArrayList<int[]> foreProfile = PatternHandler.restoreProfileData(fileNameFore, null, featureSize);
		ArrayList<int[]> backProfile = PatternHandler.restoreProfileData(fileNameBack, null, featureSize);
		
		int largestProfileSize = foreProfile.size();
		// The cast truncates: 1001 foreground rows with alpha 0.3 give 300.3, so beta is 300.
		int beta = (int)(largestProfileSize*alpha);
        System.out.println("###beta:" + beta);
        
        System.out.println("###caseData:" + foreProfile.size());
		System.out.println("###controlData:" + backProfile.size());
		if ( largestProfileSize != foreProfile.size() ){
			System.out.println("!!!!impossible that profile size is not right");
		}
        
		// The folder name carries alpha as Java prints it, so 0.3 gives count0.3; the scoring step
		// builds the same name and must use the same alpha.
		String folder1 = folder + "count" + alpha + File.separator;
		FileUtil.createFolder(folder1);
		
		/***** Length Two Pattern ****/
		int count_of_dimer = 2;
		String fileName1 = folder1 + foreground + "_" + background + "_length" + count_of_dimer + "_count";
		
		ArrayList<Pattern> topLength2Patterns = null;
		if ( new File(fileName1).exists() ){
			topLength2Patterns = PatternHandler.restorePatternCountFile(fileName1);
			
		}else{
			
			// length of 2 Pattern
			topLength2Patterns = 
					PatternHandler.countLength2Patterns(beta, attrs, foreProfile, foreground+"_count");
			
			System.out.println("###Length" + count_of_dimer + " pattern size after filter (beta=" + beta + "):" + topLength2Patterns.size());
			
			Collections.sort(topLength2Patterns, PatternHandler.getCountComparator());
			
			// get background Count For Case
			PatternHandler.countPatternNumber(topLength2Patterns, -1, backProfile, background+"_count");
			
			// record data
			PatternHandler.recordFilterLengthPatterns(fileName1, topLength2Patterns, attrs, foreground, background); 		
		}
		System.out.println("###Length" + count_of_dimer + " pattern size after filter (beta=" + beta + "):" + topLength2Patterns.size());
		/* end length2 pattern */
		
		ArrayList<ArrayList<Pattern>> topPatterns = new ArrayList<ArrayList<Pattern>>();
		// length 3 and longer
		do{
			
			ArrayList<Pattern> ps = null;
			ArrayList<Pattern> topLengthMPattern = null;
			
			// count_of_dimer is the pattern length named in each file, and the first pass here is
			// length 3.
			count_of_dimer += 1;
			fileName1 = folder1 + foreground + "_" + background + "_length" + count_of_dimer + "_count";
			if ( new File(fileName1).exists() ){
				topLengthMPattern = PatternHandler.restorePatternCountFile(fileName1);
				
			} else {
			
				// The first pass combines the length-2 patterns; later passes combine the last
				// entry of topPatterns, which holds reloaded levels as well as computed ones.
				if ( topPatterns.size() == 0 ){
					ps = PatternHandler.combineDimers(topLength2Patterns, attrs);
				} else {
					ps = PatternHandler.combineDimers(topPatterns.get(topPatterns.size() - 1), attrs);
				}
				
				// An empty candidate list is the only exit; it leaves no file for this length, and
				// the scoring step stops reading at the first missing length.
				if ( ps.size() == 0 )
					break;
				System.out.println("###Length" + count_of_dimer + " pattern size:" + ps.size());
				
				topLengthMPattern = 
					PatternHandler.countPatternNumber(ps, beta, foreProfile, foreground+"_count");
				
				System.out.println("###Length" + count_of_dimer + " pattern size after filters:" + topLengthMPattern.size());
				
				Collections.sort(topLengthMPattern, PatternHandler.getCountComparator());
				
				// As for length 2, the background pass uses -1 in place of beta and drops the
				// returned list; the counts go under background + "_count", the key the scoring
				// step reads from each pattern.
				PatternHandler.countPatternNumber(topLengthMPattern, -1, backProfile, background+"_count");
				
				PatternHandler.recordFilterLengthPatterns(fileName1, topLengthMPattern, attrs, foreground, background);
			}
			
			topPatterns.add(topLengthMPattern);
			
		}while(true);
		System.out.println("Finished");
	}
}
