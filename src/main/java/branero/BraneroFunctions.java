/*
 * Advances several rigid-body simulations by one time step and provides the geometry helpers they
 * use. The two exact steppers turn the current rotation and the stored angular momentum into 2x2
 * complex matrices. They apply a discrete update driven by a gravity vector p, then write the new
 * rotation and momentum back to the scene component, the settings and the momentum and velocity
 * displays. The two numerical steppers pack angular velocity and the rotation's three columns into
 * a 12-entry state, pass it to an extrapolation ODE solver and unpack the result the same way. All
 * steppers keep working values in static fields that each call overwrites: the exact pair share
 * scratch matrices, and the numerical pair share x, m and tr.
 */
package branero;

import de.jreality.math.Matrix;
import de.jreality.math.Quaternion;
import de.jreality.math.Rn;
import de.jreality.scene.Transformation;
import de.jtem.mfc.vector.Real3;
import de.jtem.numericalMethods.calculus.odeSolving.Extrap;

import java.util.Arrays;

/**
 *
 * A set of auxilliary functions for the branero simulation.
 *
 */
public class BraneroFunctions {

	/**
	 * Step size for the exact steppers, reloaded from the settings at the start of every call.
	 */
	private static double eps;
	/**
	 * Body dimensions c0, c1, c2, reread on every step; they enter every scale factor and constant
	 * below.
	 */
	private static double c0;
	private static double c1;
	private static double c2;
	private static double c;
	private static double alpha;
	private static double tracewk1;
	/**
	 * p holds the gravity-derived vector. The remaining matrices are scratch reused by both exact
	 * steppers, so their contents between calls carry no meaning.
	 */
	private static MyComplex2By2 p = new MyComplex2By2();
	private static MyComplex2By2 ak = new MyComplex2By2();
	private static MyComplex2By2 mk = new MyComplex2By2();
	private static MyComplex2By2 dummy = new MyComplex2By2();
	private static MyComplex2By2 dummy2 = new MyComplex2By2();
	private static MyComplex2By2 mkplusone = new MyComplex2By2();
	private static MyComplex2By2 rot = new MyComplex2By2();
	private static MyComplex2By2 akplusone = new MyComplex2By2();
	private static MyComplex2By2 gk = new MyComplex2By2();
	private static MyComplex2By2 xik1 = new MyComplex2By2();
	private static MyComplex2By2 wk = new MyComplex2By2();
	private static MyComplex2By2 gkplusone = new MyComplex2By2();
	/**
	 * The identity, to which eps times a matrix is added to build the factors rot and wk.
	 */
	private static final MyComplex2By2 id = new MyComplex2By2(1, 0, 0, 0, 0, 0,
			1, 0);

	/**
	 *
	 * Calculates new transformation matrix using SU(2)-method.
	 *
	 */
	public static void exactCalculateNextTransformation(BraneroVR braneroVR) {

		/*------------------------------*
		 *			Settings		    *
		 *------------------------------*/

		// Calculate and save auxilliary physical values
		eps = braneroVR.getSettings().getEpsilon();
		c0 = braneroVR.getSettings().getCoordinates()[0];
		c1 = braneroVR.getSettings().getCoordinates()[1];
		c2 = braneroVR.getSettings().getCoordinates()[2];

		// Simplifies to p = (0, 0, 3 c2 g / (2 (c1² + c2²))); for c1 = 1.2 and c2 = 3 that is
		// about 0.431 g on the third axis.
		p.setVector(0, 0, (3 * c2 * c2) / (4 * (c1 * c1 + c2 * c2))
				* (2 / c2) * braneroVR.getSettings().getGravity());

		// Entries 2, 6 and 10 of the row-major 4x4 matrix form its third column, so ak is the
		// image of the body's third axis.
		ak.setVector(braneroVR.getBraneroComponent().getTransformation()
				.getMatrix()[2], braneroVR.getBraneroComponent()
				.getTransformation().getMatrix()[6], braneroVR
				.getBraneroComponent().getTransformation().getMatrix()[10]);

		mk.setVector(braneroVR.getSettings()
				.getVectorOfKineticMomentumCoordinates());
		MyComplex2By2.times(mk, 3 / (4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2)), mk);

		/*------------------------------*
		 *			 Algorithm		    *
		 *------------------------------*/

		// delta mk
		MyComplex2By2.commutator(dummy, p, ak);
		// The momentum is advanced first, by eps times the commutator of p with the old axis, and
		// the new mkplusone drives every later step.
		MyComplex2By2.times(dummy2, eps, dummy);
		MyComplex2By2.plus(mkplusone, mk, dummy2);

		// next ak
		MyComplex2By2.times(dummy, eps, mkplusone);
		// rot = id + eps * mkplusone; conjugating ak by it gives the next axis, so the axis update
		// already uses the updated momentum.
		MyComplex2By2.plus(rot, id, dummy);
		akplusone = MyComplex2By2.conjugateBy(ak, rot);

		// delta gk
		gk = MyComplex2By2
				.rotationMatrixtoMyComplex2By2(braneroVR.getBraneroComponent()
						.getTransformation().getMatrix());

		// c and alpha size a correction along ak + akplusone. alpha = 2 / (1 + (c2/c0)²), e.g. 0.2
		// for c0 = 1 and c2 = 3, which makes (1 - alpha) / alpha = 4.
		c = MyComplex2By2.innerProduct(mkplusone, ak);
		alpha = 2d / (1 + Math.pow((c2 / c0), 2));
		MyComplex2By2.plus(dummy, akplusone, ak);
		MyComplex2By2.times(dummy2, ((c * (1 - alpha)) / (alpha * (1 + MyComplex2By2
				.innerProduct(ak, akplusone)))), dummy);
		MyComplex2By2.plus(xik1, mkplusone, dummy2);
		// Rescales id + eps * xik1 by 2 / sqrt(1 + eps² ⟨xik1, xik1⟩ / 4). When xik1 is zero,
		// tracewk1 is 2, so wk is the identity and the rotation is left unchanged.
		tracewk1 = 2 / Math.sqrt((1 + Math.pow(eps, 2)
				* MyComplex2By2.innerProduct(xik1, xik1) / 4));
		MyComplex2By2.times(dummy, eps, xik1);
		MyComplex2By2.plus(dummy2, id, dummy);
		MyComplex2By2.times(wk, tracewk1 / 2, dummy2);
		// wk multiplies the old rotation from the left, so each step's increment is composed in
		// front of the accumulated orientation.
		gkplusone = MyComplex2By2.times(wk, gk);

		/*------------------------------*
		 *	 Update of Branero object    *
		 *------------------------------*/
		Transformation tr = new Transformation(
				MyComplex2By2.myComplex2By2toRotationMatrix(null, gkplusone));
		// The same Transformation goes into both the scene component and the settings, so the next
		// call reads back exactly what was drawn.
		braneroVR.getBraneroComponent().setTransformation(tr);
		braneroVR.getSettings().setBraneroTransformation(tr);

		MyComplex2By2.times(mkplusone, 4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2) / 3, mkplusone);
		braneroVR.getVectorOfKineticMomentum().update(mkplusone.getVector());
		braneroVR.getSettings().setVectorOfKineticMomentumCoordinates(mkplusone.getVector());

		// Refreshed only after both the rotation and the momentum have been written to the
		// settings.
		braneroVR.getVecAngVel().update();
	}

	/**
	 * Two-slot buffers for the transparent stepper: slot 0 holds the state before a sub-step and
	 * slot 1 the state after it.
	 */
	private static MyComplex2By2[] akArray = MyComplex2By2.getMyComplex2By2Array(2);
	private static MyComplex2By2[] mkArray = MyComplex2By2.getMyComplex2By2Array(2);
	private static MyComplex2By2[] gkArray = MyComplex2By2.getMyComplex2By2Array(2);
	/**
	 * Number of sub-steps per call; epsilon2 is divided by it so one call still advances a total
	 * of epsilon2.
	 */
	private static final int noInt = 1;

	/**
	 * Implements a noInt-step discrete branero for the transparent branero.
	 *
	 */
	public static void exactCalculateNextTransparentTransformation(
			BraneroVR braneroVR) {

		/*------------------------------*
		 *			Settings		    *
		 *------------------------------*/

		// Calculate and save auxilliary physical values
		// noInt is the number of integration steps; when set to 1, we're in the first-order method
		eps = braneroVR.getSettings().getEpsilon2() / noInt;

		c0 = braneroVR.getSettings().getCoordinates()[0];
		c1 = braneroVR.getSettings().getCoordinates()[1];
		c2 = braneroVR.getSettings().getCoordinates()[2];

		p.setVector(0, 0, (3 * c2 * c2) / (4 * (c1 * c1 + c2 * c2))
				* (2 / c2) * braneroVR.getSettings().getGravity());

		// As in the other exact step, the third column of the transparent body's matrix gives its
		// current axis.
		akArray[0].setVector(braneroVR.getBraneroTransparentComponent()
				.getTransformation().getMatrix()[2], braneroVR
				.getBraneroTransparentComponent().getTransformation().getMatrix()[6], braneroVR
				.getBraneroTransparentComponent().getTransformation().getMatrix()[10]);

		mkArray[0].setVector(braneroVR.getSettings()
				.getVectorOfKineticMomentumTransparentCoordinates());
		MyComplex2By2.times(mkArray[0], 3 / (4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2)), mkArray[0]);

		// alpha depends only on the dimensions, so it is computed once outside the loop.
		alpha = 2d / (1 + Math.pow((c2 / c0), 2));

		gkArray[0] = MyComplex2By2
				.rotationMatrixtoMyComplex2By2(braneroVR.getBraneroTransparentComponent()
						.getTransformation().getMatrix());

		// Repeats the update of exactCalculateNextTransformation noInt times with the shortened
		// step; with noInt = 1 it runs once.
		for (int i = 0; i < noInt; ++i) {

			/*------------------------------*
			 *			 Algorithm		    *
			 *------------------------------*/

			// delta mk
			MyComplex2By2.commutator(dummy, p, akArray[0]);
			MyComplex2By2.times(dummy2, eps, dummy);
			MyComplex2By2.plus(mkArray[1], mkArray[0], dummy2);
			// next ak
			MyComplex2By2.times(dummy, eps, mkArray[1]);
			MyComplex2By2.plus(rot, id, dummy);
			akArray[1] = MyComplex2By2.conjugateBy(akArray[0], rot);
			// delta gk
			c = MyComplex2By2.innerProduct(mkArray[1], akArray[0]);
			MyComplex2By2.plus(dummy, akArray[1], akArray[0]);
			MyComplex2By2.times(dummy2, ((c * (1 - alpha)) / (alpha * (1 + MyComplex2By2
					.innerProduct(akArray[0], akArray[1])))), dummy);
			MyComplex2By2.plus(xik1, mkArray[1], dummy2);
			tracewk1 = 2 / Math.sqrt((1 + Math.pow(eps, 2)
					* MyComplex2By2.innerProduct(xik1, xik1) / 4));
			MyComplex2By2.times(dummy, eps, xik1);
			MyComplex2By2.plus(dummy2, id, dummy);
			MyComplex2By2.times(wk, tracewk1 / 2, dummy2);
			gkArray[1] = MyComplex2By2.times(wk, gkArray[0]);
			// copy values for next integration step...
			akArray[0] = akArray[1];
			mkArray[0] = mkArray[1];
			gkArray[0] = gkArray[1];
		}
		/*------------------------------*
		 *	 Update of Branero object    *
		 *------------------------------*/

        Transformation tr = new Transformation(
                MyComplex2By2.myComplex2By2toRotationMatrix(null, gkArray[1]));
		braneroVR.getBraneroTransparentComponent().setTransformation(tr);
		braneroVR.getSettings().setBraneroTransparentTransformation(tr);

		MyComplex2By2.times(mkArray[1], 4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2) / 3, mkArray[1]);
		braneroVR.getVectorOfKineticMomentumTransparent()
				.update(mkArray[1].getVector());
		braneroVR.getSettings().setVectorOfKineticMomentumTransparentCoordinates(mkArray[1].getVector());
		braneroVR.getVecAngVelTransparent().update();
	}

    /**
     * Solver for the 12-dimensional state, shared by both numerical steppers.
     */
    private static final Extrap extrap12 = new Extrap(12);
	private static double[] x = new double[12];
    /**
     * Only the upper 3x3 block and entry (3,3) are ever written, so the translation entries stay
     * zero.
     */
    private static Matrix m = new Matrix(new double[] { 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0 });
    private static Transformation tr = new Transformation();
    private static double[] vecAngVel = new double[3];
    private static double[] vecAngMom = new double[3];

	/**
	 * The matrix last read by each numerical stepper.
	 */
	static double[] transformationMatrix;
	static double[] transformationMatrixTransparent;

	/**
	 * Second approach for Branero: integrates the equations of motion
	 * numerically.
	 */
	public static void numericalCalculateNextTransformation(BraneroVR braneroVR,
			BraneroODE ode) {

		transformationMatrix = braneroVR.getSettings()
				.getBranero2Transformation().getMatrix();

		// State layout: x[0..2] is the angular velocity, and x[3..5], x[6..8] and x[9..11] are the
		// first, second and third columns of the row-major matrix (indices 0/4/8, 1/5/9 and
		// 2/6/10).
		x[0] = braneroVR.getVecAngVel2().getCoordinates()[0];
		x[1] = braneroVR.getVecAngVel2().getCoordinates()[1];
		x[2] = braneroVR.getVecAngVel2().getCoordinates()[2];
		x[3] = transformationMatrix[0];
		x[4] = transformationMatrix[4];
		x[5] = transformationMatrix[8];
		x[6] = transformationMatrix[1];
		x[7] = transformationMatrix[5];
		x[8] = transformationMatrix[9];
		x[9] = transformationMatrix[2];
		x[10] = transformationMatrix[6];
		x[11] = transformationMatrix[10];

		// x is read back after this call as the advanced state. The step length is the settings'
		// epsilon, and the third argument is 1E-8 where the transparent variant passes 1E-5.
		extrap12.odex(ode, x, 1E-8, 0, braneroVR.getSettings()
				.getEpsilon());

		// Writes each three-entry block back as a column, mirroring the packing above.
		m.setEntry(0, 0, x[3]);
		m.setEntry(0, 1, x[6]);
		m.setEntry(0, 2, x[9]);
		m.setEntry(1, 0, x[4]);
		m.setEntry(1, 1, x[7]);
		m.setEntry(1, 2, x[10]);
		m.setEntry(2, 0, x[5]);
		m.setEntry(2, 1, x[8]);
		m.setEntry(2, 2, x[11]);
		m.setEntry(3, 3, 1);

		tr = new Transformation(m.getArray());

		braneroVR.getBranero2Component().setTransformation(tr);
		braneroVR.getSettings().setBranero2Transformation(tr);

		vecAngVel[0] = x[0];
		vecAngVel[1] = x[1];
		vecAngVel[2] = x[2];

		// Momentum is recomputed from the integrated velocity and the new rotation instead of
		// being integrated itself.
		vecAngMom = calculateVectorOfAngularMomentum2(braneroVR.getSettings(),
				vecAngVel);

		braneroVR.getVectorOfKineticMomentum2().update(vecAngMom);
		braneroVR.getSettings().setVectorOfKineticMomentumCopyCoordinates(vecAngMom);

		braneroVR.getVecAngVel2().update();

		// Both numerical steppers notify the trace and the rod once per step.
		braneroVR.getApexTrace().stepPerformed();
		braneroVR.getElasticRod().stepPerformed();
	}

	/**
	 * Second approach for BraneroTransparent: integrates the equations of
	 * motion numerically.
	 */
	public static void numericalCalculateNextTransformation2Transparent(
			BraneroVR braneroVR, BraneroODE ode) {

		// Same packing as numericalCalculateNextTransformation, but it reads the transparent
		// body's matrix and velocity.
		transformationMatrixTransparent = braneroVR.getSettings()
				.getBranero2TransparentTransformation().getMatrix();

		x[0] = braneroVR.getVecAngVel2Transparent().getCoordinates()[0];
		x[1] = braneroVR.getVecAngVel2Transparent().getCoordinates()[1];
		x[2] = braneroVR.getVecAngVel2Transparent().getCoordinates()[2];
		x[3] = transformationMatrixTransparent[0];
		x[4] = transformationMatrixTransparent[4];
		x[5] = transformationMatrixTransparent[8];
		x[6] = transformationMatrixTransparent[1];
		x[7] = transformationMatrixTransparent[5];
		x[8] = transformationMatrixTransparent[9];
		x[9] = transformationMatrixTransparent[2];
		x[10] = transformationMatrixTransparent[6];
		x[11] = transformationMatrixTransparent[10];

		// Step length is epsilon2, and the third argument is 1E-5.
		extrap12.odex(ode, x, 1E-5, 0, braneroVR.getSettings()
				.getEpsilon2());

		m.setEntry(0, 0, x[3]);
		m.setEntry(0, 1, x[6]);
		m.setEntry(0, 2, x[9]);
		m.setEntry(1, 0, x[4]);
		m.setEntry(1, 1, x[7]);
		m.setEntry(1, 2, x[10]);
		m.setEntry(2, 0, x[5]);
		m.setEntry(2, 1, x[8]);
		m.setEntry(2, 2, x[11]);
		m.setEntry(3, 3, 1);

		tr = new Transformation(m.getArray());
		braneroVR.getBranero2TransparentComponent().setTransformation(tr);
		braneroVR.getSettings().setBranero2TransparentTransformation(tr);

		vecAngVel[0] = x[0];
		vecAngVel[1] = x[1];
		vecAngVel[2] = x[2];

		vecAngMom = calculateVectorOfAngularMomentum2Transparent(braneroVR.getSettings(),
				vecAngVel);

		braneroVR.getVectorOfKineticMomentum2Transparent().update(vecAngMom);
		braneroVR.getSettings().setVectorOfKineticMomentum2TransparentCoordinates(vecAngMom);

		braneroVR.getVecAngVel2Transparent().update();

		braneroVR.getApexTrace().stepPerformed();
		braneroVR.getElasticRod().stepPerformed();
	}

	/**
	 * Creates the coordinates of 9 points: 8 edge points and the origin.
	 *
	 * @return An array of length 9 containing 3-dim arrays of the coordinates
	 *         of the points.
	 */
	public static double[][] createPointList(double _x, double _y, double _z) {

		// set data for edge points of branero
		double[] coordinates = new double[3];
		// Nine rows of three, zero-initialised.
		double[][] points = new double[9][3];

		// If any coordinate is not positive, all three are replaced by (1, 1.2, 3), not only the
		// offending one.
		if (_x <= 0 || _y <= 0 || _z <= 0) {
			System.out
					.println("invalid branero coordinates, using (1, 1.2, 3) instead");

			coordinates[0] = 1;
			coordinates[1] = 1.2;
			coordinates[2] = 3;
		} else {
			coordinates[0] = _x;
			coordinates[1] = _y;
			coordinates[2] = _z;
		}

		// calculate 8 pts, first edge points, then the origin of the coord system
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				for (int k = 0; k < 2; k++) {
					// Index 4i + 2j + k enumerates the eight corners. i sets the sign of x, j the
					// sign of y (negative for j = 0), and k picks the top (z = c2) or bottom (z =
					// 0) face. For example, index 0 is (c0, -c1, c2) and index 7 is (-c0, c1, 0).
					points[4 * i + 2 * j + k][0] = Math.pow(-1, i)
							* coordinates[0];
					points[4 * i + 2 * j + k][1] = Math.pow(-1, j + 1)
							* coordinates[1];

					if (k == 0) {
						points[4 * i + 2 * j + k][2] = coordinates[2];
					} else {
						points[4 * i + 2 * j + k][2] = 0;
					}
				}
			}
		}

		// points[8] is the origin
		Arrays.fill(points[8], 0);

		return points;

	}

	/**
	 * Quaternion to rotation matrix
	 *
	 * @param rot
	 *            target array, allocated if null
	 * @param qt
	 *            the quaternion; it is normalized in place
	 * @return the 4x4 rotation matrix
	 */
	public static double[] quaternionToRotationMatrix(double[] rot, Quaternion qt) {
		// grab memory if required
		if (rot == null)
			rot = new double[16];

		// fill matrix with zeros so that only the last entries
		// have to be filled
		Rn.setToValue(rot, 0.0);

		// Normalizes the caller's quaternion in place, so a non-unit argument is changed by this
		// call.
		Quaternion.normalize(qt, qt);

		// Row-major entries of the unit-quaternion rotation. Slots 3, 7, 11 and 12 to 14 stay zero
		// from the fill, and slot 15 is set to 1.
		rot[0] = qt.re * qt.re + qt.x * qt.x - qt.y * qt.y - qt.z * qt.z;
		rot[1] = 2 * (-qt.re * qt.z + qt.x * qt.y);
		rot[2] = 2 * (qt.re * qt.y + qt.x * qt.z);
		rot[4] = 2 * (qt.re * qt.z + qt.y * qt.x);
		rot[5] = qt.re * qt.re - qt.x * qt.x + qt.y * qt.y - qt.z * qt.z;
		rot[6] = 2 * (-qt.re * qt.x + qt.y * qt.z);
		rot[8] = 2 * (-qt.re * qt.y + qt.x * qt.z);
		rot[9] = 2 * (qt.re * qt.x + qt.y * qt.z);
		rot[10] = qt.re * qt.re - qt.x * qt.x - qt.y * qt.y + qt.z * qt.z;
		rot[15] = 1;

		return rot;
	}

	/**
	 * Calculates vector of angular velocity (depending on first approach)
	 *
	 * @param settings
	 * @return
	 */
	public static Real3 calculateVecAngVel(BraneroSettings settings) {

		Real3 vecAngVel = new Real3();

		// calculate vector of angular velocity:
		// vecangvel[t+1] = [P] * [I] * [P^T] * [m[t+1]]
		Matrix m = new Matrix(settings.getBraneroTransformation());
		double c0 = settings.getCoordinates()[0];
		double c1 = settings.getCoordinates()[1];
		double c2 = settings.getCoordinates()[2];
		// Principal moments from the dimensions; for (1, 1.2, 3), in ≈ 50.11, ib = 48 and it ≈
		// 11.71.
		double in = (1 / 3d) * 4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2);
		double ib = (1 / 3d) * 4 * c0 * c1 * c2 * (c0 * c0 + c2 * c2);
		double it = (1 / 3d) * 4 * c0 * c1 * c2 * (c0 * c0 + c1 * c1);
		// Diagonal of inverse moments, so the product below is P I^-1 P^T applied to the momentum.
		Matrix i = new Matrix(1 / in, 0, 0, 0, 0, 1 / ib, 0, 0, 0, 0, 1 / it, 0, 0, 0, 0, 1);
		double[] vecAngMom = new double[3];

		vecAngMom[0] = settings.getVectorOfKineticMomentumCoordinates()[0];
		vecAngMom[1] = settings.getVectorOfKineticMomentumCoordinates()[1];
		vecAngMom[2] = settings.getVectorOfKineticMomentumCoordinates()[2];
		// m2 becomes P^T, then I^-1 P^T, then P I^-1 P^T; the two left multiplications must happen
		// in this order.
		Matrix m2 = m.getTranspose();
		m2.multiplyOnLeft(i);
		m2.multiplyOnLeft(m);

		// Only the first three entries of the product are used.
		double[] vecAngVel2 = m2.multiplyVector(vecAngMom);

		vecAngVel.setX(vecAngVel2[0] );
		vecAngVel.setY(vecAngVel2[1] );
		vecAngVel.setZ(vecAngVel2[2] );

		return vecAngVel;
	}

	/**
	 * Calculates vector of angular velocity for BraneroTransparent
	 *
	 * @param settings
	 * @return
	 */
	public static Real3 calculateVecAngVelTransparent(BraneroSettings settings) {
		Real3 vecAngVel = new Real3();
		// calculate vector of angular velocity:
		// vecangvel[t+1] = [P] * [I] * [P^T] * [m[t+1]]
		Matrix m = new Matrix(settings.getBraneroTransparentTransformation());
		double c0 = settings.getCoordinates()[0];
		double c1 = settings.getCoordinates()[1];
		double c2 = settings.getCoordinates()[2];

		// Same moments as calculateVecAngVel, built from the shared dimensions.
		double in = (1 / 3d) * 4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2);
		double ib = (1 / 3d) * 4 * c0 * c1 * c2 * (c0 * c0 + c2 * c2);
		double it = (1 / 3d) * 4 * c0 * c1 * c2 * (c0 * c0 + c1 * c1);
		Matrix i = new Matrix(1 / in, 0, 0, 0, 0, 1 / ib, 0, 0, 0, 0, 1 / it, 0, 0, 0,
				0, 1);
		double[] vecAngMom = new double[3];

		vecAngMom[0] = settings.getVectorOfKineticMomentumTransparentCoordinates()[0];
		vecAngMom[1] = settings.getVectorOfKineticMomentumTransparentCoordinates()[1];
		vecAngMom[2] = settings.getVectorOfKineticMomentumTransparentCoordinates()[2];
		Matrix m2 = m.getTranspose();
		m2.multiplyOnLeft(i);
		m2.multiplyOnLeft(m);

		double[] vecAngVel2 = m2.multiplyVector(vecAngMom);

		vecAngVel.setX(vecAngVel2[0] );
		vecAngVel.setY(vecAngVel2[1] );
		vecAngVel.setZ(vecAngVel2[2] );

		return vecAngVel;
	}

	/**
	 * Calculates vector of angular velocity for Branero2
	 *
	 * @param settings
	 * @return
	 */
	public static Real3 calculateVecAngVel2(BraneroSettings settings) {
		// calculate vector of angular velocity:
		// vecangvel[t+1] = [P] * [I] * [P^T] * [m[t+1]]
		Real3 vecAngVelv = new Real3();

		// Here the moments come from the settings instead of being derived from the dimensions.
		Matrix m = new Matrix(settings.getBranero2Transformation());

		double[] moi = settings.getBranero2MOI();
		Matrix i = new Matrix(1 / moi[0], 0, 0, 0, 0, 1 / moi[1], 0, 0, 0, 0, 1
				/ moi[2], 0, 0, 0, 0, 1);

		// Uses the momentum stored by numericalCalculateNextTransformation.
		double[] vecAngMom = settings.getVectorOfKineticMomentumCopyCoordinates();

		Matrix m2 = m.getTranspose();
		m2.multiplyOnLeft(i);
		m2.multiplyOnLeft(m);

		double[] vecAngVel2 = m2.multiplyVector(vecAngMom);

		// cut the 4th coordinate
		vecAngVelv.setX(vecAngVel2[0] );
		vecAngVelv.setY(vecAngVel2[1] );
		vecAngVelv.setZ(vecAngVel2[2] );

		return vecAngVelv;
	}

	/**
	 * Calculates vector of angular velocity for branero2Transparent
	 *
	 * @param settings
	 * @return
	 */
	public static Real3 calculateVecAngVel2Transparent(
			BraneroSettings settings) {
		// calculate vector of angular velocity:
		// vecangvel[t+1] = [P] * [I] * [P^T] * [m[t+1]]
		Real3 vecAngVelv = new Real3();

		Matrix m = new Matrix(settings.getBranero2TransparentTransformation());

		// the stored moments, as calculateVectorOfAngularMomentum2Transparent and BraneroODE use
		double[] moi = settings.getBranero2MOI();
		Matrix i = new Matrix(1 / moi[0], 0, 0, 0, 0, 1 / moi[1], 0, 0, 0, 0, 1 / moi[2], 0, 0, 0,
				0, 1);

		// Uses the momentum stored by numericalCalculateNextTransformation2Transparent.
		double[] vecAngMom = settings.getVectorOfKineticMomentum2TransparentCoordinates();

		Matrix m2 = m.getTranspose();
		m2.multiplyOnLeft(i);
		m2.multiplyOnLeft(m);

		double[] vecAngVel2 =  m2.multiplyVector(vecAngMom);

		// cut the 4th coordinate
		vecAngVelv.setX(vecAngVel2[0] );
		vecAngVelv.setY(vecAngVel2[1] );
		vecAngVelv.setZ(vecAngVel2[2] );

		return vecAngVelv;
	}

	/**
	 * Calculates vector of angular momentum (depending on second approach)
	 *
	 * @param settings
	 * @return
	 */
	public static double[] calculateVectorOfAngularMomentum2(BraneroSettings settings,
			double[] vecAngVel) {
		// calculate vector of angular momentum:
		// angmom[t+1] = [P] * [I] * [P^T] * [vecangvel[t+1]]

		Matrix m = new Matrix(settings.getBranero2Transformation());

		double[] moi = settings.getBranero2MOI();
		// The diagonal holds the moments themselves, so the product maps velocity to momentum, the
		// reverse of calculateVecAngVel2.
		Matrix i = new Matrix(moi[0], 0, 0, 0, 0, moi[1], 0, 0, 0, 0, moi[2], 0, 0, 0,
				0, 1);
		double[] vecAngMom;

		Matrix m2 = m.getTranspose();
		m2.multiplyOnLeft(i);
		m2.multiplyOnLeft(m);

		// The fourth entry 0 keeps the matrix's last column out of the result; the returned array
		// has four entries.
		vecAngMom = m2.multiplyVector(new double[] { vecAngVel[0],
				vecAngVel[1], vecAngVel[2], 0 });

		return vecAngMom;
	}

	/**
	 * Calculates vector of angular momentum (depending on second approach) for
	 * BraneroTransparent
	 *
	 * @param settings
	 * @param vecAngVel
	 * @return
	 */
	public static double[] calculateVectorOfAngularMomentum2Transparent(
			BraneroSettings settings, double[] vecAngVel) {
		// calculate vector of angular momentum:
		// angmom[t+1] = [P] * [I] * [P^T] * [vecangvel[t+1]]

		Matrix m = new Matrix(settings.getBranero2TransparentTransformation());

		double[] moi = settings.getBranero2MOI();
		// Same construction as calculateVectorOfAngularMomentum2, applied to the transparent
		// body's rotation.
		Matrix i = new Matrix(moi[0], 0, 0, 0, 0, moi[1], 0, 0, 0, 0, moi[2], 0, 0, 0,
				0, 1);
		double[] vecAngMom;

		Matrix m2 = m.getTranspose();
		m2.multiplyOnLeft(i);
		m2.multiplyOnLeft(m);

		vecAngMom = m2.multiplyVector(new double[] { vecAngVel[0],
				vecAngVel[1], vecAngVel[2], 0 });

		return vecAngMom;
	}

	/**
	 * Returns true if and only if none of the two 3-dimensional vectors
	 * v,w is 0 and they are linearly indepenent.
	 *
	 * @param v
	 * @param w
	 * @return
	 * @throws	IllegalArgumentException
	 * 					v.length != w.length
	 */
	public static boolean isLinearlyIndepentent(double[] v, double[] w) throws IllegalArgumentException{
		double lambda, tolSquared, tol;



		// Only the lengths are compared; the checks below read the first three entries of each
		// array.
		if(v.length != w.length){
			throw new IllegalArgumentException();
		}

		// A zero vector on either side counts as dependent.
		if(v[0] ==0 && v[1] == 0 && v[2] == 0){
			return false;
		}

		if(w[0] == 0&& w[1] == 0&&w[2] == 0){
			return false;
		}

		// catch divison by zero
		if(v[0] != 0){
			// Takes lambda from the first nonzero entry of v, so that w ≈ lambda v, then measures
			// what remains in the other two entries. E.g. v = (1, 2, 3) and w = (2, 4, 6) give
			// lambda 2 and residual 0 (dependent), while w = (2, 4, 7) leaves 1 (independent).
			lambda = w[0] / v[0];
			tolSquared = Math.pow(w[1] - lambda * v[1],2);
			tolSquared += Math.pow(w[2] - lambda * v[2], 2);
			tol = Math.sqrt(tolSquared);

			// 10e-15 equals 1e-14; a residual norm at or below it counts as dependent.
			if(tol > 10e-15)
				return true;
			else return false;
		} else if(v[1] != 0){
			lambda = w[1] / v[1];
			tolSquared = Math.pow(w[0] - lambda * v[0], 2);
			tolSquared += Math.pow(w[2] - lambda * v[2], 2);
			tol = Math.sqrt(tolSquared);

			if(tol > 10e-15)
				return true;
			else return false;
		} else {					// v[2], of course, is not 0 then
			lambda = w[2] / v[2];
			tolSquared = Math.pow(w[0] - lambda * v[0], 2);
			tolSquared += Math.pow(w[1] - lambda * v[1], 2);
			tol = Math.sqrt(tolSquared);

			if(tol > 10e-15)
				return true;
			else return false;
		}

	}
}
