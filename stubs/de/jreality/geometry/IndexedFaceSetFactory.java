/*
 * Stand-in for jReality's IndexedFaceSetFactory, which no registry serves. Written from the calls
 * of BraneroVR: the line set factory with faces added.
 */
package de.jreality.geometry;

import java.awt.Color;

public class IndexedFaceSetFactory extends IndexedLineSetFactory {

	public void setFaceCount(int count) {
		data.put("faceCount", count);
	}

	public void setFaceIndices(int[][] indices) {
		data.put("faceIndices", indices);
	}

	public void setFaceColors(Color[] colors) {
		data.put("faceColors", colors);
	}

	public void setEdgeRelativeRadii(double[] radii) {
		data.put("edge relativeRadii", radii.clone());
	}

	public void setGenerateVertexNormals(boolean generate) {
		data.put("generateVertexNormals", generate);
	}

	public void setGenerateFaceNormals(boolean generate) {
		data.put("generateFaceNormals", generate);
	}
}
