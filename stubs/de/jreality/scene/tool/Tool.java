/*
 * Stand-in for jReality's Tool interface, which no registry serves. Written from the calls of
 * BraneroVR: a tool listens to the input slots it names and is activated, performed and
 * deactivated by its host.
 */
package de.jreality.scene.tool;

import java.util.List;

public interface Tool {

	List<InputSlot> getCurrentSlots();

	void activate(ToolContext tc);

	void perform(ToolContext tc);

	void deactivate(ToolContext tc);
}
