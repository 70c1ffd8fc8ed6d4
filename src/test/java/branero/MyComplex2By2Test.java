/*
 * Tests MyComplex2By2 as SU(2). It converts rotation matrices to SU(2) and back, matches products
 * with rotation products, and matches the commutator and trace pairing with cross and dot product.
 * It also checks conjugation against rotation and refuses inputs outside SU(2) or not invertible.
 */
package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;

import org.junit.Test;

public class MyComplex2By2Test {

	private static double[] rotation(double angle, double... axis) {
		double[] rot = new double[16];
		MatrixBuilder.euclidean().rotate(angle, axis).assignTo(rot);
		return rot;
	}

	@Test
	public void su2AndRotationMatrixConversionsInvertEachOther() {
		// The angles include 0 for the identity and 4, beyond π, where the conversion must still
		// return the same rotation.
		for (double[] rot : new double[][] { rotation(0, 0, 0, 1), rotation(0.5, 1, 0, 0), rotation(2.9, 1, -2, 0.5), rotation(4, 0, 1, 1) }) {
			MyComplex2By2 g = MyComplex2By2.rotationMatrixtoMyComplex2By2(rot);
			assertArrayEquals(rot, MyComplex2By2.myComplex2By2toRotationMatrix(null, g), 1e-12);
		}
		// SU(2) products give the products of the rotations
		MyComplex2By2 g1 = MyComplex2By2.rotationMatrixtoMyComplex2By2(rotation(0.7, 0, 0, 1));
		MyComplex2By2 g2 = MyComplex2By2.rotationMatrixtoMyComplex2By2(rotation(1.1, 1, 1, 0));
		// The order of the factors is kept: g1·g2 maps to the rotation of 0.7 about z times the
		// rotation of 1.1 about (1, 1, 0).
		assertArrayEquals(Matrix.times(new Matrix(rotation(0.7, 0, 0, 1)), new Matrix(rotation(1.1, 1, 1, 0))).getArray(),
				MyComplex2By2.myComplex2By2toRotationMatrix(null, MyComplex2By2.times(g1, g2)), 1e-12);
	}

	@Test
	public void su2AlgebraIsTheAlgebraOfVectors() {
		double[] u = { 1, 2, 3 }, v = { -2, 0.5, 4 };
		MyComplex2By2 mu = new MyComplex2By2(u), mv = new MyComplex2By2(v);
		// [u, v] is the cross product, -2 tr(uv) the dot product
		assertArrayEquals(new double[] { 6.5, -10, 4.5 }, MyComplex2By2.commutator(null, mu, mv).getVector(), 1e-14);
		assertEquals(11, MyComplex2By2.innerProduct(mu, mv), 1e-14);
		// conjugation by an SU(2) element rotates the vector like its rotation matrix
		double[] rot = rotation(1.3, 0, 1, 2);
		MyComplex2By2 g = MyComplex2By2.rotationMatrixtoMyComplex2By2(rot);
		// With 0 as fourth component, u is multiplied as a direction, so only the rotation part of
		// rot acts on it.
		double[] rotated = new Matrix(rot).multiplyVector(new double[] { u[0], u[1], u[2], 0 });
		assertArrayEquals(new double[] { rotated[0], rotated[1], rotated[2] }, MyComplex2By2.conjugateBy(mu, g).getVector(), 1e-14);
	}

	@Test
	public void notInSu2OrNotInvertibleIsRefused() {
		MyComplex2By2 notSu2 = new MyComplex2By2(1, 0, 0, 0, 0, 0, 1, 0);
		MyComplex2By2 singular = new MyComplex2By2(1, 0, 2, 0, 2, 0, 4, 0);
		MyComplex2By2 notSU2 = new MyComplex2By2(1, 0, 1, 0, 0, 0, 1, 0);
		// Each case must throw IllegalArgumentException: a vector from a matrix outside SU(2), the
		// inverse of a singular matrix, conjugation by a non-SU(2) matrix, and construction from a
		// zero vector.
		for (Runnable r : new Runnable[] { () -> notSu2.getVector(), () -> singular.getInverse(),
				() -> MyComplex2By2.conjugateBy(new MyComplex2By2(new double[] { 1, 0, 0 }), notSU2),
				() -> new MyComplex2By2(1, new double[] { 0, 0, 0 }) }) {
			try {
				r.run();
				throw new AssertionError("no IllegalArgumentException");
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
