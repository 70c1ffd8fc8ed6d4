/*
 * Drives the free box's drag tool and the switch between the Lagrange and arbitrary modes on the
 * event thread. It then checks that branero2, the settings, the moments and the angular velocity
 * all take the shape that the drag or the mode change left.
 */
package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BraneroEditingTest extends ProgramTest {

	/**
	 * Moments of a box with half-widths a, b and height c, computed the way BraneroDragTool
	 * computes them; for (0.6, 0.7, 1.8) the mass is 4·0.6·0.7·1.8 = 3.024 and the first moment is
	 * 3.024·(0.49 + 3.24)/3 = 3.75984.
	 */
	private static double[] moments(double[] c) {
		double mass = 4 * c[0] * c[1] * c[2];
		return new double[] { mass * (c[1] * c[1] + c[2] * c[2]) / 3, mass * (c[0] * c[0] + c[2] * c[2]) / 3,
				mass * (c[1] * c[1] + c[0] * c[0]) / 3 };
	}

	private static void assertBranero2Takes(double[] c) {
		assertArrayEquals(c, braneroVR.getBranero2().getCoordinates(), 1e-15);
		assertArrayEquals(c, braneroVR.getSettings().getCoordinates(), 1e-15);
		assertArrayEquals(moments(c), braneroVR.getSettings().getBranero2MOI(), 1e-12);
		// Vertex 0 of the rebuilt geometry is (a, −b, c), the point that Branero.setCoordinates
		// reads the half-widths from.
		assertArrayEquals(new double[] { c[0], -c[1], c[2] }, braneroVR.getBranero2().getGeometry().getVertexCoordinates()[0], 1e-15);
	}

	@Test
	public void draggingAVertexReshapesTheFreeBranero() throws Exception {
		arbitrary();
		onEdt(() -> {
			BraneroDragTool tool = braneroVR.getBraneroDragTool();
			assertTrue(braneroVR.getBranero2().getTools().contains(tool));
			// Only the last point counts, and pointDragged takes absolute values, so (−0.6, 0.7,
			// 1.8) becomes (0.6, 0.7, 1.8).
			tool.drag(new double[] { 0.9, 0.7, 1.5 }, new double[] { -0.6, 0.7, 1.8 });
			assertBranero2Takes(new double[] { 0.6, 0.7, 1.8 });
			assertEquals(BraneroFunctions.calculateVecAngVel2(braneroVR.getSettings()).getX(),
					braneroVR.getVecAngVel2().getCoordinates()[0], 1e-12);
			// a vertex on a plane of symmetry gives createPointList's fallback
			tool.drag(new double[] { 0.5, 0, 2 });
			assertBranero2Takes(new double[] { 1, 1.2, 3 });
		});
	}

	@Test
	public void switchingModesMovesTabsBoxesAndTheDragTool() throws Exception {
		arbitrary();
		onEdt(() -> braneroVR.getBraneroDragTool().drag(new double[] { 0.6, 0.9, 1.6 }));
		lagrange();
		onEdt(() -> {
			assertFalse(braneroVR.getBranero2().getTools().contains(braneroVR.getBraneroDragTool()));
			assertTrue(pane.indexOfTab("Eps2Tab") >= 0 && pane.indexOfTab("Diagrams") >= 0);
			assertTrue(pane.indexOfTab("Rod & Apex Trace") < 0);
			assertTrue(braneroVR.getBranero().isVisible() && braneroVR.getBraneroTransparent().isVisible());
			assertFalse(braneroVR.getSettings().isFreeEditable());
			double[] symmetric = { 0.6, 0.6, 1.6 };
			// Lagrange mode took the first half-width for the second as well, so (0.6, 0.9, 1.6)
			// became (0.6, 0.6, 1.6), with mass 2.304 and moments 2.24256, 2.24256 and 0.55296.
			assertArrayEquals(symmetric, braneroVR.getSettings().getCoordinates(), 1e-15);
			assertArrayEquals(symmetric, braneroVR.getBranero().getCoordinates(), 1e-15);
			assertArrayEquals(symmetric, braneroVR.getBranero2Transparent().getCoordinates(), 1e-15);
			assertArrayEquals(moments(symmetric), braneroVR.getSettings().getBranero2MOI(), 1e-12);
		});
		arbitrary();
		onEdt(() -> {
			assertTrue(braneroVR.getBranero2().getTools().contains(braneroVR.getBraneroDragTool()));
			assertTrue(pane.indexOfTab("Rod & Apex Trace") >= 0);
			assertTrue(pane.indexOfTab("Eps2Tab") < 0 && pane.indexOfTab("Diagrams") < 0);
			assertFalse(braneroVR.getBranero().isVisible());
			assertTrue(braneroVR.getBranero2().isVisible());
			assertTrue(braneroVR.getSettings().isFreeEditable());
		});
	}
}
