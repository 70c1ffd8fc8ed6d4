package branero;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

/**
 * Scene node that draws one vector as a single edge from the origin to the tip returned by
 * BraneroFunctions.calculateVecAngVel. Vertex 0 stays at the origin, and only vertex 1 ever moves.
 */
public class VecAngVel extends SceneGraphComponent {
  
  private IndexedLineSetFactory ilsf;
  private double[][] points;
  private Color[] colorList;
  
  BraneroVR braneroVR;
  
	/**
	 * This class consist of the vector of the angular velocity
	 * @param braneroVR The BraneroVR class
	 * @param color The color of the vector
	 * 
	 */
  public VecAngVel (BraneroVR braneroVR, Color color)
  {
    this.braneroVR = braneroVR;
    points = new double [2][3];  	// two points
    int [][] lines = new int [1][2];
    points[0][0] = 0;
    points[0][1] = 0;
    points[0][2] = 0;
    points[1][0] = BraneroFunctions.calculateVecAngVel(braneroVR.getSettings()).getX();
    points[1][1] = BraneroFunctions.calculateVecAngVel(braneroVR.getSettings()).getY();
    points[1][2] = BraneroFunctions.calculateVecAngVel(braneroVR.getSettings()).getZ();
    
    lines[0][0] = 0;
    lines[0][1] = 1;
   
    ilsf = new IndexedLineSetFactory();
    ilsf.setVertexCount(2);
    ilsf.setLineCount(1);
    ilsf.setVertexCoordinates(points);
    ilsf.setEdgeIndices(lines);
	  colorList = new Color[2];
  	colorList[0] = color;
  	colorList[1] = color;
  	ilsf.setVertexColors(colorList);
    ilsf.setEdgeColors(colorList);
    // The radius of the origin vertex is 0 and that of the tip is 1.3, so the line tapers to a
    // point at the origin and is thick at the tip.
    ilsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[]{0, 1.3}));
    ilsf.update();
    
  	setGeometry(ilsf.getGeometry());
    setVisible(true);
  }
    
	/**
	 * Returns the vector coordinates
	 * @return coordinates
	 */
  public double[] getCoordinates()
  {
	  // Returns the live tip row, not a copy. update() overwrites it, and writes made by the
	  // caller change the stored tip.
	  return points[1];
  }
    
  /**
   * Updates the coordinates 
   */
  public void update()
  {
	  // The vector is recomputed from the current settings, so the settings must be changed before
	  // this is called.
	  Real3 coordinates = BraneroFunctions.calculateVecAngVel(braneroVR.getSettings());
	  
    points[1][0] = coordinates.getX();
    points[1][1] = coordinates.getY();
    points[1][2] = coordinates.getZ();
    // The array is passed to the factory again and update() is called, so that the shown geometry
    // is rebuilt with the new tip.
    ilsf.setVertexCoordinates(points);
    ilsf.update();
  }
}
