/*
 * Stand-in for jReality's PointDragEvent, which no registry serves. Written from the calls of
 * BraneroVR: the dragged point in the coordinates of the picked geometry.
 */
package de.jreality.tools;

public class PointDragEvent {

	private final double x, y, z;

	public PointDragEvent(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
