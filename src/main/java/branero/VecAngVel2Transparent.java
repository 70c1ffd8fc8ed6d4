package branero;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

/**
 * Vector from the origin to BraneroFunctions.calculateVecAngVel2Transparent. It uses the thinner
 * tip radius, 0.8, in place of 1.3.
 */
public class VecAngVel2Transparent extends SceneGraphComponent {
  
  private IndexedLineSetFactory ilsf;
  private double[][] points;
  private Color[] colorList;
  
  BraneroVR braneroVR;
  
	/**
	 * This class consist of the vector of the angular velocity
	 * @param braneroVR The BraneroVR class
	 * @param color The color of the vector
	 */
  public VecAngVel2Transparent (BraneroVR braneroVR, Color color)
  {
    this.braneroVR = braneroVR;
    		
	points = new double [2][3];  	// two points
    int [][] lines = new int [1][2];
    
    // coordinates of the points
    points[0][0] = 0;
    points[0][1] = 0;
    points[0][2] = 0;
    points[1][0] = BraneroFunctions.calculateVecAngVel2Transparent(braneroVR.getSettings()).getX();
    points[1][1] = BraneroFunctions.calculateVecAngVel2Transparent(braneroVR.getSettings()).getY();
    points[1][2] = BraneroFunctions.calculateVecAngVel2Transparent(braneroVR.getSettings()).getZ();   
    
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
  	// The tip radius is 0.8, compared with 1.3 in the non-transparent vectors, so this one is
  	// drawn thinner. The origin radius stays 0.
  	ilsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[]{0, 0.8}));  
  	ilsf.update();
    
  	setGeometry(ilsf.getGeometry());
    setVisible(true);
  }
    
	/**
	 * Returns the coordinates of the vector
	 * @return coordinates[]
	 */
  public double[] getCoordinates()
  {
	  // Returns the live tip row, not a copy, so it changes whenever update() is called.
	  return points[1];
  }
    
  /**
   * Update the coordinates
   */
  public void update()
  {
	  // Depends on the transparent momentum coordinates already being set in the settings. The
	  // drag listener stores them first.
	  Real3 coordinates = BraneroFunctions.calculateVecAngVel2Transparent(braneroVR.getSettings());
    
    points[1][0] = coordinates.getX();
    points[1][1] = coordinates.getY();
    points[1][2] = coordinates.getZ();
    // The factory must be given the array again and updated, or the drawn edge keeps its old tip.
    ilsf.setVertexCoordinates(points);
    ilsf.update();
  }
}
