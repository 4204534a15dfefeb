package com.renrelia.obj;

/**
 * enum describing the direction of a gene
 * 
 */
public enum Strand {
	Plus("+"),
	Minus("-");
	
	private final String sign;
	
	private Strand(String sign){
		this.sign = sign;
	}
	
	public String toString(){
		return sign;
	}
	
	/**
	 * get the strand using the sign
	 * @param sign strand sign, "+" or "-"
	 * @return strand
	 */
	public static Strand getStrand(String sign){
		for (Strand strand: Strand.values()){
			if (strand.sign.equals(sign)){
				return strand;
			}
		}
		// Any sign other than "+" or "-", including null, falls back to Plus.
		return Plus;
	}
}
