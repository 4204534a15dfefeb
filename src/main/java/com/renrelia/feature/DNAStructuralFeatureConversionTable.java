package com.renrelia.feature;

/**
 * Dinucleotide conversion tables of the DNA structural features
 * 
 * Source: DiProDB dinucleotide property tables; ZDNA_FREEENERGY is the anti-syn B-to-Z free
 * energy per dinucleotide (Ho et al., EMBO J. 1986).
 * 
 * Each table holds 16 values in DiNucleotideHandler.DINUCLEOTIDE_ARRAY order:
 * AA AC AG AT CA CC CG CT GA GC GG GT TA TC TG TT
 * 
 */
public class DNAStructuralFeatureConversionTable {

	public static double[] TIP = { 1.76, 2.0, 0.9, 1.87, -1.64, 0.71, 0.22,
			0.9, 1.35, 2.5, 0.71, 2.0, 6.7, 1.35, -1.64, 1.76 };

	// mobility to bend towards minor groove
	public static double[] MINOR_GROOVE_MOBILITY = { 1.04, 1.1, 1.09, 1.02,
			1.16, 1.27, 1.25, 1.16, 1.12, 1.17, 1.25, 1.11, 1.05, 1.2, 1.23,
			1.04 };

	public static double[] TILT = { 0.1, -0.3, 0.2, 0.3, 0.0, 0.1, 0.0, 0.2,
			0.0, 0.0, 0.1, -0.3, -1.4, 0.0, 0.0, 0.1 };

	public static double[] ZDNA_FREEENERGY = { 4.4, 5.2, 3.4, 6.2, 1.4, 2.4,
			0.66, 3.4, 3.3, 4.2, 2.4, 5.2, 2.5, 3.3, 1.4, 4.4 };

	// persistence length
	public static double[] PERSISTENCE_LENGTH_1 = { 35, 60, 60, 20, 60, 130,
			85, 60, 60, 85, 130, 60, 20, 60, 60, 35 };

	public static double[] SLIDE = { -0.16, -0.43, 0.34, -0.57, 1.88, 0.28,
			0.68, 0.34, -0.01, 0.31, 0.28, -0.43, 0.38, -0.01, 1.88, -0.16 };

	// mobility to bend towards major groove
	public static double[] MAJOR_GROOVE_MOBILITY = { 1.18, 1.06, 1.06, 1.12,
			1.06, 0.99, 1.02, 1.04, 1.08, 0.98, 1.0, 1.02, 1.07, 1.03, 1.03,
			1.09 };

	public static double[] PROPELLERTWIST = { -17.3, -6.7, -14.3, -16.9,
			-8.6, -12.8, -11.2, -14.3, -15.1, -11.7, -12.8, -6.7, -11.1,
			-15.1, -8.6, -17.3 };
}
