/*
 * Computes a z-score that compares how often a pattern occurs with what per-feature Markov chains
 * predict. calculateZScore works out, for each distinct length, an expectation (getExpectation), a
 * second moment (getExpectation2) and their variance, and caches them by length. It then sums the
 * cached values over every entry of iidLengthList and passes the sums, with the observed count, to
 * calculateScoreBasedOnFormular. Each pattern element's feature number selects its
 * TransitionMatrix, whose start distribution and matrix powers supply the probabilities. The score
 * and both sums go into the pattern's info map, which recordZScore reads back when writing its
 * reports.
 */
package com.renrelia.handler;

import com.renrelia.feature.SequenceFeature;
import com.renrelia.obj.Pattern;
import com.renrelia.obj.TransitionMatrix;
import com.renrelia.util.ArrayUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ZScoreCalculator {
	
	/**
	 * For each length hi, shi = hi - NucleosomeDataHandler.NucleosomeLength + 1 is the number of
	 * positions used; lengths are handled in list order, so freezing affects only the lengths
	 * listed after the point where it happens.
	 */
	public static double calculateZScore(ArrayList<TransitionMatrix> tms, ArrayList<Integer> iidLengthList, ArrayList<Integer> noRepeatLengthList,
			Pattern pattern, int patternCount, String info, double eCompareThreshold) throws IOException{
		HashMap<Integer, Double> eHashMap = new HashMap<>();
		HashMap<Integer, Double> vHashMap = new HashMap<>();
		
		double currentE = 0;
		double currentE2 = 0;
		double currentV = 0;
		double lastE = 0;
		boolean minEReached = false;
		
		for (int hi : noRepeatLengthList){
			int shi = hi-NucleosomeDataHandler.NucleosomeLength+1;
			if (minEReached){ // once the expectation stops growing, reuse the last e and v
				eHashMap.put(hi, currentE);
				vHashMap.put(hi, currentV);
			}else{
				currentE = getExpectation(tms, pattern, shi);
				currentE2 = getExpectation2(tms, pattern, shi, currentE);
				currentV = getVariance(currentE, currentE2);
				eHashMap.put(hi, currentE);
				vHashMap.put(hi, currentV);
				// Freezing is checked only past 147 positions: e.g. lastE 100, currentE 100.5 and
				// threshold 0.01 give 0.005 < 0.01, so every later length reuses these E and V.
				if (shi > 147){
					if ((currentE - lastE)/lastE < eCompareThreshold){
						minEReached = true;
					}
				}
				lastE = currentE;
			}
		}
		
		ArrayList<Double> vArrayList = new ArrayList<>();
		ArrayList<Double> eArrayList = new ArrayList<>();
		
		// A length listed twice adds its E and V twice; a length absent from noRepeatLengthList
		// adds null.
		for (int ii : iidLengthList){
			eArrayList.add(eHashMap.get(ii));
			vArrayList.add(vHashMap.get(ii));
		}

		double esum = ArrayUtil.sumDoubleList(eArrayList);
		double vsum = ArrayUtil.sumDoubleList(vArrayList);
		
		System.out.print("count:" + patternCount);
		System.out.print(", esum:" + esum);
		System.out.print(", vSum:" + vsum);
		double zscore = calculateScoreBasedOnFormular(patternCount, esum, vsum);
		System.out.println(", zscore:" + zscore);
		
		// recordZScore finds the score under label+"_zscore" only when this method ran with info
		// equal to that label.
		pattern.getInfo().put(info+"_zscore", zscore);
		pattern.getInfo().put(info+"_eSum"+info, esum);
		pattern.getInfo().put(info+"_vSum"+info, vsum);
		return zscore;

	}
	
	public static double calculateZScoreByEstimation(ArrayList<TransitionMatrix> tms, ArrayList<Integer> iidLengthList, ArrayList<Integer> noRepeatLengthList,
			Pattern pattern, int patternCount, String info, double eCompareThreshold) throws IOException{
		HashMap<Integer, Double> eHashMap = new HashMap<>();
		HashMap<Integer, Double> vHashMap = new HashMap<>();
		
		double currentE = 0;
		double currentE2 = 0;
		double currentV = 0;
		double lastE = 0;
		boolean minEReached = false;
		
		for (int hi : noRepeatLengthList){
			int shi = hi-NucleosomeDataHandler.NucleosomeLength+1;
			if (minEReached){ // once the expectation stops growing, reuse the last e and v
				eHashMap.put(hi, currentE);
				vHashMap.put(hi, currentV);
			}else{
				currentE = getExpectation(tms, pattern, shi);
				currentE2 = getExpectation2(tms, pattern, shi, currentE);
				currentV = getVariance(currentE, currentE2);
				eHashMap.put(hi, currentE);
				vHashMap.put(hi, currentV);
				if (shi > 147){
					if ((currentE - lastE)/lastE < eCompareThreshold){
						minEReached = true;
					}
				}
				lastE = currentE;
			}
		}
		
		ArrayList<Double> vArrayList = new ArrayList<>();
		ArrayList<Double> eArrayList = new ArrayList<>();
		
		for (int ii : iidLengthList){
			eArrayList.add(eHashMap.get(ii));
			vArrayList.add(vHashMap.get(ii));
		}

		double esum = ArrayUtil.sumDoubleList(eArrayList);
		double vsum = ArrayUtil.sumDoubleList(vArrayList);
		
		System.out.print("count:" + patternCount);
		System.out.print(", esum:" + esum);
		System.out.print(", vSum:" + vsum);
		double zscore = calculateScoreBasedOnFormular(patternCount, esum, vsum);
		System.out.println(", zscore:" + zscore);
		
		pattern.getInfo().put(info+"_zscore", zscore);
		pattern.getInfo().put(info+"_eSum"+info, esum);
		pattern.getInfo().put(info+"_vSum"+info, vsum);
		return zscore;

	}
	
	/**
	 * Example: count 10, esum 6 and vsum 4 give (10-6)/2 = 2; a zero vsum gives infinity, or NaN
	 * when the count equals esum.
	 */
	public static double calculateScoreBasedOnFormular(int patternCount, double esum, double vsum){
		return (patternCount-esum)/Math.sqrt(vsum);
	}
	
	/**
	 * Sums, over positions 1..hi, the probability that every element's feature is in its required
	 * state, multiplying the per-feature probabilities as independent. Position 1 uses the start
	 * distribution directly; position r uses getSumResult4E with power r-1; hi below 2 leaves only
	 * the first term.
	 */
	public static double getExpectation(ArrayList<TransitionMatrix> tms, Pattern pattern, int hi){
		double expection = 0;
		
		double pi_product = 1.0;
		for (int i=0; i<pattern.getSub().size(); i++){
			int feature = pattern.getSubFeatures().get(i);
			int status = pattern.getSubIndexs().get(i);
			double[] pi = tms.get(feature).getPi();
			pi_product *= pi[status];
		}
		expection += pi_product;
		
		double hiSum = 0.0;
		for (int r=2; r<=hi; r++){
			double r_product = 1.0;
			for (int i=0; i<pattern.getSub().size(); i++){
				int power = r-1;
				TransitionMatrix tm = tms.get(pattern.getSubFeatures().get(i));
				double sumResult = getSumResult4E(tm, pattern.getSubIndexs().get(i), power);
				r_product *= sumResult;
			}
			hiSum += r_product;
		}
		expection += hiSum;
		
		return expection;
	}
	
	
	/**
	 * Treats every position as having the position-1 probability, so the result is pi_product
	 * times hi for hi of at least 1; e.g. 0.02 with hi 50 gives 1.0.
	 */
	public static double getExpectationByEstimation(ArrayList<TransitionMatrix> tms, Pattern pattern, int hi){
		double expection = 0;
		
		double pi_product = 1.0;
		for (int i=0; i<pattern.getSub().size(); i++){
			int feature = pattern.getSubFeatures().get(i);
			int status = pattern.getSubIndexs().get(i);
			double[] pi = tms.get(feature).getPi();
			pi_product *= pi[status];
		}
		expection += pi_product;
		
		double hiSum = 0.0;
		for (int r=2; r<=hi; r++){
			hiSum += pi_product;
		}
		expection += hiSum;
		
		return expection;
	}

	/**
	 * Probability of being in state S2 after power steps from the start distribution: pi {0.6,
	 * 0.4} with column entries {0.7, 0.2} gives 0.42 + 0.08 = 0.5.
	 */
	private static double getSumResult4E(TransitionMatrix tm, int S2, int power){
		double sum = 0;
		int k = tm.getPi().length;
		double[][] matrix_r = tm.getPoweredMatrix(power);
		for (int x=0; x<k; x++){
			double pi_t = tm.getPi()[x]*matrix_r[x][S2];
			sum += pi_t;
		}
		
		return sum;	
	}

	
	/**
	 * For each pair of positions r<j, multiplies over elements the probability of the required
	 * state at both positions and sums the pairs. The sum is then doubled to cover both orders,
	 * and E is added for the cases where r equals j. The pair count grows with hi squared: hi 3
	 * visits (1,2), (1,3) and (2,3).
	 */
	public static double getExpectation2(ArrayList<TransitionMatrix> tms, Pattern pattern, int hi, double E){
		double sum = 0;
		for (int r=1; r<=hi-1; r++){
			double sub_sum = 0;
			for (int j=r+1; j<=hi; j++){			
				double r_product = 1.0;
				int r1 = r-1;
				int r2 = j-r;
				
				for (int i=0; i<pattern.getSub().size(); i++){
					TransitionMatrix tm = tms.get(pattern.getSubFeatures().get(i));
					double sumResult = getSumResult4Expectation2(tm, pattern.getSubIndexs().get(i), r1, r2);
					r_product *= sumResult;
				}
				sub_sum += r_product;
			}
			sum += sub_sum;
		}
		sum *= 2;
		
		sum += E;
		return sum;
	}
	
	/**
	 * Reaches S2 after r1 steps from the start distribution, then is in S2 again r2 steps later
	 * through the single entry matrix_r2[S2][S2].
	 */
	private static double getSumResult4Expectation2(TransitionMatrix tm, Integer S2, int r1, int r2){
		double sum = 0;
		int k = tm.getPi().length;
		double[][] matrix_r1 = tm.getPoweredMatrix(r1);
		double[][] matrix_r2 = tm.getPoweredMatrix(r2);

		for (int x=0; x<k; x++){
			double pi_t = tm.getPi()[x]*matrix_r1[x][S2]*matrix_r2[S2][S2];
			sum += pi_t;
		}
		return sum;
	}
	
	private static double getVariance(double E1, double E2){
		return E2-E1*E1;
	}
	
	/**
	 * filename gets only patterns whose score is finite and at or above
	 * PatternHandler.patternScoreThreshold, while filename_all gets every pattern; each file
	 * numbers its rows separately.
	 */
	public static void recordZScore(String filename, ArrayList<Pattern> patterns, ArrayList<SequenceFeature> sfs, String label1, String label2) throws IOException{
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(filename));
				BufferedWriter bw2 = new BufferedWriter(new FileWriter(filename+"_all"))) {
		
			bw.write("###Pattern\tDetail\tPatternScore\t" + label1 + "_zscore\t" + label2 + "_zscore\t" + label1 + "_count\t" + label2 + "_count\tindex");
			bw.newLine();
		
			bw2.write("###Pattern\tDetail\tPatternScore\t" + label1 + "_zscore\t" + label2 + "_zscore\t" + label1 + "_count\t" + label2 + "_count\tindex");
			bw2.newLine();
		
			int count = 0;
			int count2 = 0;
			for (Pattern d : patterns){
				// Both labels' counts (Integer) and z-scores (Double) must already be in info; a
				// missing one makes the unboxing throw NullPointerException.
				int label1count = (Integer)d.getInfo().get(label1+"_count");
				int label2count = (Integer)d.getInfo().get(label2+"_count");
				double zscore1 = (Double)d.getInfo().get(label1+"_zscore");
				double zscore2 = (Double)d.getInfo().get(label2+"_zscore");
			
				if (d.getPatternScore() >= PatternHandler.patternScoreThreshold && !Double.isInfinite(d.getPatternScore())){
					bw.write(d.toString()+"\t"+ PatternHandler.translatePattern(sfs, d) +"\t"+d.getPatternScore()+"\t"+ zscore1 + 
							"\t"+ zscore2+ "\t"+ label1count + "\t" + label2count + "\t" + (count++));
					bw.newLine();
				}
			
				bw2.write(d.toString()+"\t"+ PatternHandler.translatePattern(sfs, d) +"\t"+d.getPatternScore()+"\t"+ zscore1 + 
						"\t"+ zscore2+ "\t"+ label1count + "\t" + label2count + "\t" + (count2++));
				bw2.newLine();
			}
		}
	}
}
