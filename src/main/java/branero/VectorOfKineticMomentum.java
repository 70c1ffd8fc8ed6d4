package branero;

import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;
import de.jreality.tools.DragEventTool;
import de.jreality.tools.PointDragEvent;
import de.jreality.tools.PointDragListener;

import java.awt.Color;

/**
 * Vector of kinetic momentum that can be dragged, drawn from the origin to a given tip. Dragging
 * it moves all four momentum vectors to the same point, stores them in the settings, and then
 * recomputes the four angular velocity vectors.
 */
public class VectorOfKineticMomentum extends SceneGraphComponent 
{ 
  private IndexedLineSetFactory ilsf;
  private double[][] points;
  private Color[] colorList;
  private DragEventTool dragEventTool;
  
  private final PointDragListener pdl;
  
  BraneroVR braneroVR;
  
	/**
	 * constructor
	 * 
	 * Defines the dragItem, the coordinates and color of the vector
	 * @param braneroVR The BraneroVR class
	 * @param position [] The vector coordinates of the vector
	 * @param color	The color of the vector
	 * @param small If true, the vector is drawn with a smaller diameter
	 */
  public  VectorOfKineticMomentum(BraneroVR braneroVR,double[] position, Color color, boolean small)
  {
	  this.braneroVR=braneroVR;

	  setAppearance(new Appearance());
	  // Points must be pickable, or the DragEventTool cannot grab the tip and no drag events
	  // arrive.
	  getAppearance().setAttribute("pointShader.pickable",true);	  
	  
	  points = new double [2][3];  	
	  
	  int [][] lines = new int [1][2];
	  
	  points[0][0] = 0;
	  points[0][1] = 0;
	  points[0][2] = 0;
	  
	  // The tip is copied by value, so later changes to the caller's position array do not move
	  // the vector.
	  points[1][0] = position[0];
	  points[1][1] = position[1];
	  points[1][2] = position[2];    
	  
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
	  if(small)
		  ilsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[]{0, 0.8}));  // smaller vertex diameter of the vector
	  else  
		  ilsf.setVertexAttribute(Attribute.RELATIVE_RADII, new DoubleArray(new double[]{0, 1.3}));  
	  ilsf.update();
	    
	  setGeometry(ilsf.getGeometry());
	  setVisible(true);
	  
	  // The tool is attached to this node, so only picks on this vector's geometry start a drag.
	  dragEventTool = new DragEventTool();
	  addTool(dragEventTool);
	  
	  // The settings, if the dragItem was dragged
	  pdl = new PointDragListener() {
		  @Override
		  public void pointDragStart(PointDragEvent e) 
		  {
			  // When a drag starts, the special case is switched off and its integral display is
			  // cleared. The trace, the rod and the time are also reset, so old motion is not
			  // joined to the new start vector.
			  VectorOfKineticMomentum.this.braneroVR.getTabbedPane().getGoryachevChaplygin().setState(false);
			  VectorOfKineticMomentum.this.braneroVR.getTabbedPane().goryachevChaplyginIntegral.setText("-");
			  VectorOfKineticMomentum.this.braneroVR.getTabbedPane().goryachevChaplyginIntegral.setEnabled(false);
			  
			  VectorOfKineticMomentum.this.braneroVR.getApexTrace().reset();
			  VectorOfKineticMomentum.this.braneroVR.getElasticRod().reset();
			  VectorOfKineticMomentum.this.braneroVR.getTabbedPane().getResetTime().doClick();
			 
		  }
    
		  @Override
		  public void pointDragged(PointDragEvent e) 
		  {
			  // calculate the values out of the movement and update the values to the rest of the program
			  double[] drag = new double[3];
			
			  drag[0] = e.getX();
			  drag[1] = e.getY();
			  drag[2] = e.getZ();
			  
			  // The drag always goes to the main momentum vector through braneroVR, not to this
			  // instance, so every copy that has this listener drives the same set of vectors.
			  VectorOfKineticMomentum.this.braneroVR.getVectorOfKineticMomentum().update(drag);
			  VectorOfKineticMomentum.this.braneroVR.getSettings().setVectorOfKineticMomentumCoordinates(drag);
			  
			  // Each target gets its own new array, so no vector and no settings entry shares
			  // storage with another. Reusing one array would tie them together.
			  drag = new double[3];
			 
			  drag[0] = e.getX();
			  drag[1] = e.getY();
			  drag[2] = e.getZ();
			  
			  VectorOfKineticMomentum.this.braneroVR.getVectorOfKineticMomentum2().update(drag);
			  VectorOfKineticMomentum.this.braneroVR.getSettings().setVectorOfKineticMomentumCopyCoordinates(drag);
			  
			  // This must come after the settings are written above, because update() reads the
			  // momentum from the settings.
			  VectorOfKineticMomentum.this.braneroVR.getVecAngVel().update();
			  VectorOfKineticMomentum.this.braneroVR.getVecAngVel2().update();
			  
			  drag = new double[3];
				
			  drag[0] = e.getX();
			  drag[1] = e.getY();
			  drag[2] = e.getZ();
			  
			  VectorOfKineticMomentum.this.braneroVR.getVectorOfKineticMomentumTransparent().update(drag);
			  VectorOfKineticMomentum.this.braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(drag);
			 
			  
			  drag = new double[3];
				
			  drag[0] = e.getX();
			  drag[1] = e.getY();
			  drag[2] = e.getZ();
			  
			  VectorOfKineticMomentum.this.braneroVR.getVectorOfKineticMomentum2Transparent().update(drag);
			  VectorOfKineticMomentum.this.braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(drag);
			 
			  
			  // Like the call above, this depends on the transparent coordinates stored just
			  // before it.
			  VectorOfKineticMomentum.this.braneroVR.getVecAngVelTransparent().update();
			  VectorOfKineticMomentum.this.braneroVR.getVecAngVel2Transparent().update();
		  }
    
		  @Override
		  public void pointDragEnd(PointDragEvent e) 
		  {  
			  // When a drag ends, the same resets run again, and the Eps2 tab is also reset, so
			  // the simulation starts cleanly from the final dragged vector.
			  VectorOfKineticMomentum.this.braneroVR.getApexTrace().reset();
			  VectorOfKineticMomentum.this.braneroVR.getElasticRod().reset();
			  VectorOfKineticMomentum.this.braneroVR.getTabbedPane().getResetTime().doClick();
			  VectorOfKineticMomentum.this.braneroVR.getTabbedPane().getEps2Tab().reset();
		  }
	  };
	  dragEventTool.addPointDragListener(pdl);

	}

  /**
   * This method is called by dragging/updating the vector of kinetic momentum.
   * The new values are set. 
   * @param position new position of the dragItem/vector of kinetic momentum
   */ 
  public void update(double[] position)
  {
	  // Only the tip moves, and the origin vertex is never changed. The position array must hold
	  // at least three values.
	  points[1][0] = position[0];
	  points[1][1] = position[1];
	  points[1][2] = position[2];    
	    
	  ilsf.setVertexCoordinates(points);
	  ilsf.update();
  }
  
  /**
   * get the coordinates of the vector of kinetic momentum
   * @return coordinates[]= the x, y and z coordinates
   */
  public double[] getCoordinates()
  {
	  // The caller gets the live tip row, and writes to it change the vector's stored point.
	  return points[1];
  }

  public DragEventTool getDragEventTool()
  {
	  return dragEventTool;
  }

  public void setDragEventTool(DragEventTool dragEventTool)
  {
	  this.dragEventTool = dragEventTool;
  }  
  
}
