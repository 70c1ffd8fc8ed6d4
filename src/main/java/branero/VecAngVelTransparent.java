package branero;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;
import de.jtem.mfc.vector.Real3;

import java.awt.Color;

/**
 * Vector from the origin to BraneroFunctions.calculateVecAngVelTransparent, drawn with the thinner
 * tip radius of 0.8.
 */
public class VecAngVelTransparent extends SceneGraphComponent {
  
  private IndexedLineSetFactory ilsf;
  private double[][] points;
  private Color[] colorList;
  
  BraneroVR braneroVR;
  
	/**
	 * This class consist of the vector of the angular velocity
	 * @param braneroVR The BraneroVR class
	 * @param color The color of the vector
	 */
  public VecAngVelTransparent (BraneroVR braneroVR, Color color)
  {
    this.braneroVR = braneroVR;
    		
	points = new double [2][3];  	// two points
    int [][] lines = new int [1][2];
    points[0][0] = 0;
    points[0][1] = 0;
    points[0][2] = 0;
    points[1][0] = BraneroFunctions.calculateVecAngVelTransparent(braneroVR.getSettings()).getX();
    points[1][1] = BraneroFunctions.calculateVecAngVelTransparent(braneroVR.getSettings()).getY();
    points[1][2] = BraneroFunctions.calculateVecAngVelTransparent(braneroVR.getSettings()).getZ();
    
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
  	// The tip radius is 0.8, which is thinner than the 1.3 used by VecAngVel.
  	ilsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[]{0, 0.8}));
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
	  // Returns the live tip row, which update() overwrites.
	  return points[1];
  }
    
  /**
   * Recomputes the tip from the settings and rebuilds the geometry. The transparent momentum
   * coordinates must be stored first.
   */
  public void update()
  {   
	  Real3 coordinates = BraneroFunctions.calculateVecAngVelTransparent(braneroVR.getSettings());
	  
    points[1][0] = coordinates.getX();
    points[1][1] = coordinates.getY();
    points[1][2] = coordinates.getZ();
    ilsf.setVertexCoordinates(points);
    ilsf.update();
  }
}
