/*
 * Stand-in for jReality's geometry classes, which no registry serves: what the factories of
 * de.jreality.geometry build; only its vertices are read.
 */
package de.jreality.scene;

public class Geometry {

	private double[][] vertexCoordinates;

	public double[][] getVertexCoordinates() {
		return vertexCoordinates;
	}

	public void setVertexCoordinates(double[][] vertexCoordinates) {
		this.vertexCoordinates = vertexCoordinates;
	}
}
