/*
 * Stand-in for jReality's Rn, which no registry serves. Written from the calls of BraneroVR.
 */
package de.jreality.math;

import java.util.Arrays;

public class Rn {

	public static double[] setToValue(double[] dst, double value) {
		Arrays.fill(dst, value);
		return dst;
	}
}
