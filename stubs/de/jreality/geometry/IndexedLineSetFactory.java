/*
 * Stand-in for jReality's IndexedLineSetFactory, which no registry serves. Written from the calls
 * of BraneroVR: update() writes the vertices into the one Geometry that getGeometry() returns.
 * Nothing renders it, so the setters of edges, colours and attributes keep nothing.
 */
package de.jreality.geometry;

import de.jreality.scene.Geometry;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;

import java.awt.Color;

public class IndexedLineSetFactory {

	private final Geometry geometry = new Geometry();

	private double[][] vertexCoordinates;

	public void setVertexCount(int count) {
	}

	public void setLineCount(int count) {
	}

	/**
	 * The coordinates are copied, so the caller may go on changing its array.
	 */
	public void setVertexCoordinates(double[][] points) {
		vertexCoordinates = new double[points.length][];
		for (int i = 0; i < points.length; i++)
			vertexCoordinates[i] = points[i].clone();
	}

	/**
	 * In this stub the edges are dropped, whereas jReality's factory writes them into its line set
	 * on update.
	 */
	public void setEdgeIndices(int[][] indices) {
	}

	public void setVertexColors(Color[] colors) {
	}

	public void setEdgeColors(Color[] colors) {
	}

	public void setVertexAttribute(Attribute attribute, DoubleArray values) {
	}

	public void setVertexRelativeRadii(double[] radii) {
	}

	public void update() {
		geometry.setVertexCoordinates(vertexCoordinates);
	}

	public Geometry getGeometry() {
		return geometry;
	}
}
