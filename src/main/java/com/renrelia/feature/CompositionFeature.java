package com.renrelia.feature;

import com.renrelia.util.SequenceUtil;

/**
 * Composition Feature
 * 
 * Here it is designed as main pattern and its RC (reverse complement)
 * 
 */
public class CompositionFeature extends SequenceFeature {

	// pattern's length
	private int patternLength;

	// main pattern
	private String mainPattern;

	// second pattern
	private String secondPattern;

	/**
	 * Constructor without cutoff
	 * 
	 * @param name
	 */
	public CompositionFeature(String name) {
		// Slashes become underscores, so "ATA/TAT" and "ATA_TAT" get the same feature name and
		// therefore compare equal.
		this.setFeatureName(name.replace("/", "_"));

		// The second half is expected to be the reverse complement of the first. A mismatch only
		// prints a message, and the fields are still set. Pattern length comes from the first half
		// only.
		if (name.contains("/")) {
			String[] result = name.split("/");
			this.patternLength = result[0].length();
			this.mainPattern = result[0];
			this.secondPattern = result[1];

			if (!SequenceUtil.getReverseSequence(
					SequenceUtil.getComplementSequence(mainPattern)).equals(
					secondPattern)) {
				System.out.println("No Way!:" + name);
			}

		} else if (name.contains("_")) {
			String[] result = name.split("_");
			this.patternLength = result[0].length();
			this.mainPattern = result[0];
			this.secondPattern = result[1];

			if (!SequenceUtil.getReverseSequence(
					SequenceUtil.getComplementSequence(mainPattern)).equals(
					secondPattern)) {
				System.out.println("No Way!:" + name);
			}

		} else {
			// With a single pattern such as "ATAT", which is its own reverse complement, the
			// second pattern is empty and never matches a non-empty window.
			this.patternLength = name.length();
			this.mainPattern = name;
			this.secondPattern = "";
		}
	}

	/**
	 * Constructor with reference information
	 * 
	 * @param name
	 * @param reference
	 */
	public CompositionFeature(String name, String reference) {
		this(name);

		setReference(reference);
	}

	/**
	 * Constructor with cutoff
	 * 
	 * @param name
	 * @param patternName
	 * @param cutoffs
	 */
	public CompositionFeature(String name, String patternName, double[] cutoffs) {
		this(name);
		this.setPatternName(patternName);

		for (double d : cutoffs) {
			this.getDiscretizationCutoff().add(d);
		}
	}

	/**
	 * Constructor for quick sequence feature generation
	 * 
	 * @param name
	 * @param length
	 * @param pattern
	 * @param subPattern
	 */
	public CompositionFeature(String name, int length, String pattern,
			String subPattern) {
		this.setFeatureName(name.replace("/", "_"));

		this.patternLength = length;
		this.mainPattern = pattern;
		this.secondPattern = subPattern;
	}

	public int getPatternLength() {
		return patternLength;
	}

	public void setPatternLength(int length) {
		this.patternLength = length;
	}

	public String getPattern() {
		return mainPattern;
	}

	public void setPattern(String pattern) {
		this.mainPattern = pattern;
	}

	public String getSubPattern() {
		return secondPattern;
	}

	public void setSubPattern(String subPattern) {
		this.secondPattern = subPattern;
	}

	/**
	 * default
	 * 
	 * @param seq
	 * @return
	 */
	public double getFeature(String seq) {
		return this.calculateFeatureValue(seq);
	}

	/**
	 * 仅计算中间位置区间内的长度，如end=300，则仅判断 [(Length/2)-150 : (Length/2)+150]
	 * 内的composition feature
	 * 
	 * @param seq
	 * @param length
	 * @return
	 */
	public double getFeature(String seq, int length) {
		// A negative length, or a sequence shorter than length, uses the whole sequence. Otherwise
		// the window is centred. For example, a length-1000 sequence with length 300 gives
		// startIndex 350 and the window [350, 650).
		if (length < 0) {
			// 全序列
			return getFeature(seq);
		} else if (seq.length() < length) {
			// 全序列
			return getFeature(seq);
		} else {
			// 切短序列
			int startIndex = (seq.length() - length) / 2;
			return getFeature(seq.substring(startIndex, startIndex + length));
		}
	}

	/**
	 * Hashing and equality use only the feature name, so patterns and cutoffs are ignored.
	 */
	@Override
	public int hashCode() {
		return this.getFeatureName().hashCode();
	}

	/**
	 * compare with attribute of feature names
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		CompositionFeature other = (CompositionFeature) obj;
		if (this.getFeatureName() == null) {
			if (other.getFeatureName() != null)
				return false;
		} else if (!this.getFeatureName().equals(other.getFeatureName()))
			return false;
		return true;
	}

	/**
	 * Feature value calculation in a specific DNA sequence
	 * 
	 * @param seq
	 * @return
	 */
	@Override
	public double calculateFeatureValue(String seq) {
		// The count is divided by the number of windows. For example, a length-10 sequence and
		// pattern length 3 give 8 windows, and 2 hits give 0.25. The error sentinel from
		// countFeature is returned as it is.
		double result = countFeature(seq);
		if (result == -Double.MAX_VALUE)
			return result;

		// length + 1 - winSize
		return result / (seq.length() - this.patternLength + 1);
	}

	/**
	 * Count number in a specific DNA sequence
	 * 
	 * @param seq
	 * @return
	 */
	public double countFeature(String seq) {
		// Bad input prints a message and returns -Double.MAX_VALUE instead of throwing.
		if (seq == null || seq.equals("")) {
			System.out
					.println("Composition Feature error: Sequence cannot be null to calculate feature values");
			return -Double.MAX_VALUE;
		}

		if (seq.length() < patternLength) {
			System.out
					.println("Composition Feature error: the Length is less than the pattern Length");
			return -Double.MAX_VALUE;
		}

		// result
		double result = 0.0;

		// temp subseq
		String sub = "";
		// Windows overlap, so "AAAAA" counts 2 for "AAAA/TTTT". Each window adds at most 1, even
		// when both patterns match it.
		for (int i = 0; i <= seq.length() - patternLength; i++) {
			sub = seq.substring(i, i + patternLength);
			if (sub.equals(mainPattern) || sub.equals(secondPattern)) {
				result += 1;
			}
		}
		return result;
	}

	/**
	 * logarithm
	 * 
	 * @param seq
	 * @return
	 */
	public double getLogFeature(String seq) {
		// A zero value gives Math.log(0), which is negative infinity. The length overload maps
		// zero to 0 instead.
		double featureValue = getFeature(seq);

		return Math.log(featureValue);
	}

	/**
	 * log 融合模式
	 * 
	 * @param seq
	 * @param length
	 * @return
	 */
	public double getLogFeature(String seq, int length) {
		double average = getFeature(seq, length);
		// Zero maps to 0, the same result as an average of exactly 1.
		if (average == 0) {
			return 0;
		} else {
			return Math.log(average);
		}
	}
}
