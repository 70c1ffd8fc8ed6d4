/*
 * Stand-in for jReality's SceneGraphComponent, which no registry serves. Written from the calls
 * of BraneroVR: a node of the scene graph that holds its children, tools, transformation,
 * geometry, appearance, camera and visibility. Nothing renders it.
 */
package de.jreality.scene;

import de.jreality.scene.tool.Tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SceneGraphComponent {

	private final List<SceneGraphComponent> children = new ArrayList<SceneGraphComponent>();

	private final List<Tool> tools = new ArrayList<Tool>();

	private Transformation transformation;

	private Geometry geometry;

	private Appearance appearance;

	private Camera camera;

	private boolean visible = true;

	public void addChild(SceneGraphComponent child) {
		children.add(child);
	}

	public List<SceneGraphComponent> getChildComponents() {
		return Collections.unmodifiableList(children);
	}

	public void addTool(Tool tool) {
		tools.add(tool);
	}

	public void removeTool(Tool tool) {
		tools.remove(tool);
	}

	/**
	 * the tools in the order they were added
	 */
	public List<Tool> getTools() {
		return Collections.unmodifiableList(tools);
	}

	public Transformation getTransformation() {
		return transformation;
	}

	public void setTransformation(Transformation transformation) {
		this.transformation = transformation;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public Appearance getAppearance() {
		return appearance;
	}

	public void setAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
