/*
 * Stand-in for jReality's geometry classes, which no registry serves: what the factories of
 * de.jreality.geometry build, the vertices, edges and faces with their named attributes.
 */
package de.jreality.scene;

import java.util.HashMap;
import java.util.Map;

public class Geometry {

	private double[][] vertexCoordinates;

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public double[][] getVertexCoordinates() {
		return vertexCoordinates;
	}

	public void setVertexCoordinates(double[][] vertexCoordinates) {
		this.vertexCoordinates = vertexCoordinates;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
