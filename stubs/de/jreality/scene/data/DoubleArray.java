/*
 * Stand-in for jReality's DoubleArray, which no registry serves. Written from the calls of
 * BraneroVR: attribute data, which nothing renders, so it keeps nothing.
 */
package de.jreality.scene.data;

public class DoubleArray {

	public DoubleArray(double[] data) {
	}
}
