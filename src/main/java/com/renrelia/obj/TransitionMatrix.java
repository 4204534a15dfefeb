/*
 * Holds a Markov transition matrix with a label and a name, works out its stationary distribution
 * pi, and returns integer powers of the matrix from a cache. Call setMatrix before
 * transformMatrix, getPoweredMatrix or toString, and call transformMatrix before toString, which
 * reads pi. getPoweredMatrix fills poweredMatrixMap one exponent at a time, and maxPower records
 * the highest exponent stored so far.
 */
package com.renrelia.obj;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import com.renrelia.util.ArrayUtil;
import com.renrelia.util.DoubleUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

public class TransitionMatrix {
	/**
	 * The 4x4 identity is stored at key 0 by every instance, so all instances share this one array
	 * as their power-0 result.
	 */
	public static double[][] Matrix_Power0 = {{1.0,0.0,0.0,0.0},
		{0.0,1.0,0.0,0.0}, 
		{0.0,0.0,1.0,0.0},
		{0.0,0.0,0.0,1.0}};
	
	private String label;
	private String name;
	private double[][] matrix;
	private double[][] countMatrix;
	private double[] pi;
	
	private int maxPower=0;
	private HashMap<Integer,double[][]> poweredMatrixMap;

	public TransitionMatrix(String label, String name){
		this.label = label;
		this.name = name;
		this.poweredMatrixMap = new HashMap<Integer, double[][]>();
		this.poweredMatrixMap.put(0, TransitionMatrix.Matrix_Power0);
		this.maxPower=0;

	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double[][] getMatrix() {
		return matrix;
	}

	public void setMatrix(double[][] matrix) {
		this.matrix = matrix;
	}
	
	public double[] getPi() {
		return pi;
	}

	public void setPi(double[] pi) {
		this.pi = pi;
	}
	
	/**
	 * transpose the matrix and get pi
	 */
	public void transformMatrix(){
		Matrix t = new Matrix(getMatrix());
		Matrix transposedMatrix = t.transpose();
		
		ArrayUtil.printDoubleArray("Markov chain modeled Transition Matrix:", getMatrix());
		for(double[] row : getMatrix()){
			System.out.print("(");
			for(double value : row){
				System.out.print(value+", ");
			}
			System.out.print("), ");
		}
		System.out.println("");
		ArrayUtil.printDoubleArray("after transpose:", transposedMatrix.getArray());
		
		// Pi must satisfy pi times P equals pi, which makes pi a right eigenvector of the
		// transposed matrix with eigenvalue 1.
		EigenvalueDecomposition ed = new EigenvalueDecomposition(transposedMatrix);
		double[] eigenvalues = ed.getRealEigenvalues();
		ArrayUtil.printArray("EigenValues", eigenvalues);
		ArrayUtil.printDoubleArray("Vector", ed.getV().getArray());
		Matrix m = ed.getV();
		
		/**
		 * Ax=eigh(current Value of x)
		 * the Vector x should be normalized to 1, to be pi
		 * **/
		
		for(int i=0; i<eigenvalues.length; i++){
			// A tolerance is used because computed eigenvalues seldom equal 1 exactly, and the
			// break keeps the first eigenvector that matches.
			if(Math.abs(eigenvalues[i]-1)<0.000001){
				double[] pi = new double[eigenvalues.length];
				double sum =0.0;
				for(int row=0;row<pi.length;row++){
					pi[row] = m.getArray()[row][i];
					sum = sum + m.getArray()[row][i];
				}
				ArrayUtil.printArray("Pi Before Normalize to 1", pi);

				// Dividing by the column sum makes the entries total 1 and also flips an
				// all-negative eigenvector, e.g. (-0.6, -0.8) with sum -1.4 becomes about (0.4286,
				// 0.5714). A zero sum leaves the vector unscaled.
				if(sum!=0.0){
					for(int row=0;row<pi.length;row++)
						pi[row] = pi[row]/sum;
				}
				
				setPi(pi);
				break;
			}
		}
		
		ArrayUtil.printArray("Pi", getPi());
		System.out.println("");
	}
	
	@Override
	public String toString(){
		DecimalFormat df3 = DoubleUtil.df3;
		StringBuffer sb = new StringBuffer();
 		sb.append(getLabel()+"\t"+getName()+"\r\n");
 		for(double[] darray : getMatrix()){
 			for(double value : darray){
 				sb.append("\t"+df3.format(value));
 			}
 			sb.append("\r\n");
 		}
 		
 		for(double pi : getPi()){
			sb.append("\t"+df3.format(pi));
 		}
 		sb.append("\r\n");
 		return sb.toString();
	}

	public double[][] getCountMatrix() {
		return countMatrix;
	}

	public void setCountMatrix(double[][] countMatrix) {
		this.countMatrix = countMatrix;
	}

	public HashMap<Integer,double[][]> getPoweredMatrixMap() {
		return poweredMatrixMap;
	}

	public void setPoweredMatrixMap(HashMap<Integer,double[][]> poweredMatrixMap) {
		this.poweredMatrixMap = poweredMatrixMap;
	}

	public int getMaxPower() {
		return maxPower;
	}

	public void setMaxPower(int maxPower) {
		this.maxPower = maxPower;
	}
	
	/**
	 * Cached powers come back as the stored array itself, and a newly computed power above 1 comes
	 * back as a copy. For example, with maxPower 1 and power 3, it multiplies twice, caches
	 * exponents 2 and 3, and sets maxPower to 3.
	 */
	public double[][] getPoweredMatrix(int power){
		if(power<0){
			System.out.println("Matrix Power cannot be than zero, current power:"+power);
			return null;
		}
		
		if(power<=maxPower){
			return this.poweredMatrixMap.get(power);
		}else{
			if(power==1){
				// Power 1 caches the matrix reference itself rather than a copy.
				this.poweredMatrixMap.put(1, matrix);
				this.maxPower=1;
				return this.matrix;
			}
			
			// continue multiplying from the highest power cached so far
			double[][] maxPowerArray = this.poweredMatrixMap.get(this.maxPower);
			Matrix singleMatrix = new Matrix(this.matrix);
			Matrix poweredMatrix = new Matrix(maxPowerArray);
			for(int i=this.maxPower+1; i<=power; i++){
				poweredMatrix = poweredMatrix.times(singleMatrix);
				this.poweredMatrixMap.put(i, poweredMatrix.getArrayCopy());
				this.maxPower = i;
			}
			
			return poweredMatrix.getArrayCopy();
		}
	}

}
