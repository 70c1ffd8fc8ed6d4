/*
 * Stand-in for jReality's Transformation, which no registry serves. Written from the calls of
 * BraneroVR: a row-major 4x4 matrix that is copied in and out. It is a bean (no-arg constructor,
 * matrix property), so XMLEncoder and XMLDecoder carry it in the saved settings.
 */
package de.jreality.scene;

public class Transformation {

	private double[] matrix = new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public Transformation() {
	}

	public Transformation(double[] matrix) {
		setMatrix(matrix);
	}

	/**
	 * a copy of the matrix
	 */
	public double[] getMatrix() {
		return matrix.clone();
	}

	public void setMatrix(double[] matrix) {
		this.matrix = matrix.clone();
	}
}
