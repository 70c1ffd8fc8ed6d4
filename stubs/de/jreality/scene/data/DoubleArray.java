/*
 * Stand-in for jReality's DoubleArray, which no registry serves. Written from the calls of
 * BraneroVR: attribute data wrapping a double[].
 */
package de.jreality.scene.data;

public class DoubleArray {

	private final double[] data;

	public DoubleArray(double[] data) {
		this.data = data.clone();
	}

	public double[] toDoubleArray() {
		return data.clone();
	}
}
