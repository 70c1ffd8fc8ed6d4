/*
 * Stand-in for jReality's MatrixBuilder, which no registry serves. Written from the calls of
 * BraneroVR: each translate or rotate is multiplied on the right of the matrix built so far, and
 * rotations are right-handed.
 */
package de.jreality.math;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;

public class MatrixBuilder {

	private final Matrix matrix = new Matrix();

	public static MatrixBuilder euclidean() {
		return new MatrixBuilder();
	}

	public MatrixBuilder translate(double x, double y, double z) {
		Matrix t = new Matrix();
		t.setEntry(0, 3, x);
		t.setEntry(1, 3, y);
		t.setEntry(2, 3, z);
		return times(t);
	}

	public MatrixBuilder translate(double[] v) {
		return translate(v[0], v[1], v[2]);
	}

	/**
	 * Rotation by angle around the given axis, counterclockwise when looking against the axis.
	 */
	public MatrixBuilder rotate(double angle, double[] axis) {
		double norm = Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1] + axis[2] * axis[2]);
		double x = axis[0] / norm, y = axis[1] / norm, z = axis[2] / norm;
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		return times(new Matrix(t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
				0, 0, 0, 1));
	}

	private MatrixBuilder times(Matrix m) {
		System.arraycopy(Matrix.times(matrix, m).getArray(), 0, matrix.getArray(), 0, 16);
		return this;
	}

	/**
	 * gives the component a new Transformation holding the matrix
	 */
	public void assignTo(SceneGraphComponent component) {
		component.setTransformation(new Transformation(matrix.getArray()));
	}

	public void assignTo(double[] array) {
		System.arraycopy(matrix.getArray(), 0, array, 0, 16);
	}

	public void assignTo(Matrix m) {
		assignTo(m.getArray());
	}
}
