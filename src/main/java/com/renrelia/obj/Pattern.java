/*
 * Pattern is an ordered list of element strings, each a feature letter followed by a state digit.
 * The constructors split these and compile them into parallel lists of feature numbers and state
 * indexes, used to pick transition matrices and states. Its string form drives equality, hashing
 * and output. The info map carries per-label results such as counts and z-scores, and ordering
 * compares elements lexicographically.
 */
package com.renrelia.obj;

import java.util.ArrayList;
import java.util.HashMap;

public class Pattern implements Comparable<Pattern>{
	private ArrayList<String> sub;
	private ArrayList<Integer> subFeatures;
	private ArrayList<Integer> subIndexs;
	private HashMap<String, Object> info;
	private int count;
	private double patternScore;
	private int rank;
	private String patternDetail;	
	private double normalizedScore;
	private double normalizedRank;
	private HashMap<Integer, ArrayList<Integer>> featureIndexes;
	
	public Pattern(ArrayList<String> sub) {
		this.sub = sub;
		compileSingleFeature();
		info = new HashMap<>();
	}
	
	/**
	 * Cuts the string into consecutive pieces of subLength characters: "A1B0" with 2 gives ["A1",
	 * "B0"]; a length that is not a multiple of subLength makes the last substring call throw.
	 */
	public Pattern(String pattern, int subLength) {
		sub = new ArrayList<>();
		for (int i=0; i<pattern.length(); i += subLength){
			sub.add(pattern.substring(i, i+subLength));
		}
		compileSingleFeature();
		info = new HashMap<>();
	}
	
	public Pattern(String pattern, int subLength, String patternDetail){
		this(pattern, subLength);
		setPatternDetail(patternDetail);
	}
	
	public ArrayList<String> getSub() {
		return sub;
	}

	public void setSub(ArrayList<String> sub) {
		this.sub = sub;
	}

	/**
	 * Elements longer than two characters are bracketed: ["A1", "B10"] prints A1[B10].
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		for (String s : sub){
			if (s.length() > 2){
				sb.append("["+s+"]");
			}else{
				sb.append(s);
			}
		}
		return sb.toString();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Keeps the first character of each element, e.g. ["A1", "B0"] gives "AB".
	 */
	public String toPatternNameString() {
		StringBuffer sb = new StringBuffer();
		for (String s : sub){
			sb.append(s.substring(0, 1));
		}
		return sb.toString();
	}
	
	/**
	 * The feature and index lists are derived from sub only here, so setSub leaves them stale
	 * until this runs again. Each element needs at least two characters with a digit second, or
	 * substring or parseInt throws, and only that one digit is read, so "B10" gives state 1.
	 * Example: "A1B0" gives features [0, 1] and states [1, 0].
	 */
	public void compileSingleFeature(){
		subFeatures = new ArrayList<>();
		subIndexs = new ArrayList<>();
		for(String s : sub){
			// feature letter: 'A'-'Z' map to 0..25, lowercase letters follow from 26
			int index = s.charAt(0);
			if (index<91){
				subFeatures.add(index-65);
			}else{
				subFeatures.add(index-71);
			}
			subIndexs.add(Integer.parseInt(s.substring(1, 2)));
		}
	}

	public ArrayList<Integer> getSubFeatures() {
		return subFeatures;
	}

	public void setSubFeatures(ArrayList<Integer> features) {
		this.subFeatures = features;
	}

	public ArrayList<Integer> getSubIndexs() {
		return subIndexs;
	}

	public void setSubIndexs(ArrayList<Integer> subIndexs) {
		this.subIndexs = subIndexs;
	}
	
	public HashMap<String, Object> getInfo() {
		return info;
	}

	public void setInfo(HashMap<String, Object> info) {
		this.info = info;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getFeatureIndexes() {
		return featureIndexes;
	}

	public void setFeatureIndexes(HashMap<Integer, ArrayList<Integer>> featureIndexes) {
		this.featureIndexes = featureIndexes;
	}

	public double getPatternScore() {
		return patternScore;
	}
	
	public void setPatternScore(double patternScore) {
		this.patternScore = patternScore;
	}

	@Override
	public boolean equals(Object obj) {
        if (obj instanceof Pattern) {
            return obj.toString().equals(this.toString());
        } else {
            return false;
        }
    }
	
	@Override
    public int hashCode() {
		return this.toString().hashCode();
	}

	/**
	 * Compares element by element as strings; when one list is a prefix of the other, the shorter
	 * one sorts first.
	 */
	@Override
	public int compareTo(Pattern o) {
		int minsize = Math.min(this.sub.size(), o.sub.size());
		for (int i=0; i<minsize; i++){
			if (this.sub.get(i).compareTo(o.sub.get(i))!=0){
				return this.sub.get(i).compareTo(o.sub.get(i));
			}
		}
		return this.sub.size() - o.sub.size();
	}

	public String getPatternDetail() {
		return patternDetail;
	}

	public void setPatternDetail(String patternDetail) {
		this.patternDetail = patternDetail;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public double getNormalizedScore() {
		return normalizedScore;
	}

	public void setNormalizedScore(double normalizedScore) {
		this.normalizedScore = normalizedScore;
	}

	public double getNormalizedRank() {
		return normalizedRank;
	}

	public void setNormalizedRank(double normalizedRank) {
		this.normalizedRank = normalizedRank;
	}
	
	
	
}
