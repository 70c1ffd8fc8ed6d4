/*
 * Builds and animates a jReality scene node that draws a rod as a chain of rectangular rings, with
 * two children: an axis tripod (frame) and a hidden line to a centre-of-mass point (com). The rod
 * vertices are posed by the transformation of the BraneroVR object's Branero2 component, and the
 * two children take that transformation too. The constructor and setLength lay out the vertex,
 * edge and face arrays. stepPerformed slides each ring one slot toward index 0 and places a fresh
 * ring at the end under the current orientation, while reset stacks all rings onto one ring. Each
 * of these reads the ring shape anew from the three settings coordinates and pushes the changed
 * arrays into its factory with update.
 */
package branero;

import de.jreality.geometry.IndexedFaceSetFactory;
import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.math.Matrix;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;

import java.util.Arrays;

public class ElasticRod extends SceneGraphComponent{

	/**
	 * frame draws the end orientation as three unit arrows, and its transformation also serves as
	 * the previous orientation inside stepPerformed; com draws a line from the origin to
	 * comPoints[1].
	 */
	private SceneGraphComponent frame, com;
	private BraneroVR braneroVR;
	/**
	 * Number of rings; corner k of ring i is vertex 4*i+k, so points has 4*length rows.
	 */
	private int length;
	private IndexedLineSetFactory ilsf, comIlsf;
	private IndexedFaceSetFactory ifsf;
	private double[][] framePoints, points, comPoints;
	/**
	 * lines holds the 4*length ring edges first, then 4*(length-1) edges joining corner k of ring
	 * i to corner k of ring i+1; faces holds four side quads per gap, then two end caps. For
	 * length 3 that is 12 vertices, 20 edges and 10 faces.
	 */
	private int[][] frameLines, lines, faces, comLines;
	/**
	 * Half-width of a ring in x, also the base spacing that each step scales by eps.
	 */
	private double unitLength = 0.1;
	private double relativeRadii = 0.3;

	public void stepPerformed() {

		// Each step moves a ring by eps*unitLength; an epsilon of 0.001 gives 0.01*0.1 = 0.001 per
		// step.
		double eps = 10.0 * braneroVR.getSettings().getEpsilon();
		// update vertex positions
		for(int i = 0; i < length - 1; i++){
			// Indices 2, 6 and 10 of the row-major 4x4 matrix form its third column, the local z
			// axis in world coordinates, still from the previous step because frame is only reset
			// below. Going up in i lets ring i read ring i+1 before that ring is overwritten, so
			// each ring takes its neighbour's old place minus one offset and ring 0's old place is
			// dropped.
			points[4 * i][0] = points[4 * (i + 1)][0] - eps * unitLength * frame.getTransformation().getMatrix()[2];
			points[4 * i][1] = points[4 * (i + 1)][1] - eps * unitLength * frame.getTransformation().getMatrix()[6];
			points[4 * i][2] = points[4 * (i + 1)][2] - eps * unitLength * frame.getTransformation().getMatrix()[10];
			points[4 * i + 1][0] = points[4 * (i + 1) + 1][0] - eps * unitLength * frame.getTransformation().getMatrix()[2];
			points[4 * i + 1][1] = points[4 * (i + 1) + 1][1] - eps * unitLength * frame.getTransformation().getMatrix()[6];
			points[4 * i + 1][2] = points[4 * (i + 1) + 1][2] - eps * unitLength * frame.getTransformation().getMatrix()[10];
			points[4 * i + 2][0] = points[4 * (i + 1) + 2][0] - eps * unitLength * frame.getTransformation().getMatrix()[2];
			points[4 * i + 2][1] = points[4 * (i + 1) + 2][1] - eps * unitLength * frame.getTransformation().getMatrix()[6];
			points[4 * i + 2][2] = points[4 * (i + 1) + 2][2] - eps * unitLength * frame.getTransformation().getMatrix()[10];
			points[4 * i + 3][0] = points[4 * (i + 1) + 3][0] - eps * unitLength * frame.getTransformation().getMatrix()[2];
			points[4 * i + 3][1] = points[4 * (i + 1) + 3][1] - eps * unitLength * frame.getTransformation().getMatrix()[6];
			points[4 * i + 3][2] = points[4 * (i + 1) + 3][2] - eps * unitLength * frame.getTransformation().getMatrix()[10];
		}

		// update frame (orientation of end piece)
		frame.setTransformation(braneroVR.getBranero2Component().getTransformation());
		// From here on the frame matrix is the new orientation, which places the newest ring
		// below.
		com.setTransformation(braneroVR.getBranero2Component().getTransformation());

		// update last vertex positions
		double co0 = braneroVR.getSettings().getCoordinates()[0];
		double co1 = braneroVR.getSettings().getCoordinates()[1];
		double co2 = braneroVR.getSettings().getCoordinates()[2];
		
		// alpha sets the ring's height-to-width ratio: coordinates (1, 2, 0) give 4/1 = 4, so
		// corners at (±0.1, ±0.4, 0), and equal co0 and co1 give a square; if co0 and co2 are both
		// zero the double division yields Infinity or NaN.
		double alpha = ((co1 * co1 + co2 * co2) / (co0 * co0 + co2 * co2));

		// The end ring is rebuilt in local coordinates with corners in the order (+,+), (-,+),
		// (-,-), (+,-), the order the edge and face indices assume.
		points[4 * (length - 1)][0] = unitLength;
		points[4 * (length - 1)][1] = unitLength*alpha;
		points[4 * (length - 1)][2] = 0.0;

		points[4 * (length - 1) + 1][0] = -unitLength;
		points[4 * (length - 1) + 1][1] = unitLength*alpha;
		points[4 * (length - 1) + 1][2] = 0.0;

		points[4 * (length - 1) + 2][0] = -unitLength;
		points[4 * (length - 1) + 2][1] = -unitLength*alpha;
		points[4 * (length - 1) + 2][2] = 0.0;

		points[4 * (length - 1) + 3][0] = unitLength;
		points[4 * (length - 1) + 3][1] = -unitLength*alpha;
		points[4 * (length - 1) + 3][2] = 0.0;

		// Maps the four end corners by the new frame matrix, so the end ring moves and turns with
		// the end piece.
		Matrix m = new Matrix(frame.getTransformation().getMatrix());			//rotate last vertices	
		for(int i = 0; i < 4; i++)
			points[4*(length - 1) + i] = m.multiplyVector(points[4*(length - 1) + i]);
		
		// set data
		ifsf.setVertexCoordinates(points);
		// Without update the factory's geometry would keep the old coordinates.
		ifsf.update();
	}

	/**
	 * A rodLength of 1 or less falls back to 200 rings. frame gets its transformation before the
	 * rod vertices are built, because they are rotated by frame's matrix further down.
	 */
	public ElasticRod(BraneroVR branero, int rodLength) {		

		braneroVR = branero;
		// set rod length
		if(rodLength > 1) length = rodLength; else length = 200;

		// frame stuff

		frame = new SceneGraphComponent();
		// Ten points: the origin, then for each axis a unit tip and two arrowhead points at 0.9,
		// offset by ±0.05.
		framePoints = new double[10][3];
		frameLines = new int[9][2];

		framePoints[0][0] = 0.0;
		framePoints[0][1] = 0.0;
		framePoints[0][2] = 0.0;

		framePoints[1][0] = 1.0;
		framePoints[1][1] = 0.0;
		framePoints[1][2] = 0.0;

		framePoints[2][0] = 0.9;
		framePoints[2][1] = 0.05;
		framePoints[2][2] = 0.0;

		framePoints[3][0] = 0.9;
		framePoints[3][1] = -0.05;
		framePoints[3][2] = 0.0;

		framePoints[4][0] = 0.0;
		framePoints[4][1] = 1.0;
		framePoints[4][2] = 0.0;

		framePoints[5][0] = -0.05;
		framePoints[5][1] = 0.9;
		framePoints[5][2] = 0.0;

		framePoints[6][0] = 0.05;
		framePoints[6][1] = 0.9;
		framePoints[6][2] = 0.0;

		framePoints[7][0] = 0.0;
		framePoints[7][1] = 0.0;
		framePoints[7][2] = 1.0;

		framePoints[8][0] = -0.05;
		framePoints[8][1] = 0.0;
		framePoints[8][2] = 0.9;

		framePoints[9][0] = 0.05;
		framePoints[9][1] = 0.0;
		framePoints[9][2] = 0.9;

		// Nine edges: each axis shaft from the origin plus two arrowhead strokes from its tip.
		frameLines[0][0] = 0;
		frameLines[0][1] = 1;

		frameLines[1][0] = 1;
		frameLines[1][1] = 2;

		frameLines[2][0] = 1;
		frameLines[2][1] = 3;

		frameLines[3][0] = 0;
		frameLines[3][1] = 4;

		frameLines[4][0] = 4;
		frameLines[4][1] = 5;

		frameLines[5][0] = 4;
		frameLines[5][1] = 6;

		frameLines[6][0] = 0;
		frameLines[6][1] = 7;

		frameLines[7][0] = 7;
		frameLines[7][1] = 8;

		frameLines[8][0] = 7;
		frameLines[8][1] = 9;

		// set data
		ilsf = new IndexedLineSetFactory();
		ilsf.setVertexCount(10);
		ilsf.setLineCount(9);
		ilsf.setVertexCoordinates(framePoints);
		ilsf.setEdgeIndices(frameLines);
		// Only the three tips get radius 0.1.
		ilsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[] {0.0, 0.1, 0.0, 0.0, 0.1, 0.0, 0.0, 0.1, 0.0, 0.0}));
		ilsf.update();

		// attach geometry to scene graph
		frame.setGeometry(ilsf.getGeometry());
		addChild(frame);
		frame.setTransformation(braneroVR.getBranero2Component().getTransformation());

		// center of mass stuff
		com = new SceneGraphComponent();
		comPoints = new double[2][3];
		comLines = new int[1][2];

		Arrays.fill(comPoints[0], 0.0);
		Arrays.fill(comPoints[1], 0.0);
		// The com line runs to half of the third coordinate; co2 = 2 puts its end at (0, 0, 1).
		comPoints[1][2] = (braneroVR.getSettings().getCoordinates()[2]) / 2.0;

		comLines[0][0] = 0;
		comLines[0][1] = 1;

		// set data
		comIlsf = new IndexedLineSetFactory();
		comIlsf.setVertexCount(2);
		comIlsf.setLineCount(1);
		comIlsf.setVertexCoordinates(comPoints);
		comIlsf.setEdgeIndices(comLines);
		comIlsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[] {0.0, 1.2}));
		comIlsf.update();

		// attach geometry to scene graph
		com.setGeometry(comIlsf.getGeometry());
		addChild(com);
		com.setTransformation(braneroVR.getBranero2Component().getTransformation());

		// Starts hidden; getCom hands out the node so it can be shown.
		com.setVisible(false);

		// rod stuff

		ifsf = new IndexedFaceSetFactory();

		points = new double[4 * length][3];
		double[] pointRadii = new double[4 * length];
		Arrays.fill(pointRadii, relativeRadii);
		lines = new int[8 * length - 4][2];
		double[] lineRadii = new double[8 * length - 4];
		Arrays.fill(lineRadii, relativeRadii);

		faces = new int[4 * (length - 1) + 2][4];

		double co0 = braneroVR.getSettings().getCoordinates()[0];
		double co1 = braneroVR.getSettings().getCoordinates()[1];
		double co2 = braneroVR.getSettings().getCoordinates()[2];
		
		double alpha = ((co1 * co1 + co2 * co2) / (co0 * co0 + co2 * co2));

		// Every ring gets the same local corners, so the rod starts as one rectangle repeated in
		// place until steps spread the rings out.
		for (int i = 0; i < length; i++) {

			points[4 * i][0] = unitLength;
			points[4 * i][1] = unitLength*alpha;
			points[4 * i][2] = 0.0;

			points[4 * i + 1][0] = -unitLength;
			points[4 * i + 1][1] = unitLength*alpha;
			points[4 * i + 1][2] = 0.0;

			points[4 * i + 2][0] = -unitLength;
			points[4 * i + 2][1] = -unitLength*alpha;
			points[4 * i + 2][2] = 0.0;

			points[4 * i + 3][0] = unitLength;
			points[4 * i + 3][1] = -unitLength*alpha;
			points[4 * i + 3][2] = 0.0;

			// The fourth edge closes the ring back to corner 4*i.
			lines[4 * i][0] = 4 * i;
			lines[4 * i][1] = 4 * i + 1;

			lines[4 * i + 1][0] = 4 * i + 1;
			lines[4 * i + 1][1] = 4 * i + 2;

			lines[4 * i + 2][0] = 4 * i + 2;
			lines[4 * i + 2][1] = 4 * i + 3;

			lines[4 * i + 3][0] = 4 * i + 3;
			lines[4 * i + 3][1] = 4 * i;
		}

		for (int i = 0; i < (length - 1); i++) {

			// Joining edges start at offset 4*length, after all ring edges.
			lines[4 * length + 4 * i][0] = 4 * i;
			lines[4 * length + 4 * i][1] = 4 * (i + 1);

			lines[4 * length + 4 * i + 1][0] = 4 * i + 1;
			lines[4 * length + 4 * i + 1][1] = 4 * (i + 1) + 1;

			lines[4 * length + 4 * i + 2][0] = 4 * i + 2;
			lines[4 * length + 4 * i + 2][1] = 4 * (i + 1) + 2;

			lines[4 * length + 4 * i + 3][0] = 4 * i + 3;
			lines[4 * length + 4 * i + 3][1] = 4 * (i + 1) + 3;

			// Each side quad goes from corner k to corner k+1 on ring i and back along ring i+1,
			// giving the four sides the same winding.
			faces[4 * i][0] = 4 * i;
			faces[4 * i][1] = 4 * i + 1;
			faces[4 * i][2] = 4 * (i + 1) + 1;
			faces[4 * i][3] = 4 * (i + 1);

			faces[4 * i + 1][0] = 4 * i + 1;
			faces[4 * i + 1][1] = 4 * i + 2;
			faces[4 * i + 1][2] = 4 * (i + 1) + 2;
			faces[4 * i + 1][3] = 4 * (i + 1) + 1;

			faces[4 * i + 2][0] = 4 * i + 2;
			faces[4 * i + 2][1] = 4 * i + 3;
			faces[4 * i + 2][2] = 4 * (i + 1) + 3;
			faces[4 * i + 2][3] = 4 * (i + 1) + 2;

			faces[4 * i + 3][0] = 4 * i + 3;
			faces[4 * i + 3][1] = 4 * i;
			faces[4 * i + 3][2] = 4 * (i + 1);
			faces[4 * i + 3][3] = 4 * (i + 1) + 3;
		}

		// Cap faces on ring 0 and on the last ring, indices 4*(length-1) and one past it.
		faces[4 * (length - 1)][0] = 0;
		faces[4 * (length - 1)][1] = 1;
		faces[4 * (length - 1)][2] = 2;
		faces[4 * (length - 1)][3] = 3;

		faces[4 * (length - 1) + 1][0] = 4 * (length - 1) + 0;
		faces[4 * (length - 1) + 1][1] = 4 * (length - 1) + 1;
		faces[4 * (length - 1) + 1][2] = 4 * (length - 1) + 2;
		faces[4 * (length - 1) + 1][3] = 4 * (length - 1) + 3;

		// frame's matrix equals the end piece's here, since it was just set above.
		Matrix m = new Matrix(frame.getTransformation().getMatrix());			//rotate all vertices	
		for(int i = 0; i < 4*length; i++)
			points[i] = m.multiplyVector(points[i]);

		// set data
		ifsf.setVertexCount(4 * length);
		ifsf.setLineCount(8 * length - 4);
		ifsf.setFaceCount(4 * (length - 1) + 2);
		// Normals are not generated, so the rod is drawn from the coordinates and indices alone.
		ifsf.setGenerateVertexNormals(false);
		ifsf.setGenerateFaceNormals(false);
		ifsf.setVertexCoordinates(points);
		ifsf.setEdgeIndices(lines);
		ifsf.setFaceIndices(faces);
		ifsf.setVertexRelativeRadii(pointRadii);
		ifsf.setEdgeRelativeRadii(lineRadii);
		ifsf.update();

		// attach geometry to scene graph

		setGeometry(ifsf.getGeometry());
		Appearance app = new Appearance();
		// Makes the rod's points and lines pickable.
		app.setAttribute("pointShader.pickable", true);
		app.setAttribute("lineShader.pickable", true);
		setAppearance(app);
	}

	/**
	 * Rebuilds every ring at the same local corners and orients them all with the end piece's
	 * current matrix, so the rod collapses to one rectangle; edge and face arrays are kept, since
	 * length is unchanged.
	 */
	public void reset() {

		// reset vertex positions
		double co0 = braneroVR.getSettings().getCoordinates()[0];
		double co1 = braneroVR.getSettings().getCoordinates()[1];
		double co2 = braneroVR.getSettings().getCoordinates()[2];
		
		double alpha = ((co1 * co1 + co2 * co2) / (co0 * co0 + co2 * co2));

		for (int i = 0; i < length; i++) {

			points[4 * i][0] = unitLength;
			points[4 * i][1] = unitLength*alpha;
			points[4 * i][2] = 0.0;

			points[4 * i + 1][0] = -unitLength;
			points[4 * i + 1][1] = unitLength*alpha;
			points[4 * i + 1][2] = 0.0;

			points[4 * i + 2][0] = -unitLength;
			points[4 * i + 2][1] = -unitLength*alpha;
			points[4 * i + 2][2] = 0.0;

			points[4 * i + 3][0] = unitLength;
			points[4 * i + 3][1] = -unitLength*alpha;
			points[4 * i + 3][2] = 0.0;
		}

		//orient on end piece
		Matrix m = new Matrix(braneroVR.getBranero2Component().getTransformation().getMatrix());			//rotate all vertices	
		for(int i = 0; i < 4*length; i++)
			points[i] = m.multiplyVector(points[i]);

		// set data
		ifsf.setVertexCoordinates(points);
		ifsf.update();

		frame.setTransformation(braneroVR.getBranero2Component().getTransformation());
		// the centre of mass of the current shape, which BraneroODE reads
		updateCom(new double[] {0.0, 0.0, co2 / 2.0});
	}

	/**
	 * Same layout as the constructor for a new ring count, without its fallback: 1 gives one ring
	 * with both caps on it, and 0 makes 8*length-4 negative, so allocation throws
	 * NegativeArraySizeException. All arrays are replaced, and the normal flags stay as the
	 * constructor set them on the same factory.
	 */
	public void setLength(int length) {

		this.length = length;

		// rod stuff
		points = new double[4 * length][3];
		double[] pointRadii = new double[4 * length];
		Arrays.fill(pointRadii, relativeRadii);
		lines = new int[8 * length - 4][2];
		double[] lineRadii = new double[8 * length - 4];
		Arrays.fill(lineRadii, relativeRadii);

		faces = new int[4 * (length - 1) + 2][4];

		double co0 = braneroVR.getSettings().getCoordinates()[0];
		double co1 = braneroVR.getSettings().getCoordinates()[1];
		double co2 = braneroVR.getSettings().getCoordinates()[2];
		
		double alpha = ((co1 * co1 + co2 * co2) / (co0 * co0 + co2 * co2));
		
		for (int i = 0; i < length; i++) {
			
			points[4 * i][0] = unitLength;
			points[4 * i][1] = unitLength*alpha;
			points[4 * i][2] = 0.0;

			points[4 * i + 1][0] = -unitLength;
			points[4 * i + 1][1] = unitLength*alpha;
			points[4 * i + 1][2] = 0.0;

			points[4 * i + 2][0] = -unitLength;
			points[4 * i + 2][1] = -unitLength*alpha;
			points[4 * i + 2][2] = 0.0;

			points[4 * i + 3][0] = unitLength;
			points[4 * i + 3][1] = -unitLength*alpha;
			points[4 * i + 3][2] = 0.0;

			lines[4 * i][0] = 4 * i;
			lines[4 * i][1] = 4 * i + 1;

			lines[4 * i + 1][0] = 4 * i + 1;
			lines[4 * i + 1][1] = 4 * i + 2;

			lines[4 * i + 2][0] = 4 * i + 2;
			lines[4 * i + 2][1] = 4 * i + 3;

			lines[4 * i + 3][0] = 4 * i + 3;
			lines[4 * i + 3][1] = 4 * i;
		}

		for (int i = 0; i < (length - 1); i++) {

			lines[4 * length + 4 * i][0] = 4 * i;
			lines[4 * length + 4 * i][1] = 4 * (i + 1);

			lines[4 * length + 4 * i + 1][0] = 4 * i + 1;
			lines[4 * length + 4 * i + 1][1] = 4 * (i + 1) + 1;

			lines[4 * length + 4 * i + 2][0] = 4 * i + 2;
			lines[4 * length + 4 * i + 2][1] = 4 * (i + 1) + 2;

			lines[4 * length + 4 * i + 3][0] = 4 * i + 3;
			lines[4 * length + 4 * i + 3][1] = 4 * (i + 1) + 3;

			faces[4 * i][0] = 4 * i;
			faces[4 * i][1] = 4 * i + 1;
			faces[4 * i][2] = 4 * (i + 1) + 1;
			faces[4 * i][3] = 4 * (i + 1);

			faces[4 * i + 1][0] = 4 * i + 1;
			faces[4 * i + 1][1] = 4 * i + 2;
			faces[4 * i + 1][2] = 4 * (i + 1) + 2;
			faces[4 * i + 1][3] = 4 * (i + 1) + 1;

			faces[4 * i + 2][0] = 4 * i + 2;
			faces[4 * i + 2][1] = 4 * i + 3;
			faces[4 * i + 2][2] = 4 * (i + 1) + 3;
			faces[4 * i + 2][3] = 4 * (i + 1) + 2;

			faces[4 * i + 3][0] = 4 * i + 3;
			faces[4 * i + 3][1] = 4 * i;
			faces[4 * i + 3][2] = 4 * (i + 1);
			faces[4 * i + 3][3] = 4 * (i + 1) + 3;
		}

		faces[4 * (length - 1)][0] = 0;
		faces[4 * (length - 1)][1] = 1;
		faces[4 * (length - 1)][2] = 2;
		faces[4 * (length - 1)][3] = 3;

		faces[4 * (length - 1) + 1][0] = 4 * (length - 1) + 0;
		faces[4 * (length - 1) + 1][1] = 4 * (length - 1) + 1;
		faces[4 * (length - 1) + 1][2] = 4 * (length - 1) + 2;
		faces[4 * (length - 1) + 1][3] = 4 * (length - 1) + 3;

		// Uses the end piece's matrix directly, so the rod follows the current pose even if frame
		// is stale.
		Matrix m = new Matrix(braneroVR.getBranero2Component().getTransformation().getMatrix());			//rotate all vertices	
		for(int i = 0; i < 4*length; i++)
			points[i] = m.multiplyVector(points[i]);

		// set data
		ifsf.setVertexCount(4 * length);
		ifsf.setLineCount(8 * length - 4);
		ifsf.setFaceCount(4 * (length - 1) + 2);
		ifsf.setVertexCoordinates(points);
		ifsf.setEdgeIndices(lines);
		ifsf.setFaceIndices(faces);
		ifsf.setVertexRelativeRadii(pointRadii);
		ifsf.setEdgeRelativeRadii(lineRadii);
		ifsf.update();

		System.out.println("elastic rod length set to " + length);
		frame.setTransformation(braneroVR.getBranero2Component().getTransformation());
	}

	public SceneGraphComponent getCom() {
		return com;
	}
	
	/**
	 * Returns the array stored by updateCom itself, not a copy.
	 */
	public double[] getComCoordinates(){
		return comPoints[1];
	}

	/**
	 * Keeps the caller's array as the line's end point by reference, so it must hold three
	 * coordinates, and later changes to it show at the next update.
	 */
	public void updateCom(double[] comCoords) {
		
		com.setTransformation(braneroVR.getBranero2Component().getTransformation());

		comPoints[1] = comCoords;

		comIlsf.setVertexCoordinates(comPoints);
		comIlsf.update();
	}

	public SceneGraphComponent getFrame() {
		return frame;
	}

}
