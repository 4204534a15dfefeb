/*
 * Sequence is a chromosome interval with inclusive coordinates, optional content, a strand and an
 * info map, ordered by chromosome number and then by start. Length and dyad derive from start and
 * end, and the copy constructor carries over only the chromosome and coordinates.
 */
package com.renrelia.obj;

import com.renrelia.util.RegionUtil;

import java.util.HashMap;

public class Sequence implements Comparable<Sequence>{
	private String chromosome;
	private int startPosition;
	private int endPosition;
	private String content;
	private Strand strand;
	private HashMap<String, Object> info;
	
	public Sequence(String chromosome, int startPosition, int endPosition){
		this(chromosome, startPosition, endPosition, "");
	}
	
	public Sequence(Sequence seq){
		this(seq.getChromosome(), seq.getStartPosition(), seq.getEndPosition(), "");
	}
	
	public Sequence(String chromosome, int startPosition, int endPosition, String content) {
		this.chromosome = chromosome;
		// A start of zero or below is clamped to 1; the end is stored as given.
		if (startPosition > 0){
			this.startPosition = startPosition;
		}else{
			this.startPosition = 1;
		}
		this.endPosition = endPosition;
		this.content = content;
		info = new HashMap<>();
	}

	public String getChromosome() {
		return chromosome;
	}

	public void setChromosome(String chromosome) {
		this.chromosome = chromosome;
	}

	public int getStartPosition() {
		return startPosition;
	}
	
	/**
	 * Plus returns the start, and any other strand, including an unset one, returns the end;
	 * get5PrimeEndPosition mirrors this.
	 */
	public int get5PrimeStartPosition(){
		return (getStrand() == Strand.Plus)? startPosition:endPosition;
	}
	
	public int get5PrimeEndPosition(){
		return (getStrand() == Strand.Plus)? endPosition:startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public HashMap<String, Object> getInfo() {
		return info;
	}

	public void setInfo(HashMap<String, Object> info) {
		this.info = info;
	}

	public Strand getStrand() {
		return strand;
	}

	public void setStrand(Strand strand) {
		this.strand = strand;
	}
	
	public boolean isOverlapWithBody(int start, int end){
		return RegionUtil.isOverlap(getStartPosition(), getEndPosition(), start, end);
	}
	
	/**
	 * On the same chromosome, ordering is by start alone. Otherwise the first three characters are
	 * dropped and the rest is parsed as a number, with X as 23 and Y as 24, so chr7 against chrX
	 * compares 7 with 23. Any other non-numeric name throws NumberFormatException.
	 */
	@Override
    public int compareTo(Sequence o) {
		if (o.chromosome.equals(this.chromosome)){
			return this.startPosition - o.startPosition;
		}else{
			String thischr = this.chromosome.substring(3);
			String ochr = o.chromosome.substring(3);
			
			if (thischr.equals("X")){
				thischr = "23";
			}else if(thischr.equals("Y")){
				thischr = "24";
			}
			
			if (ochr.equals("X")){
				ochr = "23";
			}else if (ochr.equals("Y")){
				ochr = "24";
			}
			
			return Integer.parseInt(thischr)-Integer.parseInt(ochr);
		}
	}
	
	@Override
	public String toString(){
		return chromosome+":"+startPosition+"-"+endPosition;
	}
	
	/**
	 * Inclusive length: start 100 and end 246 give 147.
	 */
	public int length(){
		return this.endPosition-this.startPosition+1;
	}
	
	/**
	 * Integer midpoint rounded down: 100 and 246 give 173.
	 */
	public int dyad(){
		return (this.startPosition+this.endPosition)/2;
	}
	
	public String toCompactString(){
		return chromosome+":"+startPosition+"-"+endPosition;
	}
}
