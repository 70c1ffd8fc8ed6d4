/*
 * Part of the jReality stand-in, no class of its own there: the context that the stand-in host
 * (ViewerApp's ticks, RotateTool's rotate call) hands to a tool, one slot with one value and the
 * path to the tool's component.
 */
package de.jreality.scene.tool;

import de.jreality.scene.SceneGraphPath;

public class HostToolContext implements ToolContext {

	private final SceneGraphPath path;

	private final InputSlot slot;

	private final double value;

	public HostToolContext(SceneGraphPath path, InputSlot slot, double value) {
		this.path = path;
		this.slot = slot;
		this.value = value;
	}

	public AxisState getAxisState(InputSlot s) {
		return new AxisState(s == slot ? value : 0);
	}

	public SceneGraphPath getRootToToolComponent() {
		return path;
	}
}
