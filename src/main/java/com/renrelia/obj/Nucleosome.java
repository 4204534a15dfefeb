/*
 * Nucleosome is a genomic interval carrying a numeric status, flags about repeats and patterns,
 * and a position index and middle position that callers set. Equality and hashing use only the
 * chromosome and coordinates, so two nucleosomes that differ only in status compare equal and
 * collide in a HashSet.
 */
package com.renrelia.obj;

/**
 * nucleosome class
 *
 */
public class Nucleosome extends Sequence{
	private int status;
	/**
	 * Holds the inclusive length at construction; later coordinate changes leave it unchanged
	 * unless setOriginalLength is called.
	 */
	private int originalLength;
	private boolean containRepeatMask;
	private boolean containTandemRepeat;
	private boolean containPatterns;
	private int positionIndex;
	private int middlePosition;

	public Nucleosome(Sequence seq, int status) {
		super(seq);
		this.originalLength = length();
		this.status = status;
	}

	public Nucleosome(String chr, int startPistion, int endPosition, int status) {
		super(chr, startPistion, endPosition);
		this.originalLength = length();
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getOriginalLength() {
		return originalLength;
	}

	public void setOriginalLength(int originalLength) {
		this.originalLength = originalLength;
	}

	public boolean isContainRepeatMask() {
		return containRepeatMask;
	}

	public void setContainRepeatMask(boolean containRepeatMask) {
		this.containRepeatMask = containRepeatMask;
	}

	public boolean isContainTandemRepeat() {
		return containTandemRepeat;
	}

	public void setContainTandemRepeat(boolean containTandemRepeat) {
		this.containTandemRepeat = containTandemRepeat;
	}

	public boolean isContainPatterns() {
		return containPatterns;
	}

	public void setContainPatterns(boolean containPatterns) {
		this.containPatterns = containPatterns;
	}

	public int getPositionIndex() {
		return positionIndex;
	}

	public void setPositionIndex(int positionIndex) {
		this.positionIndex = positionIndex;
	}

	public int getMiddlePosition() {
		return middlePosition;
	}

	public void setMiddlePosition(int middlePosition) {
		this.middlePosition = middlePosition;
	}

	@Override
	public boolean equals(Object obj) {
        // Compares through toCompactString, which keeps it consistent with hashCode.
        if (obj instanceof Nucleosome) {
        	return this.toCompactString().equals(((Nucleosome) obj).toCompactString());
        }else{
        	return false;
        }
    }
    
    @Override
    public int hashCode(){
    	return toCompactString().hashCode();
    }
    
    @Override
    public String toString(){
    	// Appends the dyad, the inclusive length and the status as tab-separated columns after
    	// chr:start-end.
    	return super.toString()+"\t"+dyad()+"\t"+length()+"\t"+status;
    }
    
    /**
     * Statuses 0 and 3 count as linker; every other value, including a negative one, does not.
     */
    public boolean isLinker(){
    	if (status == 0 || status == 3){
    		return true;
    	}else{
    		return false;
    	}
    }
}
