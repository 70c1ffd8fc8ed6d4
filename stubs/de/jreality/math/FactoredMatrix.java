/*
 * Stand-in for jReality's FactoredMatrix, which no registry serves. Written from the calls of
 * BraneroVR: update() factors the rotation part of the matrix into an angle in [0, pi] and a unit
 * axis, so that MatrixBuilder.rotate(angle, axis) gives the rotation back.
 */
package de.jreality.math;

public class FactoredMatrix {

	private final double[] matrix;

	private double angle;

	private double[] axis = new double[] { 0, 0, 1 };

	public FactoredMatrix(double[] matrix) {
		this.matrix = matrix.clone();
	}

	/**
	 * Takes the unit quaternion of the rotation (the largest of its four components first, for
	 * accuracy) and reads angle and axis from it.
	 */
	public void update() {
		// This stub reads the upper 3x3 as a pure rotation, whereas jReality's FactoredMatrix also
		// factors out translation and stretch.
		double[] m = matrix;
		double trace = m[0] + m[5] + m[10];
		double w, x, y, z;
		if (trace >= m[0] && trace >= m[5] && trace >= m[10]) {
			w = Math.sqrt(1 + trace) / 2;
			x = (m[9] - m[6]) / (4 * w);
			y = (m[2] - m[8]) / (4 * w);
			z = (m[4] - m[1]) / (4 * w);
		} else if (m[0] >= m[5] && m[0] >= m[10]) {
			x = Math.sqrt(1 + m[0] - m[5] - m[10]) / 2;
			w = (m[9] - m[6]) / (4 * x);
			y = (m[1] + m[4]) / (4 * x);
			z = (m[2] + m[8]) / (4 * x);
		} else if (m[5] >= m[10]) {
			y = Math.sqrt(1 - m[0] + m[5] - m[10]) / 2;
			w = (m[2] - m[8]) / (4 * y);
			x = (m[1] + m[4]) / (4 * y);
			z = (m[6] + m[9]) / (4 * y);
		} else {
			z = Math.sqrt(1 - m[0] - m[5] + m[10]) / 2;
			w = (m[4] - m[1]) / (4 * z);
			x = (m[2] + m[8]) / (4 * z);
			y = (m[6] + m[9]) / (4 * z);
		}
		if (w < 0) {
			w = -w;
			x = -x;
			y = -y;
			z = -z;
		}
		double sin = Math.sqrt(x * x + y * y + z * z);
		angle = 2 * Math.atan2(sin, w);
		// The identity has no axis of its own; any unit axis describes it.
		axis = sin == 0 ? new double[] { 0, 0, 1 } : new double[] { x / sin, y / sin, z / sin };
	}

	public double getRotationAngle() {
		return angle;
	}

	/**
	 * a new array on each call
	 */
	public double[] getRotationAxis() {
		return axis.clone();
	}
}
