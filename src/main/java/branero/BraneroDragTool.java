package branero;

import de.jreality.tools.DragEventTool;
import de.jreality.tools.PointDragEvent;
import de.jreality.tools.PointDragListener;

/**
 * Drag tool of the free branero: the dragged vertex, in the box's own frame, gives branero2 its
 * new half-widths and height, and the change is carried through like the proportions of the
 * Kowalewski case.
 */
public class BraneroDragTool extends DragEventTool {

	BraneroVR braneroVR;

	public BraneroDragTool(BraneroVR braneroVR) {
		this.braneroVR = braneroVR;

		addPointDragListener(new PointDragListener() {
			public void pointDragStart(PointDragEvent e) {
				// Both timers stop when a drag starts, so no step runs while the shape and moments
				// change.
				if (BraneroDragTool.this.braneroVR.getTimer().isRunning()) BraneroDragTool.this.braneroVR.getTimer().stop();
				if (BraneroDragTool.this.braneroVR.getTimer2().isRunning()) BraneroDragTool.this.braneroVR.getTimer2().stop();
			}

			public void pointDragged(PointDragEvent e) {
				BraneroVR braneroVR = BraneroDragTool.this.braneroVR;
				// Any of the eight corners can be dragged, so the absolute values give half-widths
				// and height. For example, (-0.6, 0.7, 1.8) gives (0.6, 0.7, 1.8).
				braneroVR.getBranero2().setCoordinates(new double[] { Math.abs(e.getX()), Math.abs(e.getY()), Math.abs(e.getZ()) });
				// An invalid vertex was replaced by createPointList's fallback, so the settings take
				// what the box took.
				double[] c = braneroVR.getBranero2().getCoordinates();
				braneroVR.getSettings().setCoordinates(c);

				// same moments of inertia as in main()
				double[] branero2MOI = new double[3];
				// Mass 4abc. For c = (1, 1, 2) the mass is 8, and the moments are 40/3, 40/3 and
				// 16/3.
				branero2MOI[0] = 4 * c[0] * c[1] * c[2] * (c[1] * c[1] + c[2] * c[2]) / 3;
				branero2MOI[1] = 4 * c[0] * c[1] * c[2] * (c[0] * c[0] + c[2] * c[2]) / 3;
				branero2MOI[2] = 4 * c[0] * c[1] * c[2] * (c[1] * c[1] + c[0] * c[0]) / 3;
				braneroVR.getSettings().setBranero2MOI(branero2MOI);

				// The angular velocity is updated after setBranero2MOI, because it depends on the
				// new moments.
				braneroVR.getVecAngVel2().update();
				braneroVR.getElasticRod().reset();
				braneroVR.getApexTrace().reset();
				braneroVR.getTabbedPane().getEps2Tab().reset();
			}

			public void pointDragEnd(PointDragEvent e) {
			}
		});
	}
}
