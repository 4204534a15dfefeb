package com.renrelia.feature;

import com.renrelia.handler.DiNucleotideHandler;
import com.renrelia.util.ArrayUtil;

import java.util.ArrayList;

/**
 * DNA Structural Feature
 * 
 * 
 */
public class DNAStructuralFeature extends SequenceFeature {

	// this is the conversion table
	private double[] conversionArray;

	public double[] getConversionArray() {
		return conversionArray;
	}

	public void setConversionArray(double[] conversionArray) {
		this.conversionArray = conversionArray;
	}

	/**
	 * Constructor without cutoff
	 * 
	 * @param propertyName
	 * @param propertyConversionArray
	 */
	public DNAStructuralFeature(String propertyName,
			double[] propertyConversionArray) {
		// Delegates with an empty reference. The pattern name stays unset.
		this(propertyName, propertyConversionArray, "");
	}

	/**
	 * Constructor with cutoff
	 * 
	 * @param propertyName
	 * @param propertyConversionArray
	 * @param patternName
	 * @param cutoffs
	 */
	public DNAStructuralFeature(String propertyName,
			double[] propertyConversionArray, String patternName,
			double[] cutoffs) {
		// Cutoffs are appended in the given order and must already be ascending for
		// getPatternIndex to work.
		this(propertyName, propertyConversionArray, "");

		this.setPatternName(patternName);

		for (double d : cutoffs) {
			this.getDiscretizationCutoff().add(d);
		}
	}

	/**
	 * Constructor with reference information
	 * 
	 * @param propertyName
	 * @param propertyConversionArray
	 * @param reference
	 */
	public DNAStructuralFeature(String propertyName,
			double[] propertyConversionArray, String reference) {
		this.setFeatureName(propertyName);
		this.conversionArray = propertyConversionArray;
		this.setReference(reference);
	}

	@Override
	public double calculateFeatureValue(String sequence) {
		ArrayList<Double> valueList = DiNucleotideHandler
				.calculateDinucleotidePropertyProfile(
						this.getConversionArray(), sequence);

		double sum = ArrayUtil.sumDoubleList(valueList);

		// The sum is divided by the number of adjacent steps, which is length minus 1; a length-5
		// sequence has 4 steps. For length 1 this is a double division by zero, which does not
		// throw.
		return sum / (sequence.length() - 1);
	}

}
