/*
 * Stand-in for jReality's Attribute, which no registry serves. Written from the calls of
 * BraneroVR: the key of a geometry attribute.
 */
package de.jreality.scene.data;

public class Attribute {

	public static final Attribute RELATIVE_RADII = new Attribute();
}
