/*
 * Stand-in for jReality's PointDragListener, which no registry serves. Written from the calls of
 * BraneroVR.
 */
package de.jreality.tools;

public interface PointDragListener {

	void pointDragStart(PointDragEvent e);

	void pointDragged(PointDragEvent e);

	void pointDragEnd(PointDragEvent e);
}
