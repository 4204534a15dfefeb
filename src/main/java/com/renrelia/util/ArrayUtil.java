/*
 * Static helpers that sample, print, scale, sum and convert lists and arrays of numbers, with
 * printing sent to standard output. The scaling helpers center values, then divide by the largest
 * absolute value or by the standard deviation. Most return new lists, while normalizeTo1 changes
 * its argument in place.
 */
package com.renrelia.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class ArrayUtil {
	public static DecimalFormat df2 = new DecimalFormat("0.##");
	public static DecimalFormat df3 = new DecimalFormat("0.###");
	
	/**
	 * Picks num distinct elements by drawing random indices and redrawing any index already used.
	 * When num is at least the list size, it returns the input list itself.
	 */
	public static <T> ArrayList<T> randomPick(ArrayList<T> input, int num){
		int size = input.size();
		if(num>=size){
			System.out.println("###the size of the original list is less than or equal to the wanting number");
			return input;
		}
		
		HashSet<Integer> pickedUpList = new HashSet<Integer>();
		ArrayList<T> output = new ArrayList<T>();
		Random r = new Random();
		int index=-1;
		for(int i=0; i<num; i++){
			// The loop always ends, because num is below size, so an unused index remains.
			do{
				index = r.nextInt(size);				
			}while(pickedUpList.contains(index));
			pickedUpList.add(index);
			
			output.add(input.get(index));
		}
		
		return output;
	}
	
	/**
	 * Takes every interval-th element starting at index 0.
	 */
	public static <T> ArrayList<T> intervalPick(ArrayList<T> input, int num, int interval){
		ArrayList<T> output = new ArrayList<T>();
		int size = input.size();
		if(num*interval>size){
			System.out.println("the size of the original list is less that wanting number");
			
			if(num>size){
				System.out.println("there are only "+size+" items in the input, while we want "+num);
				return input;
			}
			
			// Integer division keeps every index inside the list, e.g. size 10, num 4, interval 3
			// gives interval 2 and indices 0, 2, 4, 6.
			interval = size/num;
			System.out.println("\t so the interval is changed to "+interval);
		}
		
		int index=0;
		for(int i=0; i<num; i++){
			output.add(input.get(index));
			index = index+interval;
		}
		
		return output;
	}
	
	public static void printDoubleList(String name, Iterable<Double> array){
		System.out.print(name);
		for(double d : array){
			System.out.print(" "+df2.format(d));
		}
		System.out.println();
	}
	
	public static <E> void printList(String name, Iterable<E> positions){
		System.out.print(name);
		for(E d : positions){
			System.out.print("\t"+d);
		}
		System.out.println();
	}
	
	/**
	 * Unlike the double overload, this prints each element on its own line.
	 */
	public static <E> void printArray(String name, E[] array){
		System.out.println(name);
		for(E d : array){
			System.out.print(" "+d);
			System.out.println();
		}
	}
	
	public static void printArray(String name, double[] array){
		System.out.println(name);
		for(double d : array){
			System.out.print(" "+d);
		}
		System.out.println();
	}
	
	public static <E> void printDoubleArray(String name, E[][] array){
		System.out.println(name);
		for(E[] darray : array){
			for(E d : darray){
				System.out.print(" "+d);
			}
			System.out.println();
		}
	}
	
	public static void printDoubleArray(String name, double[][] array){
		System.out.println(name);
		for(double[] darray : array){
			for(double d : darray){
				System.out.print(" "+d);
			}
			System.out.println();
		}
	}
	
	/**
	 * Scales by the largest absolute value, e.g. [2, -4] becomes [0.5, -1]. An empty or all-zero
	 * list is returned as the same object.
	 */
	public static ArrayList<Double> normalize(ArrayList<Double> array){
		ArrayList<Double> result = new ArrayList<Double>();
		
		double max = 0.0;
		for(double e : array){
			e = Math.abs(e);
			if(e>max)
				max = e;
		}
		
		if(max!=0.0){
			for(double d : array){
				result.add(d/max);
			}
			return result;
		}else{
			return array;
		}
	}
	
	/**
	 * Remove the average, and then normalize the array
	 * by its largest absolute value
	 */
	public static ArrayList<Double> normalize2(ArrayList<Double> array){
		ArrayList<Double> result = new ArrayList<Double>();
		// Centers a copy, so the caller's list stays unchanged.
		array = new ArrayList<Double>(array);
		
		// Example: [1, 3] has average 2, centers to [-1, 1], and its largest absolute value of 1
		// leaves it unchanged.
		double average = getAverage(array);
		for(int i=0;i<array.size();i++){
			double original = array.get(i);
			array.set(i, original-average);
		}
		
		double max = 0.0;
		for(double e : array){
			e = Math.abs(e);
			if(e>max)
				max = e;
		}
		
		if(max!=0.0){
			for(double d : array){
				result.add(d/max);
			}
			return result;
		}else{
			// A constant input reaches here and comes back as the centered copy of zeros.
			return array;
		}
	}
	
	/**
	 * Standardization
	 * Remove the mean, and normalize by standard deviation
	 */
	public static ArrayList<Double> normalize3(ArrayList<Double> array){
		ArrayList<Double> result = new ArrayList<Double>();
		// Centers a copy, so the caller's list stays unchanged.
		array = new ArrayList<Double>(array);
		
		double average = getAverage(array);
		double variance = 0;
		for(int i=0;i<array.size();i++){
			double newValue = array.get(i)-average;
			array.set(i, newValue);
			variance = variance + newValue*newValue;
		}
		
		// This is the population variance, dividing by n. [1, 3] centers to [-1, 1], giving
		// variance 1. For an empty list it is NaN, and an empty result is returned.
		variance = variance/array.size();
		double sqrtVaricance = Math.sqrt(variance);

		if(sqrtVaricance != 0.0){
			for(double d : array){
				result.add(d/sqrtVaricance);
			}
			return result;
		}else{
			return array;
		}
	}
	
	
	/**
	 * Returns 0.0 for an empty list.
	 */
	public static double getAverage(ArrayList<Double> array){
		double ave = 0;
		
		int size = array.size();
		for(int i=0;i<size;i++){
			ave = ave+array.get(i);
		}

		if(size>0){
			ave = ave/size;
		}else{
			ave=0.0;
		}
		return ave;
	}
	
	public static double getIntegerArrayAverage(ArrayList<Integer> array){
		int sum = 0;
		
		int size = array.size();
		for(int i=0;i<size;i++){
			sum = sum+array.get(i);
		}

		if(size>0){
			return sum*1.0/size;
		}else{
			return 0.0;
		}
	}
	
	public static ArrayList<Double> addDoubleArray(ArrayList<Double> a, ArrayList<Double> b){
		ArrayList<Double> result = new ArrayList<Double>();
		
		// The result has the length of the shorter list, and extra elements of the longer one are
		// dropped.
		int size = a.size()>b.size()?b.size():a.size();
		for(int i=0; i<size; i++){
			result.add(a.get(i)+b.get(i));
		}
		
		return result;
	}
	
	public static ArrayList<Integer> addIntegerArray(ArrayList<Integer> a, ArrayList<Integer> b){
		ArrayList<Integer> result = new ArrayList<Integer>();
		
		int size = a.size()>b.size()?b.size():a.size();
		for(int i=0; i<size; i++){
			result.add(a.get(i)+b.get(i));
		}
		
		return result;
	}
	
	public static ArrayList<Double> normalizeIntegerArray(ArrayList<Integer> array){
		ArrayList<Double> result = new ArrayList<Double>();
		
		double average = getIntegerArrayAverage(array);
		ArrayList<Double> tempArray = new ArrayList<Double>();
		for(int i=0;i<array.size();i++){
			int original = array.get(i);
			tempArray.add(original-average);
		}
		
		// A list of zero or one element is returned centered but not scaled, so a single value
		// becomes 0.
		if(tempArray.size()<=1)
			return tempArray;
		
		double max = 0.0;
		for(double e : tempArray){
			e = Math.abs(e);
			if(e>max)
				max = e;
		}
		
		if(max!=0.0){
			for(double d : tempArray){
				result.add(d/max);
			}
			return result;
		}else{
			return tempArray;
		}
	}
	
	/**
	 * Centers values, then divides them by the sample standard deviation with n-1 in the
	 * denominator.
	 */
	public static ArrayList<Double> normalizeIntegerArray2(ArrayList<Integer> array){
		ArrayList<Double> result = new ArrayList<Double>();
		
		double average = getIntegerArrayAverage(array);
		ArrayList<Double> tempArray = new ArrayList<Double>();
		for(int i=0;i<array.size();i++){
			int original = array.get(i);
			tempArray.add(original-average);
		}
		
		// Lists of two or fewer elements are returned only centered.
		if(tempArray.size()<=2)
			return tempArray;
		
		double s2=0;
		for(double d : tempArray){
			s2+=d*d;
		}
		
		// Example: [1, 2, 6] has average 3 and centers to [-2, -1, 3]. s2 is 14, so s is
		// sqrt(14/2), about 2.6458.
		double s = Math.sqrt(s2/(tempArray.size()-1));
		if(s==0.0)
			return tempArray;
		
		for(double d : tempArray){
			result.add(d/s);
		}
		
		return result;
	}
	
	public static ArrayList<Double> averageDoubleArray(ArrayList<Double> result, int size){
		ArrayList<Double> average = new ArrayList<Double>();
		for(double d : result){
			average.add(d/size);
		}
		
		return average;
	}
	
	public static String stringSumDoubleList(List<Double> doubleArray){
		return df2.format(sumDoubleList(doubleArray));
	}
	
	public static double sumDoubleList(List<Double> doubleList){
		double result=0.0;
		
		for(double d : doubleList){
			result+=d;
		}
		
		return result;
	}
	
	public static int sumIntegerList(List<Integer> intList){
		int result=0;
		
		for(int d : intList){
			result+=d;
		}
		
		return result;
	}
	
	/**
	 * Prints the name, the mean and the population variance, separated by tabs.
	 */
	public static void normalDistribution(String name, double[] doubleArray){
		double sum = sumDoubleArray(doubleArray);
		double average = sum/doubleArray.length;
		
		double varience = 0;
		for(Double d : doubleArray){
			varience += (d-average)*(d-average);
		}
		varience = varience/doubleArray.length;
		
		System.out.println(name+"\t"+average+"\t"+varience);
		
	}

	private static double sumDoubleArray(double[] doubleArray) {
		double result = 0;
		for(Double d : doubleArray){
			result+=d;
		}
		return result;
	}
	
	public static double[] List2Array(ArrayList<Double> scores) {
		double[] scoreArray = new double[scores.size()];
		for(int i=0; i<scores.size(); i++){
			scoreArray[i] = scores.get(i);
		}
		
		return scoreArray;
	}
	
	public static ArrayList<Double> Array2List(double[] arrReco) {
		ArrayList<Double> array = new ArrayList<Double>();
		for(int i=0; i<arrReco.length; i++){
			array.add(arrReco[i]);
		}
		return array;
	}
	
	/**
	 * Returns the smallest value strictly greater than min, or Double.MAX_VALUE when none is
	 * greater.
	 */
	public static double getNextMinValue(double[] valueArray, double min){
		double secondMinValue = Double.MAX_VALUE;
				
		for(double value : valueArray){
			if(value>min){
				if(value<secondMinValue)
					secondMinValue = value;
			}
		}
		
		return secondMinValue;
	}

	/**
	 * An empty list yields -Double.MAX_VALUE.
	 */
	public static Double max(ArrayList<Double> localScores) {
		double max = -Double.MAX_VALUE;
		for(double d : localScores){
			if(d>max)
				max = d;
		}
		return max;
	}

	/**
	 * Rescales the array in place so its entries sum to 1, and leaves it untouched when the sum is
	 * 0.
	 */
	public static void normalizeTo1(double[] shape) {
		double sum = sumDoubleArray(shape);
		if(sum==0)
			return;
		
		for(int i=0; i<shape.length; i++){
			shape[i] = shape[i]/sum;
		}
	}

	/**
	 * Returns a new array, left as all zeros when the input sums to 0.
	 */
	public static double[] normalizeArray(double[] shape) {
		double[] normalizedArray = new double[shape.length];
		double sum = sumDoubleArray(shape);
		if(sum==0)
			return normalizedArray;
		
		for(int i=0; i<shape.length; i++){
			normalizedArray[i] = shape[i]/sum;
		}
		
		return normalizedArray;
	}
	
	/**
	 * The separator follows every element, including the last.
	 */
	public static String array2string(double[] shapeArray, String between){
		StringBuffer sb = new StringBuffer();
		for(double d : shapeArray){
			sb.append(""+d+between);
		}
		return sb.toString();
	}

	public static <T> String array2string(T[] shapeArray, String between) {
		StringBuffer sb = new StringBuffer();
		for(T d : shapeArray){
			sb.append(""+d+between);
		}
		return sb.toString();
	}
	
	public static <T> String list2string(Collection<T> shapeArray, String between) {
		StringBuffer sb = new StringBuffer();
		for(T d : shapeArray){
			sb.append(""+d+between);
		}
		return sb.toString();
	}
}
