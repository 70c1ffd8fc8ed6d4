/*
 * Stand-in for the jtem mfc class Real3, which no registry serves. Written from the calls of
 * BraneroVR only: a plain 3-vector with the few operations the simulation uses.
 */
package de.jtem.mfc.vector;

public class Real3 {

	public double x, y, z;

	public Real3() {
	}

	public Real3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	/**
	 * this = a x b; a or b may be this.
	 */
	public void assignCrossProduct(Real3 a, Real3 b) {
		double cx = a.y * b.z - a.z * b.y;
		double cy = a.z * b.x - a.x * b.z;
		double cz = a.x * b.y - a.y * b.x;
		x = cx;
		y = cy;
		z = cz;
	}

	public void assignTimes(double s) {
		x *= s;
		y *= s;
		z *= s;
	}

	public void assignPlus(Real3 v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public double normSquared() {
		return x * x + y * y + z * z;
	}

	public static double dotProduct(Real3 a, Real3 b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
