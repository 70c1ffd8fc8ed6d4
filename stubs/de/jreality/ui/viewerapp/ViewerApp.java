/*
 * Stand-in for jReality's ViewerApp, which no registry serves; the renderer is not rebuilt. Written
 * from the calls of BraneroVR: a plain frame, and the host's clock. Once displayed, it ticks: a
 * Swing timer performs every tool of the scene graph that listens to the "SystemTime" slot, with
 * the milliseconds since the last tick and the path to the tool's component.
 */
package de.jreality.ui.viewerapp;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.SceneGraphPath;
import de.jreality.scene.tool.HostToolContext;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.Tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class ViewerApp {

	private static final InputSlot SYSTEM_TIME = InputSlot.getDevice("SystemTime");

	private final SceneGraphComponent root;

	private final JFrame frame = new JFrame("Viewer");

	private final Timer clock;

	private long lastTick;

	public ViewerApp(SceneGraphComponent root) {
		this.root = root;
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JLabel("jReality stand-in: the scene is not rendered", SwingConstants.CENTER));
		clock = new Timer(5, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tick();
			}
		});
	}

	public JFrame getFrame() {
		return frame;
	}

	public void update() {
		frame.validate();
	}

	public void display() {
		frame.setVisible(true);
		lastTick = System.nanoTime();
		clock.start();
	}

	private void tick() {
		int millis = (int) ((System.nanoTime() - lastTick) / 1000000);
		// the part of a millisecond left over is kept for the next tick
		lastTick += millis * 1000000L;
		perform(new SceneGraphPath(root), millis);
	}

	private void perform(SceneGraphPath path, int millis) {
		SceneGraphComponent component = path.getLastComponent();
		for (Tool tool : new ArrayList<Tool>(component.getTools()))
			if (tool.getCurrentSlots().contains(SYSTEM_TIME))
				tool.perform(new HostToolContext(path, SYSTEM_TIME, millis));
		for (SceneGraphComponent child : new ArrayList<SceneGraphComponent>(component.getChildComponents()))
			perform(path.pushNew(child), millis);
	}
}
