package branero;

import de.jreality.geometry.IndexedFaceSetFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.tools.DragEventTool;

import java.awt.Color;
import java.util.Arrays;

/**
 * The box of a branero: the eight corners of BraneroFunctions.createPointList and the pivot at
 * the origin as ninth point, with six faces in one color. BraneroVR shares the DragEventTool of
 * branero2 with the other boxes.
 */
public class Branero extends SceneGraphComponent {

	// Corners of the six faces; createPointList numbers them 4i+2j+k with i for -x, j for +y and k
	// for the bottom.
	private static final int[][] faces = { { 0, 1, 3, 2 }, { 4, 6, 7, 5 }, { 0, 4, 5, 1 },
			{ 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 5, 7, 3 } };

	private IndexedFaceSetFactory ifsf;
	private double[] coordinates;
	private DragEventTool dragEventTool;

	/**
	 * @param braneroVR The BraneroVR class
	 * @param settings	half-widths and height of the box are taken from its coordinates
	 * @param color	The color of the faces
	 * @param transparent marks the copies that BraneroVR shows semi-transparent
	 */
	public Branero(BraneroVR braneroVR, BraneroSettings settings, Color color, boolean transparent) {
		// The appearance must exist before setFreeEditing runs at the end of the constructor,
		// since both write attributes into it.
		setAppearance(new Appearance());
		getAppearance().setAttribute("transparencyEnabled", transparent);

		Color[] colorList = new Color[faces.length];
		Arrays.fill(colorList, color);
		// The factory must be built before setCoordinates, which sets its vertices and updates it.
		ifsf = new IndexedFaceSetFactory();
		// Nine vertices: createPointList gives the eight corners and the pivot (0, 0, 0) as index
		// 8, which no face uses.
		ifsf.setVertexCount(9);
		ifsf.setFaceCount(faces.length);
		ifsf.setFaceIndices(faces);
		// One color for each face, so the list has the same length as faces.
		ifsf.setFaceColors(colorList);
		setCoordinates(settings.getCoordinates());
		// The geometry is taken only after setCoordinates has updated the factory once.
		setGeometry(ifsf.getGeometry());
		setFreeEditing(settings.isFreeEditable());

		dragEventTool = new DragEventTool();
		addTool(dragEventTool);
	}

	/**
	 * Rebuilds the box for new half-widths and height; invalid ones give createPointList's
	 * fallback, which getCoordinates returns then.
	 */
	public void setCoordinates(double[] newCoordinates) {
		double[][] points = BraneroFunctions.createPointList(newCoordinates[0], newCoordinates[1], newCoordinates[2]);
		// point 0 is (x, -y, z)
		coordinates = new double[] { points[0][0], -points[0][1], points[0][2] };
		ifsf.setVertexCoordinates(points);
		ifsf.update();
	}

	/**
	 * @return a copy of the half-widths and the height the box took
	 */
	public double[] getCoordinates() {
		// The clone keeps callers from changing the stored half-widths and height.
		return coordinates.clone();
	}

	/**
	 * While free editing is on, the vertices are shown and can be picked, so that one can be
	 * dragged.
	 */
	public void setFreeEditing(boolean freeEditing) {
		getAppearance().setAttribute("vertexDraw", freeEditing);
		getAppearance().setAttribute("pointShader.pickable", freeEditing);
	}

	public DragEventTool getDragEventTool() {
		return dragEventTool;
	}
}
