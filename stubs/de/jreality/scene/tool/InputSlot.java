/*
 * Stand-in for jReality's InputSlot, which no registry serves. Written from the calls of
 * BraneroVR: one slot a name, so getDevice gives the same instance for the same name.
 */
package de.jreality.scene.tool;

import java.util.HashMap;
import java.util.Map;

public class InputSlot {

	private static final Map<String, InputSlot> slots = new HashMap<String, InputSlot>();

	private InputSlot() {
	}

	public static synchronized InputSlot getDevice(String name) {
		InputSlot slot = slots.get(name);
		if (slot == null) {
			slot = new InputSlot();
			slots.put(name, slot);
		}
		return slot;
	}
}
