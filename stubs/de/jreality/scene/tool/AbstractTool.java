/*
 * Stand-in for jReality's AbstractTool, which no registry serves. Written from the calls of
 * BraneroVR: it keeps the current slots; activate, perform and deactivate do nothing.
 */
package de.jreality.scene.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTool implements Tool {

	private final List<InputSlot> currentSlots = new ArrayList<InputSlot>();

	protected void addCurrentSlot(InputSlot slot, String description) {
		currentSlots.add(slot);
	}

	public List<InputSlot> getCurrentSlots() {
		return Collections.unmodifiableList(currentSlots);
	}

	public void activate(ToolContext tc) {
	}

	public void perform(ToolContext tc) {
	}

	public void deactivate(ToolContext tc) {
	}
}
