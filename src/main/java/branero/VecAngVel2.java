package branero;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

/**
 * Same as VecAngVel, but the tip comes from BraneroFunctions.calculateVecAngVel2. The radii are
 * also 0 at the origin and 1.3 at the tip.
 */
public class VecAngVel2 extends SceneGraphComponent {
  
  private IndexedLineSetFactory ilsf;
  private double[][] points;
  private Color[] colorList;
  
  BraneroVR braneroVR;
  
	/**
	 * This class consist of the vector of the angular velocity
	 * @param braneroVR The BraneroVR class
	 * @param color The color of the vector
	 */
  public VecAngVel2 (BraneroVR braneroVR, Color color)
  {
    this.braneroVR = braneroVR;
    		
	points = new double [2][3];  	// two points
    int [][] lines = new int [1][2];
    points[0][0] = 0;
    points[0][1] = 0;
    points[0][2] = 0;
    points[1][0] = BraneroFunctions.calculateVecAngVel2(braneroVR.getSettings()).getX();
    points[1][1] = BraneroFunctions.calculateVecAngVel2(braneroVR.getSettings()).getY();
    points[1][2] = BraneroFunctions.calculateVecAngVel2(braneroVR.getSettings()).getZ();   
    
    // connect both points by an edge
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
  	// The origin radius is 0 and the tip radius is 1.3. This is the thick form, used in the same
  	// way as in VecAngVel.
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
	  // Returns the live tip row, which update() overwrites in place.
	  return points[1];
  }
    
  /**
   * Updates the vector coordinates
   */
  public void update()
  {
	  // Reads the current settings, so the momentum coordinates must already be stored before this
	  // call.
	  Real3 coordinates = BraneroFunctions.calculateVecAngVel2(braneroVR.getSettings());
    
    points[1][0] = coordinates.getX();
    points[1][1] = coordinates.getY();
    points[1][2] = coordinates.getZ();
    // The tip is written into the shared array, so the factory must be given the array again and
    // rebuilt.
    ilsf.setVertexCoordinates(points);
    ilsf.update();
  }
}
