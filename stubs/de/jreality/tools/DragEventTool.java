/*
 * Stand-in for jReality's DragEventTool, which no registry serves. Written from the calls of
 * BraneroVR. With no picking, the host hands a whole drag over through the plain call drag():
 * the first point starts it, every point is dragged to, the last one ends it, and the listeners
 * hear each, as they would after a pick in the engine.
 */
package de.jreality.tools;

import de.jreality.scene.tool.AbstractTool;

import java.util.ArrayList;
import java.util.List;

public class DragEventTool extends AbstractTool {

	private final List<PointDragListener> listeners = new ArrayList<PointDragListener>();

	public void addPointDragListener(PointDragListener listener) {
		listeners.add(listener);
	}

	/**
	 * the host's call: a drag through the given points, each {x, y, z}
	 */
	public void drag(double[]... points) {
		for (PointDragListener l : listeners)
			l.pointDragStart(event(points[0]));
		for (double[] p : points)
			for (PointDragListener l : listeners)
				l.pointDragged(event(p));
		for (PointDragListener l : listeners)
			l.pointDragEnd(event(points[points.length - 1]));
	}

	private static PointDragEvent event(double[] p) {
		return new PointDragEvent(p[0], p[1], p[2]);
	}
}
