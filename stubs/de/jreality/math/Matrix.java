/*
 * Stand-in for jReality's Matrix, which no registry serves. Written from the calls of BraneroVR:
 * a 4x4 matrix stored row-major in a double[16].
 */
package de.jreality.math;

import de.jreality.scene.Transformation;

public class Matrix {

	final double[] matrix;

	/**
	 * the identity
	 */
	public Matrix() {
		matrix = new double[16];
		for (int i = 0; i < 4; i++)
			matrix[5 * i] = 1;
	}

	public Matrix(double[] m) {
		matrix = m.clone();
	}

	public Matrix(double m00, double m01, double m02, double m03, double m10, double m11, double m12, double m13,
			double m20, double m21, double m22, double m23, double m30, double m31, double m32, double m33) {
		matrix = new double[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33 };
	}

	public Matrix(Transformation t) {
		matrix = t.getMatrix();
	}

	public double getEntry(int row, int column) {
		return matrix[4 * row + column];
	}

	public void setEntry(int row, int column, double value) {
		matrix[4 * row + column] = value;
	}

	/**
	 * the backing array, not a copy
	 */
	public double[] getArray() {
		return matrix;
	}

	public double[] getColumn(int column) {
		double[] c = new double[4];
		for (int i = 0; i < 4; i++)
			c[i] = matrix[4 * i + column];
		return c;
	}

	public void setColumn(int column, double[] values) {
		for (int i = 0; i < 4; i++)
			matrix[4 * i + column] = values[i];
	}

	public Matrix getTranspose() {
		Matrix t = new Matrix();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				t.matrix[4 * j + i] = matrix[4 * i + j];
		return t;
	}

	/**
	 * Gauss-Jordan elimination with partial pivoting.
	 */
	public Matrix getInverse() {
		double[] a = matrix.clone();
		Matrix inv = new Matrix();
		double[] b = inv.matrix;
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int r = col + 1; r < 4; r++)
				if (Math.abs(a[4 * r + col]) > Math.abs(a[4 * pivot + col]))
					pivot = r;
			swapRows(a, col, pivot);
			swapRows(b, col, pivot);
			double p = a[4 * col + col];
			for (int j = 0; j < 4; j++) {
				a[4 * col + j] /= p;
				b[4 * col + j] /= p;
			}
			for (int r = 0; r < 4; r++) {
				double f = a[4 * r + col];
				if (r == col || f == 0)
					continue;
				for (int j = 0; j < 4; j++) {
					a[4 * r + j] -= f * a[4 * col + j];
					b[4 * r + j] -= f * b[4 * col + j];
				}
			}
		}
		return inv;
	}

	private static void swapRows(double[] m, int r1, int r2) {
		for (int j = 0; j < 4; j++) {
			double tmp = m[4 * r1 + j];
			m[4 * r1 + j] = m[4 * r2 + j];
			m[4 * r2 + j] = tmp;
		}
	}

	/**
	 * this = t * this
	 */
	public Matrix multiplyOnLeft(Matrix t) {
		System.arraycopy(times(t, this).matrix, 0, matrix, 0, 16);
		return this;
	}

	public Matrix add(Matrix t) {
		for (int i = 0; i < 16; i++)
			matrix[i] += t.matrix[i];
		return this;
	}

	/**
	 * A vector of length 4 is multiplied as it is; one of length 3 is taken as the point (v, 1)
	 * and the first three coordinates of the image are returned.
	 */
	public double[] multiplyVector(double[] v) {
		double[] result = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			double sum = v.length == 3 ? matrix[4 * i + 3] : 0;
			for (int j = 0; j < v.length; j++)
				sum += matrix[4 * i + j] * v[j];
			result[i] = sum;
		}
		return result;
	}

	public static Matrix times(Matrix a, Matrix b) {
		Matrix c = new Matrix(new double[16]);
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					c.matrix[4 * i + j] += a.matrix[4 * i + k] * b.matrix[4 * k + j];
		return c;
	}
}
