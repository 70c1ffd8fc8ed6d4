/*
 * Stand-in for jReality's Appearance, which no registry serves. Written from the calls of
 * BraneroVR: it holds the shader attributes; there is no renderer to read them.
 */
package de.jreality.scene;

import java.util.HashMap;
import java.util.Map;

public class Appearance {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}
}
