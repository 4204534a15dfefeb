/*
 * Turns each gene's nucleosome and linker regions into rows of discretized sequence features. For
 * each gene restored with its region list and surrounding sequence, each distinct region is sized
 * around a centre, its sequence is fetched, and regions holding repeat-mask N are dropped. Regions
 * with status 1 or 2 go to the foreground files and all others go to the background files. A
 * header line naming the region and its bounds goes to both the profile and the list file, then
 * each window of the region adds one row of per-feature pattern indices to the profile file only.
 */
package com.renrelia.ffn;

import com.renrelia.common.FolderPath;
import com.renrelia.feature.FeatureManager;
import com.renrelia.feature.SequenceFeature;
import com.renrelia.handler.NucleosomeDataHandler;
import com.renrelia.handler.SequenceDataHandler;
import com.renrelia.handler.SequenceReader;
import com.renrelia.handler.SequenceReader_Yeast;
import com.renrelia.handler.SequenceReader_hg18;
import com.renrelia.obj.Gene;
import com.renrelia.obj.Nucleosome;
import com.renrelia.util.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class Step1_Profile_Generation {

	public static void main(String[] args) throws IOException {
		
		String species = "yeast";
		String cellStatus = ""; // "IMR90"
		// Only exactly two arguments override the defaults; for yeast the second one is ignored
		// and the cell status stays empty.
		if ( args.length == 2 ){
			species = args[0];
			if ( !species.equals("yeast") ){
				cellStatus = args[1];
			} else {
				cellStatus = "";
			}
		}
		
		int[] broaderRegion = new int[]{ -2000, 2000 }; // 2kb upstream, 2kb downstream
	    int[] promoterRegion = new int[]{-1000, 0 }; // 1kb upstream, 0
	    int minSize = 50;
	    int nucLength = NucleosomeDataHandler.NucleosomeLength;
	    boolean get_nucleosome_in_margin = true;
		String nucleosome_name = "nucleosome";
		String linker_name = "linker";
		String foreground = nucleosome_name;
		String background = linker_name;

		System.out.println("###Species:" + species + (cellStatus.equals("")?"":(", cell status:" + cellStatus)));
		// The folder is not created here, so the FileWriter calls below throw if it is missing;
		// the later steps rebuild this same path to find these files.
		String folder = FolderPath.OUTPUT_FOLDER_Full + "pattern_"+species + cellStatus + File.separator;

		String outputNameFore = folder + species + cellStatus + "_" + foreground + "_profile";
		String outputNameBack = folder + species + cellStatus + "_" + background + "_profile";
		BufferedWriter bwforelist = new BufferedWriter(new FileWriter(folder + species + cellStatus + "_" + foreground + "_list"));
		BufferedWriter bwbacklist = new BufferedWriter(new FileWriter(folder + species + cellStatus + "_" + background + "_list"));

		BufferedWriter bwfore;
		BufferedWriter bwback;
		bwfore = new BufferedWriter(new FileWriter(outputNameFore));
		bwback = new BufferedWriter(new FileWriter(outputNameBack));
		int count = 0;
		
		bwfore.write("### include all sequence features with 4 level on all nucleosome");
		bwfore.newLine();
		bwback.write("### include all sequence features with 4 level on all linkers length >= 50 bp");
		bwback.newLine();
		
		// The number and order of these features fix the number and order of columns in every
		// profile row.
		ArrayList<SequenceFeature> attrs = FeatureManager.restoreDiscretizedFeatures(species, cellStatus, folder);
		
		System.out.println(attrs.size());

		ArrayList<Gene> genesWithTranscript = NucleosomeDataHandler.restoreGeneTranscriptNucleosome(folder, species, cellStatus, get_nucleosome_in_margin, promoterRegion, broaderRegion);

		SequenceReader reader = species.equals("yeast")?SequenceReader_Yeast.getSGD200602Reader():SequenceReader_hg18.getReader(); 
		
		HashSet<String> nsStringSet = new HashSet<String>();
		
		for(Gene g:genesWithTranscript){
			//get sequence infos
			// load nucleosomeSequence
			ArrayList<Nucleosome> nsandlinkers = (ArrayList<Nucleosome>)g.getInfo().get("nsandlinkers");
			int start = (Integer)g.getInfo().get("seqstart");
			int end = (Integer)g.getInfo().get("seqend");
			String wholeSeq = (String)g.getInfo().get("seq");
			
			// A region is marked as seen before the length and N checks, so one that is skipped is
			// also skipped when it turns up again under another gene.
			for(Nucleosome ns:nsandlinkers){
				// record nucleosome and linker once
				if(nsStringSet.contains(ns.toCompactString()))
					continue;
				else
					nsStringSet.add(ns.toCompactString());

				// skip count if linker does not meet length requirement!!!
				if(ns.isLinker() && ns.length() < minSize)
					continue;

				int middle = ns.dyad();
			    int nsSize = ns.length();
			    // Status 2 always gets nucLength + 50; a linker keeps its own span only when
			    // longer than nucLength; a status 1 region keeps its span up to nucLength + 50 and
			    // is otherwise cut to that size around getMiddlePosition instead of the dyad.
			    if ( ns.getStatus() == 2 ){
			    	nsSize = nucLength + 50;
			    } else if ( ns.isLinker() ){
			    	if ( ns.length() > nucLength){
			    		middle = ns.dyad();
			    		nsSize = ns.length();
			    	}else{
			    		nsSize = nucLength + 50;
			    	}
			    } else if ( ns.getStatus() == 1 ) {
			    	if ( ns.length() <= (nucLength + 50) ){
			    		middle = ns.dyad();
			    		nsSize = ns.length();
			    	}else {
			    		middle = ns.getMiddlePosition();
			    		nsSize = nucLength + 50;
			    	}
			    }
			    // Integer division drops the half base of an odd size: middle 1000 and nsSize 201
			    // give nsStart 900 and nsEnd 1100.
			    int nsStart = middle - nsSize/2;
			    int nsEnd = middle + nsSize/2;
			    String nsSeq = SequenceDataHandler.getExtendedNucleosomeSequenceFromGene(start, end, wholeSeq, ns.getChromosome(), nsStart, nsEnd, reader);	
			    
			    if ( StringUtil.containsRepeatMaskN(nsSeq) )
			    	continue;
			    
			    // Header columns are the region text, window size, centre, start and end; in the
			    // profile file this line comes before that region's window rows.
			    String str = "###\t" + ns.toString() + "\t" + nsSize + "\t" + middle + "\t" + nsStart + "\t" + nsEnd;
			    
			    String label = "";
				if ( ns.getStatus() == 2 || ns.getStatus() == 1 ) {
					bwfore.write(str);
					bwfore.newLine();
					bwforelist.write(str);
					bwforelist.newLine();
					
				} else {
					bwback.write(str);
					bwback.newLine();
					bwbacklist.write(str);
					bwbacklist.newLine();
				}
				
				nsSeq = nsSeq.toUpperCase();
				// Slides a 147 bp window one base at a time. A sequence of length L gives L - 147 + 1
				// rows, so one of exactly 147 gives one and a shorter one gives none.
				for ( int i = 0; i <= nsSeq.length() - nucLength; i ++ ){
			    	
			    	// Each row's label is rebuilt from scratch as one tab-ended pattern index per
			    	// feature, in attrs order.
			    	label = "";
			    	String seq = nsSeq.substring(i, i + nucLength);
			    	int[] convertedProfile = new int[attrs.size()];
			    	for ( int index = 0; index < attrs.size(); index++ ){
			    		
			    		SequenceFeature attr = attrs.get(index);
			    		// The feature value is computed on the window and then mapped by that
			    		// feature to its discrete level, so rows hold level indices, not raw
			    		// values.
			    		double value = attr.calculateFeatureValue(seq);
			    		int dataType = attr.getPatternIndex(value);
			    		label += dataType + "\t";
			    		convertedProfile[index] = dataType;
			    	}
			    	
					if ( ns.getStatus() == 2 || ns.getStatus() == 1 ) {
						bwfore.write(label);
						bwfore.newLine();
					} else {
						bwback.write(label);
						bwback.newLine();
					}
					
					count ++;
					// count runs over the rows of both profile files together; every 500000 rows
					// it prints progress and flushes both profile writers.
					if ( count % 500000 == 0 ){
						System.out.println(count);
						bwfore.flush();
						bwback.flush();
					}
				}
			}
		}
		bwfore.flush();
		bwback.flush();
		bwfore.close();
		bwback.close();
		
		// The list writers are only closed, which flushes their buffered headers.
		bwforelist.close();
		bwbacklist.close();
		System.out.println("Finished");
	}
}
