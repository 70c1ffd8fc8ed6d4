/*
 * Stand-in for jReality's Quaternion, which no registry serves. Written from the calls of
 * BraneroVR.
 */
package de.jreality.math;

public class Quaternion {

	public double re, x, y, z;

	public Quaternion(double re, double x, double y, double z) {
		this.re = re;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * dst = src / |src|; dst may be src.
	 */
	public static Quaternion normalize(Quaternion dst, Quaternion src) {
		double norm = Math.sqrt(src.re * src.re + src.x * src.x + src.y * src.y + src.z * src.z);
		dst.re = src.re / norm;
		dst.x = src.x / norm;
		dst.y = src.y / norm;
		dst.z = src.z / norm;
		return dst;
	}
}
