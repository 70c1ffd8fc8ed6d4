/*
 * Stand-in for jReality's ViewerVR, which no registry serves; the VR environment is not rebuilt.
 * Written from the calls of BraneroVR: a scene root with the avatar (holding the camera) and the
 * content, the window manager, and the preferences read with java.util.prefs.
 */
package de.jreality.vr;

import de.jreality.math.MatrixBuilder;
import de.jreality.scene.Camera;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.SceneGraphPath;
import de.jreality.scene.Transformation;
import de.jreality.swing.jrwindows.JRWindowManager;
import de.jreality.ui.viewerapp.ViewerApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class ViewerVR {

	private final SceneGraphComponent sceneRoot = new SceneGraphComponent();

	private final SceneGraphComponent avatar = new SceneGraphComponent();

	private final SceneGraphComponent camera = new SceneGraphComponent();

	private final JRWindowManager windowManager = new JRWindowManager();

	private ViewerVR() {
		avatar.setTransformation(new Transformation());
		camera.setTransformation(new Transformation());
		camera.setCamera(new Camera());
		sceneRoot.addChild(avatar);
		avatar.addChild(camera);
	}

	/**
	 * @param config ignored
	 */
	public static ViewerVR createDefaultViewerVR(Object config) {
		return new ViewerVR();
	}

	public JRWindowManager getWindowManager() {
		return windowManager;
	}

	public SceneGraphPath getCameraPath() {
		return new SceneGraphPath(sceneRoot, avatar, camera);
	}

	public SceneGraphPath getAvatarPath() {
		return new SceneGraphPath(sceneRoot, avatar);
	}

	public void setContent(SceneGraphComponent content) {
		sceneRoot.addChild(content);
	}

	public void setAvatarPosition(double x, double y, double z) {
		MatrixBuilder.euclidean().translate(x, y, z).assignTo(avatar);
	}

	public ViewerApp initialize() {
		return new ViewerApp(sceneRoot);
	}

	/**
	 * reads a java.util.prefs XML document into the user preferences
	 */
	public void importPreferences(InputStream in) throws IOException, InvalidPreferencesFormatException {
		Preferences.importPreferences(in);
	}
}
