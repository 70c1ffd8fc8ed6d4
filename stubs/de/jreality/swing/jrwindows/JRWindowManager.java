/*
 * Stand-in for jReality's window manager of in-scene Swing windows, which no registry serves.
 * Written from the calls of BraneroVR: createFrame() gives a new window.
 */
package de.jreality.swing.jrwindows;

public class JRWindowManager {

	public JRWindow createFrame() {
		return new JRWindow();
	}
}
