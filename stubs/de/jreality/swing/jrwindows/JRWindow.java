/*
 * Stand-in for jReality's in-scene Swing window, which no registry serves. Written from the calls
 * of BraneroVR. The engine would draw the frame into the 3D scene and let the panel tool click
 * it; here the frame is a real JFrame on the desktop and the panel tool listens to nothing.
 */
package de.jreality.swing.jrwindows;

import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.Tool;

import javax.swing.JFrame;

public class JRWindow {

	private final JFrame frame = new JFrame();

	private final Tool panelTool = new AbstractTool() {
	};

	public JFrame getFrame() {
		return frame;
	}

	public Tool getPanelTool() {
		return panelTool;
	}
}
