/*
 * Checks BraneroFunctions and the right-hand sides of the four ODE classes against hand-worked
 * values. The values cover the corner list, quaternions, linear independence, the conversion
 * between velocity and momentum, and the derivatives the ODEs write into y. The settings helper
 * builds a standalone BraneroSettings. The tests of the two box ODEs swap it into the running
 * program and then restore the program's own settings.
 */
package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.jreality.math.MatrixBuilder;
import de.jreality.math.Quaternion;
import de.jreality.scene.Transformation;
import de.jtem.mfc.vector.Real3;

import org.junit.Test;

/** job 17: BraneroFunctions and the right-hand sides of the ODEs */
public class LibraryTest extends ProgramTest {

	private static double[] xyz(Real3 v) {
		return new double[] { v.x, v.y, v.z };
	}

	/**
	 * Gives every box and every momentum vector the same pose and the same momentum, with gravity
	 * 1, so each calculation reads consistent input whichever copy it uses.
	 */
	private static BraneroSettings settings(double[] coordinates, double[] moi, double[] momentum, double[] pose) {
		BraneroSettings s = new BraneroSettings();
		s.setCoordinates(coordinates);
		s.setBranero2MOI(moi);
		s.setGravity(1);
		s.setVectorOfKineticMomentumCoordinates(momentum);
		s.setVectorOfKineticMomentumCopyCoordinates(momentum);
		s.setVectorOfKineticMomentum2TransparentCoordinates(momentum);
		s.setBraneroTransformation(new Transformation(pose));
		s.setBranero2Transformation(new Transformation(pose));
		s.setBranero2TransparentTransformation(new Transformation(pose));
		return s;
	}

	private static final double[] IDENTITY = new Transformation().getMatrix();

	@Test
	public void createPointListGivesCornersAndPivotOrTheFallback() {
		double[][] p = BraneroFunctions.createPointList(0.5, 0.7, 2);
		assertEquals(9, p.length);
		// Corner 0 is (a, −b, c), corner 7 is the opposite bottom corner (−a, b, 0), and index 8
		// is the pivot.
		assertArrayEquals(new double[] { 0.5, -0.7, 2 }, p[0], 0);
		assertArrayEquals(new double[] { -0.5, 0.7, 0 }, p[7], 0);
		assertArrayEquals(new double[] { 0, 0, 0 }, p[8], 0);
		// A zero half-width makes createPointList return its fallback box (1, 1.2, 3).
		assertArrayEquals(new double[] { 1, -1.2, 3 }, BraneroFunctions.createPointList(0, 1, 1)[0], 0);
	}

	@Test
	public void quaternionToRotationMatrixNormalizesAndRotates() {
		// A quaternion of norm 2 for a turn of 0.7 about y, with cos and sin of the half angle
		// 0.35 as its real and y parts.
		Quaternion q = new Quaternion(2 * Math.cos(0.35), 0, 2 * Math.sin(0.35), 0);
		double[] rot = new double[16];
		MatrixBuilder.euclidean().rotate(0.7, new double[] { 0, 1, 0 }).assignTo(rot);
		assertArrayEquals(rot, BraneroFunctions.quaternionToRotationMatrix(null, q), 1e-15);
		// The quaternion itself was scaled to unit length, so its real part is now cos 0.35
		// instead of 2 cos 0.35.
		assertEquals(Math.cos(0.35), q.re, 1e-15);
	}

	@Test
	public void isLinearlyIndependentInEachBranch() {
		// The cases in order: either vector zero, a negative multiple, a general pair, then pairs
		// whose first one or two components are zero, each dependent once and independent once.
		assertFalse(BraneroFunctions.isLinearlyIndepentent(new double[] { 0, 0, 0 }, new double[] { 1, 0, 0 }));
		assertFalse(BraneroFunctions.isLinearlyIndepentent(new double[] { 1, 0, 0 }, new double[] { 0, 0, 0 }));
		assertFalse(BraneroFunctions.isLinearlyIndepentent(new double[] { 1, 2, 3 }, new double[] { -2, -4, -6 }));
		assertTrue(BraneroFunctions.isLinearlyIndepentent(new double[] { 1, 2, 3 }, new double[] { 1, 2, 4 }));
		assertFalse(BraneroFunctions.isLinearlyIndepentent(new double[] { 0, 2, 3 }, new double[] { 0, 4, 6 }));
		assertTrue(BraneroFunctions.isLinearlyIndepentent(new double[] { 0, 2, 3 }, new double[] { 1, 4, 6 }));
		assertFalse(BraneroFunctions.isLinearlyIndepentent(new double[] { 0, 0, 3 }, new double[] { 0, 0, -1 }));
		assertTrue(BraneroFunctions.isLinearlyIndepentent(new double[] { 0, 0, 3 }, new double[] { 0, 1, 1 }));
		try {
			BraneroFunctions.isLinearlyIndepentent(new double[] { 1, 2, 3 }, new double[] { 1, 2 });
			throw new AssertionError("no IllegalArgumentException");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void angularVelocityAndMomentumConvertIntoEachOther() {
		double[] c = { 1, 1.2, 3 }, pose = new double[16], m = { 1, -2, 0.5 };
		MatrixBuilder.euclidean().rotate(1.1, new double[] { 1, 2, 3 }).assignTo(pose);
		double mass = 4 * c[0] * c[1] * c[2];
		// For the box (1, 1.2, 3) the mass is 14.4 and the moments are 50.112, 48 and 11.712;
		// momentum to velocity and back must return (1, −2, 0.5), with 0 as fourth component.
		BraneroSettings s = settings(c, new double[] { mass * (c[1] * c[1] + c[2] * c[2]) / 3,
				mass * (c[0] * c[0] + c[2] * c[2]) / 3, mass * (c[0] * c[0] + c[1] * c[1]) / 3 }, m, pose);
		double[] w = xyz(BraneroFunctions.calculateVecAngVel2(s));
		assertArrayEquals(w, xyz(BraneroFunctions.calculateVecAngVel(s)), 1e-14);
		assertArrayEquals(new double[] { 1, -2, 0.5, 0 }, BraneroFunctions.calculateVectorOfAngularMomentum2(s, w), 1e-14);
		// the green copy converts both ways with the stored moments too, also where they are not the box's
		s.setBranero2MOI(new double[] { 1, 2, 4 });
		w = xyz(BraneroFunctions.calculateVecAngVel2Transparent(s));
		assertArrayEquals(new double[] { 1, -2, 0.5, 0 }, BraneroFunctions.calculateVectorOfAngularMomentum2Transparent(s, w), 1e-14);
	}

	@Test
	public void lagrangeOdesGiveTorqueAndRotations() {
		double[] y = new double[9], x = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		// torque g x a with g = 3c/(2(b^2+c^2)) gravity along z, a' = m x a, n' = w x n
		new LagrangeODE(settings(new double[] { 1, 1, 2 }, new double[] { 1, 2, 4 }, new double[] { 2, 4, 4 }, IDENTITY)).eval(0, x, y);
		assertArrayEquals(new double[] { -0.6, 0, 0, 0, 0, 1, 2, -2, 0 }, y, 1e-15);
		// the transparent one takes w from the stored moments, 40/3, 40/3 and 16/3
		new TransparentLagrangeODE(settings(new double[] { 1, 1, 2 }, new double[] { 40 / 3d, 40 / 3d, 16 / 3d }, new double[] { 40 / 3d, 0, 16 / 3d }, IDENTITY)).eval(0, x, y);
		assertArrayEquals(new double[] { -0.6, 0, 0, 0, 0, 1, 0, -1, 0 }, y, 1e-14);
	}

	@Test
	public void braneroOdesGiveEulersEquations() throws Exception {
		onEdt(() -> {
			BraneroSettings programSettings = braneroVR.getSettings();
			// The box ODEs read their settings from braneroVR, so the test settings replace the
			// program's settings here; the finally block restores them for later tests.
			braneroVR.setSettings(settings(new double[] { 1, 1, 2 }, new double[] { 1, 2, 4 }, null, IDENTITY));
			try {
				// m' = m x w + mass p x a, p' = p x w, with w = m / I, mass 8 and a = (0, 0, 1)
				double[] y = new double[6];
				new NewBraneroODE(braneroVR).eval(0, new double[] { 1, 2, 3, 0.5, -1, 2 }, y);
				// Worked out: w = (1, 1, 0.75), m × w = (−1.5, 2.25, −1) and 8·(p × a) = (−8, −4,
				// 0), summing to (−9.5, −1.75, −1); p × w = (−2.75, 1.625, 1.5).
				assertArrayEquals(new double[] { -9.5, -1.75, -1, -2.75, 1.625, 1.5 }, y, 1e-15);
				// the box turned by 90 degrees about x, its centre of mass (0, 0, 1) at (0, -1, 0):
				// the torque mass p x com turns w around the x axis, n b t turn with w
				y = new double[12];
				new BraneroODE(braneroVR).eval(0, new double[] { 0, 0, 0.5, 1, 0, 0, 0, 0, 1, 0, -1, 0 }, y);
				assertArrayEquals(new double[] { 8, 0, 0, 0, 0.5, 0, 0, 0, 0, 0.5, 0, 0 }, y, 1e-14);
			} finally {
				braneroVR.setSettings(programSettings);
			}
		});
	}
}
