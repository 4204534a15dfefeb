/*
 * Gene holds a genomic interval plus an identifier, a name and a list of expression values, and
 * formats itself as tab-separated text for display, as an Ensembl-style row or as a promoter
 * window.
 */
package com.renrelia.obj;

import java.util.ArrayList;

public class Gene extends Sequence{
	private String geneId;
	private String geneName;
	private ArrayList<Double> exps;

	public Gene(String chr, int startPistion, int endPosition) {
		super(chr, startPistion, endPosition);
		exps = new ArrayList<>();
	}

	public Gene(Sequence seq) {
		super(seq);
		exps = new ArrayList<>();
	}

	/**
	 * Only this constructor sets the strand; toString calls getStrand().toString(), so genes built
	 * any other way need setStrand first.
	 */
	public Gene(String geneId, String geneName, Strand strand, String chr, int startPistion, int endPosition) {
		super(chr, startPistion, endPosition);
		this.geneId = geneId;
		this.geneName = geneName;
		setStrand(strand);
		exps = new ArrayList<>();
	}

	@Override
	public String toString() {
		return getChromosome() + ":" + getStartPosition() + "-" + getEndPosition()+"\t"+
				getStrand().toString()+"\t"+geneName+"\t"+geneId;
	}

	public String getGeneId() {
		return geneId;
	}

	public void setGeneId(String geneId) {
		this.geneId = geneId;
	}

	public String getGeneName() {
		return geneName;
	}

	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	public ArrayList<Double> getExps() {
		return exps;
	}

	public void setExps(ArrayList<Double> exps) {
		this.exps = exps;
	}

	/**
	 * The chromosome loses its first three characters, e.g. chr7 becomes 7.
	 */
	public String toEnsembleFormat(){
		return geneId+"\t"+getStartPosition()+"\t"+getEndPosition()+"\t"+getChromosome().substring(3)+"\t"+geneName;
	}

	/**
	 * The window is measured from the start coordinate whatever the strand: start 1000, upstream
	 * 500 and downstream 100 give 500-1099.
	 */
	public String toPromoterString(int upstream, int downstream){
		return "promoter\t" + getChromosome()+":"+(getStartPosition()-upstream)+"-"+(getStartPosition()+downstream-1)
				+"\t"+geneName+"\t"+geneId;
	}


}
