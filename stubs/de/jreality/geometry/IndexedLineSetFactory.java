/*
 * Stand-in for jReality's IndexedLineSetFactory, which no registry serves. Written from the calls
 * of BraneroVR: the setters collect vertices, edges and their attributes, and update() writes
 * the vertices into the one Geometry that getGeometry() returns. Nothing renders it.
 */
package de.jreality.geometry;

import de.jreality.scene.Geometry;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class IndexedLineSetFactory {

	private final Geometry geometry = new Geometry();

	private double[][] vertexCoordinates;

	/**
	 * everything but the vertex coordinates, by attribute name
	 */
	protected final Map<String, Object> data = new HashMap<String, Object>();

	public void setVertexCount(int count) {
		data.put("vertexCount", count);
	}

	public void setLineCount(int count) {
		data.put("lineCount", count);
	}

	/**
	 * The coordinates are copied, so the caller may go on changing its array.
	 */
	public void setVertexCoordinates(double[][] points) {
		vertexCoordinates = new double[points.length][];
		for (int i = 0; i < points.length; i++)
			vertexCoordinates[i] = points[i].clone();
	}

	public void setEdgeIndices(int[][] indices) {
		data.put("edgeIndices", indices);
	}

	public void setVertexColors(Color[] colors) {
		data.put("vertexColors", colors);
	}

	public void setEdgeColors(Color[] colors) {
		data.put("edgeColors", colors);
	}

	public void setVertexAttribute(Attribute attribute, DoubleArray values) {
		data.put("vertex " + attribute.getName(), values.toDoubleArray());
	}

	public void setVertexRelativeRadii(double[] radii) {
		setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(radii));
	}

	public void update() {
		geometry.setVertexCoordinates(vertexCoordinates);
	}

	public Geometry getGeometry() {
		return geometry;
	}
}
