/*
 * Turns the foreground and background profile files into one transition-matrix file each. Both
 * passes follow the same order: blank count matrices are built for the features, the same matrix
 * list goes through restoreProfileData and then generateTransitionMatrix, and the result is
 * written next to the profiles. The whole step runs only when the foreground profile file exists.
 */
package com.renrelia.ffn;

import com.renrelia.common.FolderPath;
import com.renrelia.feature.FeatureManager;
import com.renrelia.feature.SequenceFeature;
import com.renrelia.handler.PatternHandler;
import com.renrelia.obj.TransitionMatrix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Step2_TransitionMatrix_Generation {
	
	public static void main(String[] args) throws IOException {

		String species = "yeast";
		String cellStatus = ""; // "IMR90"
		// Same argument rule as the profile step: only exactly two arguments are read, and yeast
		// keeps an empty cell status.
		if ( args.length == 2 ){
			species = args[0];
			if ( !species.equals("yeast") ){
				cellStatus = args[1];
			} else {
				cellStatus = "";
			}
		}
		String nucleosome_name = "nucleosome";
		String linker_name = "linker";
		String foreground = nucleosome_name;
		String background = linker_name;

		System.out.println("###Species:" + species + (cellStatus.equals("")?"":(", cell status:" + cellStatus)));
		String folder = FolderPath.OUTPUT_FOLDER_Full + "pattern_"+species + cellStatus + File.separator;
		
		// These names must match the ones the profile step writes, species + cellStatus +
		// "_nucleosome_profile" and "_linker_profile" under the defaults.
		String fileNameFore = folder + species + cellStatus + "_" + foreground + "_profile";
		String fileNameBack = folder + species + cellStatus + "_" + background + "_profile";
		
		File f = new File(fileNameFore);
		if ( !f.exists() ){
			System.out.println("Profile Data does not exist!!! FilePath: " + fileNameFore);
		} else {
			
			ArrayList<SequenceFeature> attrs  = FeatureManager.restoreDiscretizedFeatures(species, cellStatus, folder);
			int featureSize = attrs.size();
			System.out.println(featureSize);
			
			// foreground patterns
			ArrayList<double[][]> foreCount = PatternHandler.genereateBlankMatrix(attrs, featureSize);
			// The matrix list passed in here is the one handed to generateTransitionMatrix next,
			// so the restore has to come first.
			ArrayList<int[]> foreProfile = PatternHandler.restoreProfileData(fileNameFore, foreCount, featureSize);
			ArrayList<TransitionMatrix> ftRes = PatternHandler.generateTransitionMatrix(foreCount, attrs);
			PatternHandler.recordTransitionMatrix(folder + species + cellStatus + "_" + foreground + "_transitionmatrix", ftRes);
		    
			// background pattern data
			ArrayList<double[][]> backCount = PatternHandler.genereateBlankMatrix(attrs, featureSize);
			ArrayList<int[]> backProfile = PatternHandler.restoreProfileData(fileNameBack, backCount, featureSize);
		    ArrayList<TransitionMatrix> btRes = PatternHandler.generateTransitionMatrix(backCount, attrs);
			PatternHandler.recordTransitionMatrix(folder + species + cellStatus + "_" + background + "_transitionmatrix", btRes);

		    System.out.println( foreProfile.size() + " : " + backProfile.size() + ";" );
		}
	}
}
