/*
 * Stand-in for jReality's RotateTool, which no registry serves. Written from the calls of
 * BraneroVR. With no picking and no mouse, the host turns the component itself through the plain
 * call rotate(), which activates the tool, sets the pose, performs and deactivates it; perform
 * leaves the pose as the host set it.
 */
package de.jreality.tools;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.SceneGraphPath;
import de.jreality.scene.Transformation;
import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.HostToolContext;
import de.jreality.scene.tool.ToolContext;

public class RotateTool extends AbstractTool {

	private double animTimeMin, animTimeMax;

	private boolean fixOrigin;

	public void setAnimTimeMin(double animTimeMin) {
		this.animTimeMin = animTimeMin;
	}

	public void setAnimTimeMax(double animTimeMax) {
		this.animTimeMax = animTimeMax;
	}

	public void setFixOrigin(boolean fixOrigin) {
		this.fixOrigin = fixOrigin;
	}

	/**
	 * the host's call: the component, which holds this tool, is turned into the given pose
	 */
	public void rotate(SceneGraphComponent component, double[] pose) {
		ToolContext tc = new HostToolContext(new SceneGraphPath(component), null, 0);
		activate(tc);
		component.setTransformation(new Transformation(pose));
		perform(tc);
		deactivate(tc);
	}
}
