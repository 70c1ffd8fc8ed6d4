/*
 * Stand-in for jReality's AxisState, which no registry serves: the value of an input slot.
 */
package de.jreality.scene.tool;

public class AxisState {

	private final double value;

	public AxisState(double value) {
		this.value = value;
	}

	public int intValue() {
		return (int) value;
	}
}
