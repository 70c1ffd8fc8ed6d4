/*
 * Stand-in for jReality's IndexedFaceSetFactory, which no registry serves. Written from the calls
 * of BraneroVR: the line set factory with faces added. Nothing renders the faces, so their
 * setters keep nothing.
 */
package de.jreality.geometry;

import java.awt.Color;

public class IndexedFaceSetFactory extends IndexedLineSetFactory {

	public void setFaceCount(int count) {
	}

	/**
	 * In this stub the faces are kept nowhere, whereas jReality's factory writes them into its
	 * geometry on update.
	 */
	public void setFaceIndices(int[][] indices) {
	}

	public void setFaceColors(Color[] colors) {
	}

	public void setEdgeRelativeRadii(double[] radii) {
	}

	public void setGenerateVertexNormals(boolean generate) {
	}

	public void setGenerateFaceNormals(boolean generate) {
	}
}
