/*
 * Stand-in for jReality's SceneGraphPath, which no registry serves. Written from the calls of
 * BraneroVR: the components from the root down to a node.
 */
package de.jreality.scene;

import java.util.ArrayList;
import java.util.List;

public class SceneGraphPath {

	private final List<SceneGraphComponent> components = new ArrayList<SceneGraphComponent>();

	public SceneGraphPath(SceneGraphComponent... components) {
		for (SceneGraphComponent c : components)
			this.components.add(c);
	}

	/**
	 * this path, extended by one component
	 */
	public SceneGraphPath pushNew(SceneGraphComponent component) {
		SceneGraphPath path = new SceneGraphPath(components.toArray(new SceneGraphComponent[0]));
		path.components.add(component);
		return path;
	}

	public SceneGraphComponent getLastComponent() {
		return components.get(components.size() - 1);
	}
}
