/*
 * Stand-in for jReality's ToolContext, which no registry serves. Written from the calls of
 * BraneroVR: what a tool learns from its host while it is performed.
 */
package de.jreality.scene.tool;

import de.jreality.scene.SceneGraphPath;

public interface ToolContext {

	AxisState getAxisState(InputSlot slot);

	SceneGraphPath getRootToToolComponent();
}
