/*
 * Stand-in for jReality's Camera, which no registry serves. Written from the calls of BraneroVR;
 * it holds the field of view in degrees.
 */
package de.jreality.scene;

public class Camera {

	private double fieldOfView = 60;

	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double fieldOfView) {
		this.fieldOfView = fieldOfView;
	}
}
