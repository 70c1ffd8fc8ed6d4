/*
 * Keeps a fixed-length polyline of recent positions of the z axis of the getBranero2Component
 * transformation, scaled to a radius and drawn as a jReality line set. The constructor and
 * setLength fill every vertex with the current point and join neighbouring vertices with white
 * edges. stepPerformed drops the oldest point and appends the newest, and reset collapses the
 * whole trace onto the current point. Each method writes the shared points array back through the
 * factory and calls update.
 */
package branero;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;

import java.awt.Color;
import java.util.Arrays;

public class ApexTrace extends SceneGraphComponent {

	private double[][] points;
	private int length;
	private IndexedLineSetFactory ilsf;
	private Color[] colorList;
	private BraneroVR braneroVR;
	private double radius;
	private double relativeRadii = 0.5;

	public ApexTrace(BraneroVR braneroVR, int newLength) {
		// Returns before any field is set, so the component gets no geometry.
		if (newLength < 2)
			return;
		length = newLength;
		this.braneroVR = braneroVR;
		// The radius is twice the third settings coordinate, raised to at least 3; a coordinate of
		// 1.0 gives 2.0, which becomes 3.0, while 2.5 gives 5.0.
		radius = 2*braneroVR.getSettings().getCoordinates()[2];
		if(radius<3.0) radius = 3.0;
		ilsf = new IndexedLineSetFactory();
		points = new double[length][3];
		// matrix entries 2, 6 and 10 form the third column: the body's z axis, scaled to the trace radius
		for (int i = 0; i < length; i++) {
			points[i][0] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[2];
			points[i][1] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[6];
			points[i][2] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[10];
		}
		colorList = new Color[length - 1];
		// Edge i joins vertex i to vertex i+1, so a length of 5 yields the four edges [0,1],
		// [1,2], [2,3] and [3,4].
		int[][] lines = new int[length - 1][2];
		for (int i = 0; i < length - 1; i++) {
			lines[i][0] = i;
			lines[i][1] = i + 1;
			colorList[i] = Color.WHITE;
		}
		ilsf.setVertexCount(length);
		ilsf.setLineCount(length - 1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.setEdgeColors(colorList);
		double[] pointRadii = new double[length];
		Arrays.fill(pointRadii, relativeRadii);
		ilsf.setVertexRelativeRadii(pointRadii);
		ilsf.update();

		// The geometry is attached once here; later update calls change this same factory
		// geometry, so stepPerformed and reset need no further setGeometry.
		this.setGeometry(ilsf.getGeometry());

	}

	public synchronized void stepPerformed() {
		radius = 2*braneroVR.getSettings().getCoordinates()[2];
		if(radius<3.0) radius = 3.0;
		// Index 0 holds the oldest point and index length-1 the newest; copying each slot from its
		// successor discards the oldest point.
		for (int i = 0; i < length - 1; i++) {
			points[i][0] = points[i + 1][0];
			points[i][1] = points[i + 1][1];
			points[i][2] = points[i + 1][2];
		}
		points[length - 1][0] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[2];
		points[length - 1][1] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[6];
		points[length - 1][2] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[10];

		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}

	public void reset() {
		radius = 2*braneroVR.getSettings().getCoordinates()[2];
		if (radius < 3.0)
			radius = 3.0;
		for (int i = 0; i < length; i++) {
			points[i][0] = radius * braneroVR.getBranero2Component().getTransformation().getMatrix()[2];
			points[i][1] = radius * braneroVR.getBranero2Component().getTransformation().getMatrix()[6];
			points[i][2] = radius * braneroVR.getBranero2Component().getTransformation().getMatrix()[10];
		}
		ilsf.setVertexCoordinates(points);
		ilsf.update();
	}

	public synchronized void setLength(int newLength) {
		radius = 2*braneroVR.getSettings().getCoordinates()[2];
		if(radius<3.0) radius = 3.0;
		length = newLength;
		// A new factory is built because the vertex and line counts change, and setGeometry below
		// swaps the displayed geometry for the new one.
		ilsf = new IndexedLineSetFactory();
		points = new double[length][3];
		for (int i = 0; i < length; i++) {
			points[i][0] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[2];
			points[i][1] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[6];
			points[i][2] = radius *braneroVR.getBranero2Component().getTransformation().getMatrix()[10];
		}
		colorList = new Color[length - 1];
		int[][] lines = new int[length - 1][2];
		for (int i = 0; i < length - 1; i++) {
			lines[i][0] = i;
			lines[i][1] = i + 1;
			colorList[i] = Color.WHITE;
		}
		ilsf.setVertexCount(length);
		ilsf.setLineCount(length - 1);
		ilsf.setVertexCoordinates(points);
		ilsf.setEdgeIndices(lines);
		ilsf.setEdgeColors(colorList);
		double[] pointRadii = new double[length];
		Arrays.fill(pointRadii, relativeRadii);
		ilsf.setVertexRelativeRadii(pointRadii);
		ilsf.update();

		this.setGeometry(ilsf.getGeometry());
		System.out.println("new apex trace length = "+ newLength);

	}

}
