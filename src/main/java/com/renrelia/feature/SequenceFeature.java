package com.renrelia.feature;

import java.util.ArrayList;

/**
 * Abstract Sequence Feature
 * 
 * 
 * pattern label = patternName + patternIndex
 * 
 * 满足规律：cutoff为从低到高排列
 * 
 */
public abstract class SequenceFeature {

	/**
	 * Name of feature
	 * 
	 * ex: ATTA_TAAT
	 */
	private String featureName;

	/**
	 * name of the reference
	 * 
	 * ex: "Lee2007 excel, Diprodb" this is helpful to check
	 */
	private String reference;

	/**
	 * 模式Name：如"HK" (代表类型)
	 * 
	 * ex: ATTA/TAAT
	 */
	private String patternName;

	/**
	 * 属性的阈值,从小到大排序：
	 * 
	 * 这里面务必是从小到大排序，然后逐个判断，最后剩下的就是最大的一个区间
	 * 
	 * 如 0.422 0.635 0.933 1.186
	 * 
	 * 则分类时，比0.422小为一组，0.422-0.635为一组，0.635-0.933为一组，0.933-1.186为一组，大于1.186为一组 一共共5组
	 * 
	 */
	private ArrayList<Double> discretizationCutoff = new ArrayList<Double>();

	/**
	 * 得到特征的具体名称 如:"HK_1","PERS_L_7"
	 * 
	 * 用于在arff文件中命名
	 * 
	 * (patternName + 模式分级指数)
	 * 
	 * @param value
	 * @return
	 */
	public String getPatternLabel(double value) {
		// If patternName was never set, for example by the shorter DNAStructuralFeature
		// constructors, the label starts with "null".
		return patternName + getPatternIndex(value);
	}

	/**
	 * 获得属性值对应的分级指数 ( 从0开始命名 )
	 * 
	 * @param value
	 * @return
	 */
	public int getPatternIndex(double value) {
		// Returns the index of the first cutoff greater than value, in the range 0 to size. For
		// example, with cutoffs 0.422 and 0.635, 0.5 gives 1, 0.635 gives 2 because equal values
		// go up, and 2.0 gives 2. No cutoffs gives 0.
		int i = 0;
		for (; i < discretizationCutoff.size(); i++) {
			if (value < discretizationCutoff.get(i)) {
				return i;
			}
		}
		return i;
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String attrName) {
		this.featureName = attrName;
	}

	/**
	 * 计算属性值的核心方法
	 * 
	 * @param sequence
	 * @return
	 */
	public abstract double calculateFeatureValue(String sequence);

	public String getPatternName() {
		return patternName;
	}

	public void setPatternName(String patternName) {
		this.patternName = patternName;
	}

	/**
	 * Returns the live list, and the constructors append cutoffs through it.
	 */
	public ArrayList<Double> getDiscretizationCutoff() {
		return discretizationCutoff;
	}

	public void setDiscretizationCutoff(ArrayList<Double> discretizationCutoff) {
		this.discretizationCutoff = discretizationCutoff;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getDiscretizationDetail() {
		// Every value is followed by a comma, including the last. No cutoffs gives an empty
		// string.
		String s = "";
		for (Double d : this.discretizationCutoff) {
			s += d + ",";
		}
		return s;
	}
}
