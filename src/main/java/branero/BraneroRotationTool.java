/*
 * Rotates the whole scene with a jReality RotateTool and mirrors the resulting orientation onto
 * four body components. On each drag step it copies the tool component's transformation to the
 * components and records the same objects in the settings, so the ODE and later saves see the new
 * pose. It then refreshes the four angular-velocity vector displays. Activating or deactivating
 * the tool presses the reset-time button, so every drag starts the simulation from a fresh time.
 */
package branero;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;
import de.jreality.scene.tool.ToolContext;
import de.jreality.tools.RotateTool;

public class BraneroRotationTool extends RotateTool{
	BraneroVR braneroVR;
	SceneGraphComponent braneroComponent,braneroTransparentComponent,branero2TransparentComponent;
	
	public BraneroRotationTool(BraneroVR braneroVR,SceneGraphComponent braneroComponent,SceneGraphComponent braneroTransparentComponent,SceneGraphComponent branero2TransparentComponent){
		super();
		this.braneroVR=braneroVR;
		this.braneroComponent=braneroComponent;
		this.braneroTransparentComponent=braneroTransparentComponent;
		this.branero2TransparentComponent=branero2TransparentComponent;
		
		// Zero animation times turn off the spin that RotateTool would otherwise keep going after
		// release; the fixed origin keeps the rotation centred.
		setAnimTimeMin(0);
		setAnimTimeMax(0);
		setFixOrigin(true);
	}
	
	public void deactivate(ToolContext tc){
		super.deactivate(tc);
		braneroVR.getTabbedPane().getResetTime().doClick();
	}
	
	public void activate(ToolContext tc){
		super.activate(tc);
		braneroVR.getTabbedPane().getResetTime().doClick();
	}

	
	public void perform(ToolContext tc){
		super.perform(tc);
		// The last component on the tool's path carries the rotation that super.perform just
		// applied.
		Transformation tr=tc.getRootToToolComponent().getLastComponent().getTransformation();
		
		// Each component gets its own Transformation object built from the same matrix, and the
		// settings hold that same object. Editing one component's transformation therefore does
		// not move the other three.
		Transformation tr2=new Transformation(tr.getMatrix());
		braneroVR.getBranero2Component().setTransformation(tr2);
		braneroVR.getSettings().setBranero2Transformation(tr2);
		
		tr2=new Transformation(tr.getMatrix());
		braneroVR.getBraneroComponent().setTransformation(tr2);
		braneroVR.getSettings().setBraneroTransformation(tr2);
		
		tr2=new Transformation(tr.getMatrix());
		braneroVR.getBranero2TransparentComponent().setTransformation(tr2);
		braneroVR.getSettings().setBranero2TransparentTransformation(tr2);
		
		tr2=new Transformation(tr.getMatrix());
		braneroVR.getBraneroTransparentComponent().setTransformation(tr2);
		braneroVR.getSettings().setBraneroTransparentTransformation(tr2);
		
		
		
		// The vector displays depend on the new orientation and are refreshed only after all four
		// transformations are set.
		braneroVR.getVecAngVel().update();
		braneroVR.getVecAngVel2().update();
		braneroVR.getVecAngVelTransparent().update();
		braneroVR.getVecAngVel2Transparent().update();
	}
	
}
