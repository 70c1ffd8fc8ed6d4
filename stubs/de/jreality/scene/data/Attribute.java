/*
 * Stand-in for jReality's Attribute, which no registry serves. Written from the calls of
 * BraneroVR: the name of a geometry attribute.
 */
package de.jreality.scene.data;

public class Attribute {

	public static final Attribute RELATIVE_RADII = new Attribute("relativeRadii");

	private final String name;

	private Attribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
