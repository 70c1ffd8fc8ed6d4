package branero;

import de.jreality.math.FactoredMatrix;
import de.jreality.math.MatrixBuilder;
import de.jreality.math.Rn;
import de.jtem.mfc.field.Complex;

/**
 * 2x2 complex matrix with entries a b / c d, used to represent vectors of R^3 as su(2) elements
 * and rotations as SU(2) elements. Setters store the given Complex objects by reference, so
 * entries may be shared with the caller or with another matrix.
 */
public class MyComplex2By2 {
	private Complex
		a,
		b,
		c,
		d;
	
	/**
	 * Initializes a new MyComplex2By2 with all values set to 0
	 */
	public MyComplex2By2() {
		a = new Complex();
		b = new Complex();
		c = new Complex();
		d = new Complex();
	}
	
	/**
	 * Initializes a new MyComplex2By2 with the values given
	 * @param a The upper left entry of the matrix
	 * @param b The upper right entry of the matrix
	 * @param c The lower left entry of the matrix
	 * @param d The lower right entry of the matrix
	 */
	public MyComplex2By2(Complex a, Complex b, Complex c, Complex d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}
	/**
	 * Initializes a new MyComplex2By2 with the values given by the 8 doubles
	 * @param re0 The real part of the upper left entry
	 * @param im0 The imaginary part of the upper left entry
	 * @param re1 The real part of the upper right entry
	 * @param im1 The imaginary part of the upper right entry
	 * @param re2 The real part of the lower left entry
	 * @param im2 The imaginary part of the lower left entry
	 * @param re3 The real part of the lower right entry
	 * @param im3 The imaginary part of the lower right entry
	 */
	public MyComplex2By2(double re0, double im0, double re1, double im1, double re2, double im2, double re3, double im3) {
		a = new Complex(re0, im0);
		b = new Complex(re1, im1);
		c = new Complex(re2, im2);
		d = new Complex(re3, im3);
	}
	/**
	 * Initializes a new MyComplex2By2 from a vector r^3.
	 * Maps a vector to the su(2) matrix: 
	 *     / -i*x2/2           -x1/2 - i*x0/2 \
	 * M = |                                  |
	 *     \ x1/2 - i*x0/2      i*x2/2        /
	 * where the vector is (x0,x1,x2)
	 * @param vector The vector that is used
	 */
	public MyComplex2By2(double[] vector) {
		a = new Complex(0,-vector[2]/2);				b = new Complex(-vector[1]/2,-vector[0]/2);
		c = new Complex(vector[1]/2,-vector[0]/2);		d = new Complex(0,vector[2]/2);
	}
	/**
	 * Initializes a new MyComplex2By2 from a unit vector in r^3 and an angle.
	 * Maps it to the SU(2) matrix
	 * / cos(angle/2) - i*sin(angle/2)*x2      -sin(angle/2)*(x1 + i*x0)        \
	 * |                                                                         |
	 * \ sin(angle/2)*(x1 - i*x0)               cos(angle/2) + i*sin(angle/2)*x2 /
	 * with the angle given and the axis (x0,x1,x2).
	 * If the vector given doesn't have norm 1, it is normalized
	 * @param angle The angle
	 * @param vector The vector
	 */
	public MyComplex2By2(double angle, double[] vector) throws IllegalArgumentException {
		// Normalization below divides by the norm, so a zero vector is refused.
		if( vector[0]==0 && vector[1]==0 && vector[2]==0) throw new IllegalArgumentException();
		
		double normSquared = Math.pow(vector[0], 2);
		normSquared += Math.pow(vector[1],2);
		normSquared += Math.pow(vector[2],2);
		double norm = Math.sqrt(normSquared);
		for(int i = 0; i<3; i++) {
			// Normalizes the caller's array in place; the argument is changed after the call.
			vector[i] /= norm;
		}
		double cos = Math.cos(angle/2);
		double sin = Math.sin(angle/2);
		a = new Complex(cos, -sin*vector[2]); b = new Complex(-sin*vector[1], -sin*vector[0]);
		c = new Complex(sin*vector[1], -sin*vector[0]); d = new Complex(cos, sin*vector[2]);
	}
	
	public static MyComplex2By2[] getMyComplex2By2Array(int length) {
		MyComplex2By2[] array = new MyComplex2By2[length];
		for(int i = 0; i<length; i++) {
			array[i] = new MyComplex2By2();
		}
		return array;
	}
	
	/**
	 * Sets this MyComplex2By2 such that it represents the vector (x0,x1,x2)
	 * in r^3, using the same mapping as MyComplex2By2(double[] vector)
	 */
	public void setVector(double x0, double x1, double x2) {
		a = new Complex(0,-x2/2);				b = new Complex(-x1/2,-x0/2);
		c = new Complex(x1/2,-x0/2);		d = new Complex(0,x2/2);
	}
	/**
	 * Sets this MyComplex2By2 such that it represents the vector
	 * in r^3, using the same mapping as MyComplex2By2(double[] vector)
	 */
	public void setVector(double[] vector) {
		a = new Complex(0,-vector[2]/2);				b = new Complex(-vector[1]/2,-vector[0]/2);
		c = new Complex(vector[1]/2,-vector[0]/2);		d = new Complex(0,vector[2]/2);
	}
	/**
	 * Returns the vector in r^3 which represents this matrix
	 * in su(2). This is the inverse of the function
	 * setVector(double[] vector)
	 * @return the vector in r^3 represented by this su(2) matrix
	 * @throws IllegalArgumentException if the matrix is not in su(2)
	 */
	public double[] getVector() throws IllegalArgumentException {
		// Entries are read back from b, c and d only, matching the layout of setVector; a =
		// -conj(d) is assumed by is_su2. Example: setVector(2,4,6) gives b = -2 - i, c = 2 - i, d
		// = 3i, which yields (2,4,6) again.
		if(!is_su2() ) throw new IllegalArgumentException();
		double[] vec = new double[3];
		vec[0] = -2*getB().im;
		vec[1] = 2*getC().re;
		vec[2] = 2*getD().im;
		return vec;
	}
	
	/**
	 * Returns the inner product -2tr(m1*m2)
	 * @param m1
	 * @param m2
	 * @return the inner product between the two given matrices
	 */
	public static double innerProduct(MyComplex2By2 m1, MyComplex2By2 m2) throws IllegalArgumentException {
		// Uses the shared static scratch matrices, so this method and is_su2 / is_SU2 are not safe
		// to call concurrently from several threads.
		dummy = MyComplex2By2.times(m1, m2);
		traceDummy = dummy.trace();
		// For v, w mapped by setVector, tr(MvMw) = -(v.w)/2, so -2 times the real part gives the
		// Euclidean dot product; e.g. v = w = (0,0,2) gives M = diag(-i, i), trace -2, result 4.
		double innerProduct = -2*traceDummy.re;
		return innerProduct;
	}
	
	private static MyComplex2By2 dummy = new MyComplex2By2();
	private static MyComplex2By2 dummy2 = new MyComplex2By2();
	static Complex traceDummy;
	
	/**
	 * Calculates left*right-right*left and 
	 * sets dst to the result.
	 * If dst is null a new MyComplex2By2 is created
	 * @param dst The matrix to which the result should be set
	 * @param left The left operand
	 * @param right The right operand
	 * @return dst resulting from dst = left*right-right*left
	 */
	public static MyComplex2By2 commutator(MyComplex2By2 dst, MyComplex2By2 left, MyComplex2By2 right) {
		if(dst == null) {
			dst = new MyComplex2By2();
		}
		// The two products are fresh matrices, so dst may be the same object as left or right.
		minus(dst, times(left, right), times(right, left));
		return dst;
	}
	
	/**
	 * Calculates left+right and sets dst to the result.
	 * If dst is null a new MyComplex2By2 is returned
	 * @param dst The summand to which the result should be set
	 * @param left The left summand
	 * @param right The right summand
	 * @return dst resulting from dst = left+right
	 */
	public static MyComplex2By2 plus(MyComplex2By2 dst, MyComplex2By2 left, MyComplex2By2 right) {
		if(dst == null) {
			dst = new MyComplex2By2();
		}
		// Each entry is replaced with a new Complex, so dst may alias left or right without
		// reading already overwritten entries.
		dst.setA(left.getA().plus(right.getA()));
		dst.setB(left.getB().plus(right.getB()));
		dst.setC(left.getC().plus(right.getC()));
		dst.setD(left.getD().plus(right.getD()));
		return dst;
	}
	
	/**
	 * Calculates left-right and sets dst to the result.
	 * If dst is null a new MyComplex2By2 is returned
	 * @param dst The summand to which the result should be set
	 * @param left The left summand
	 * @param right The right summand
	 * @return dst resulting from dst = left-right
	 */
	public static MyComplex2By2 minus(MyComplex2By2 dst, MyComplex2By2 left, MyComplex2By2 right) {
		if(dst == null) {
			dst = new MyComplex2By2();
		}
		dst.setA(left.getA().minus(right.getA()));
		dst.setB(left.getB().minus(right.getB()));
		dst.setC(left.getC().minus(right.getC()));
		dst.setD(left.getD().minus(right.getD()));
		return dst;
	}
	
	
	/**
	 * Multiplies scalar with src, sets dst to the result and returns dst.
	 * If dst == null, a new matrix is used
	 * @param dst The matrix to set the result to
	 * @param scalar The scalar to multiply src by
	 * @param src The source matrix
	 * @return src * scalar
	 */
	public static MyComplex2By2 times(MyComplex2By2 dst, Complex scalar, MyComplex2By2 src) {
		if(dst == null) {
			dst = new MyComplex2By2();
		}
		dst.setA( src.getA().times(scalar) );
		dst.setB( src.getB().times(scalar) );
		dst.setC( src.getC().times(scalar) );
		dst.setD( src.getD().times(scalar) );
		return dst;
	}
	
	/**
	 * Multiplies scalar with src, sets dst to the result and returns dst.
	 * If dst == null, a new matrix is used
	 * @param dst The matrix to set the result to
	 * @param scalar The scalar to multiply src by
	 * @param src The source matrix
	 * @return src * scalar
	 */
	public static MyComplex2By2 times(MyComplex2By2 dst, double scalar, MyComplex2By2 src) {
		if(dst == null) {
			dst = new MyComplex2By2();
		}
		dst.setA( src.getA().times(scalar) );
		dst.setB( src.getB().times(scalar) );
		dst.setC( src.getC().times(scalar) );
		dst.setD( src.getD().times(scalar) );
		return dst;
	}
	
	/**
	 * Multiplies left with right
	 * @param left The left factor
	 * @param right The right factor
	 * @return left * right
	 */
	public static MyComplex2By2 times(MyComplex2By2 left, MyComplex2By2 right) {
		// Always allocates a fresh result, so left and right may be the same object.
		MyComplex2By2 dst= new MyComplex2By2();
		dst.setA( left.getA().times(right.getA()).plus(left.getB().times(right.getC())) );
		dst.setB( left.getA().times(right.getB()).plus(left.getB().times(right.getD())) );
		dst.setC( left.getC().times(right.getA()).plus(left.getD().times(right.getC())));
		dst.setD( left.getC().times(right.getB()).plus(left.getD().times(right.getD())) );
		return dst;
	}
	/**
	 * Returns true if the complex matrix is in su(2), which is true if it is 
	 * anti-hermitian. The threshold is 1e-14
	 * @return true if M+M^H = 0
	 */
	public boolean is_su2() {
		// Overwrites the shared static scratch matrix dummy; any caller holding dummy sees it
		// changed.
		plus(dummy, this, this.getHermitian());
		if(dummy.norm() < 1e-14) return true;
		return false;
	}
	static final MyComplex2By2 id = new MyComplex2By2(1,0,0,0,0,0,1,0);
	/**
	 * Returns true if the complex matrix is in SU(2), which is checked by 
	 * M*M^H being the identity matrix. The threshold is 1e-14
	 * @return true if M*M^H = E
	 */
	public boolean is_SU2() {
		// Replaces the static dummy with a new product, then writes M*M^H - E into dummy2.
		dummy = times(this, this.getHermitian());
		minus(dummy2, dummy, id);
		// Dividing by 8 averages over the 8 real components before comparing with 1e-14.
		if(Math.sqrt(dummy2.normSquared()/8) < 1e-14) return true;
		return false;
	}
	/**
	 * Returns the determinant of the matrix
	 * @return The determinant
	 */
	public Complex getDeterminant() {
		Complex det = this.getA().times(this.getD()).minus(this.getB().times(this.getC()));
		return det;
	}
	
	
	
	/**
	 * Returns the inverse of this matrix
	 * @return the inverse of this matrix
	 * @throws IllegalArgumentException if the matrix is not invertible
	 */
	public MyComplex2By2 getInverse() throws IllegalArgumentException { 
		
		MyComplex2By2 inv = new MyComplex2By2();
		
		// Only an exactly zero determinant is rejected; nearly singular matrices pass and give
		// very large entries.
		if(this.getDeterminant().absSqr() == 0) throw new IllegalArgumentException();
		
		inv.setA(this.getD());
		inv.setB(this.getB().times(-1));
		inv.setC(this.getC().times(-1));
		inv.setD(this.getA());
		
		//Scales the matrix by the inverse of the determinant
		times(inv, this.getDeterminant().invert(), inv);
		return inv;
	}
	
	/**
	 * returns this matrix hermitian transposed
	 * @return this matrix hermitian transposed
	 */
	public MyComplex2By2 getHermitian() {
		MyComplex2By2 herm = new MyComplex2By2();
		herm.setA(new Complex(this.getA().re, -this.getA().im));
		herm.setB(new Complex(this.getC().re, -this.getC().im));
		herm.setC(new Complex(this.getB().re, -this.getB().im));
		herm.setD(new Complex(this.getD().re, -this.getD().im));
		return herm;
	}
	
	public double normSquared() {
		double nsq = Math.pow(this.getA().re,2);
		nsq += Math.pow(this.getA().im, 2);
		nsq += Math.pow(this.getB().re, 2);
		nsq += Math.pow(this.getB().im, 2);
		nsq += Math.pow(this.getC().re, 2);
		nsq += Math.pow(this.getC().im, 2);
		nsq += Math.pow(this.getD().re, 2);
		nsq += Math.pow(this.getD().im, 2);
		
		return nsq;
	}
	
	/**
	 * Returns the euclidean norm of the matrix
	 * @return the euclidean norm of the matrix
	 */
	public double norm() {
		return Math.sqrt(this.normSquared());
	}
	
	/**
	 * Returns the trace of the matrix
	 * @return The trace of the matrix
	 */
	public Complex trace() {
		Complex trace = new Complex(this.getA().re+this.getD().re, this.getA().im+this.getD().im);
		return trace;
	}
	
	/**
	 * Prints the matrix to the console
	 */
	public void printMatrix() {
		if(this == null) {
			System.out.println("null");
		}
		else {
			System.out.println("--");
			System.out.println("("+this.getA().re+"+"+this.getA().im+"i, "+this.getB().re+"+"+this.getB().im+"i)");
			System.out.println("("+this.getC().re+"+"+this.getC().im+"i, "+this.getD().re+"+"+this.getD().im+"i)");
		}
	}
	
	/**
	 * Converts the SU(2) matrix to a 4x4 rotation matrix
	 * @param rot The matrix in which the result gets saved
	 * @param m The matrix to be converted
	 * @return The rotation matrix
	 * @throws IllegalArgumentException if m is not in SU(2)
	 */
	public static double[] myComplex2By2toRotationMatrix(double rot[], MyComplex2By2 m) throws IllegalArgumentException {
		if(!m.is_SU2()) {
			throw new IllegalArgumentException();
		}
		if(rot == null) {
			rot = new double[16];
		}
		Rn.setToValue(rot, 0);
		
		// Angle follows from a = cos(angle/2) + i(...); the real part of a must lie in [-1,1].
		double angle = 2*Math.acos(m.getA().re);
		// Recovers the axis from b and a by dividing by sin(angle/2). The identity (b = 0, a = 1 or
		// -1) has no axis of its own and keeps the z axis, which rotates by 0 or 2*pi.
		double[] rotationAxis = new double[] { 0, 0, 1 };
		if (m.getB().absSqr() + m.getA().im * m.getA().im > 0) {
			rotationAxis[0] = -m.getB().im / (Math.sin(angle/2));
			rotationAxis[1] = -m.getB().re / (Math.sin(angle/2));
			rotationAxis[2] = -m.getA().im / (Math.sin(angle/2));
		}
		
		MatrixBuilder.euclidean().rotate(angle, rotationAxis).assignTo(rot);
		return rot;
	}

	/**
	 * Converts a 4x4 rotation matrix to the
	 * SU(2) matrix it represents
	 * @param rot The rotation matrix
	 * @return The myComplex2By2 matrix corresponding to <b>rot</b>
	 */
	public static MyComplex2By2 rotationMatrixtoMyComplex2By2(double[] rot) {
		FactoredMatrix mat = new FactoredMatrix(rot);
		mat.update();
		
		// The axis array from getRotationAxis is normalized in place by the constructor.
		MyComplex2By2 dst = new MyComplex2By2(mat.getRotationAngle(), mat.getRotationAxis());
		return dst;
	}
	
	
	/**
	 * Conjugates the matrix su2 with the matrix rot
	 * throws IllegalArgumentException if su2 is not in su(2)
	 * or rot is not a scaled SU(2) matrix
	 * @param su2 The matrix to be conjugated
	 * @param rot The rotation matrix
	 * @return rot*su2*rot^(-1)
	 * @throws IllegalArgumentException if any condition is satisfied
	 */
	public static MyComplex2By2 conjugateBy(MyComplex2By2 su2, MyComplex2By2 rot) throws IllegalArgumentException {
		
		MyComplex2By2 rottmp;
		double det = rot.getDeterminant().re;
		if(det == 0) throw new IllegalArgumentException();
		
		// Scales rot by 1/sqrt(det) so that a scaled SU(2) matrix passes the SU(2) test; only the
		// real part of the determinant is used.
		rottmp = times(null, 1/Math.sqrt(det),rot);
		
		if(!su2.is_su2() || !rottmp.is_SU2()) throw new IllegalArgumentException();
		
		// su2 * rot^(-1)
		rottmp = MyComplex2By2.times(su2, rot.getInverse());
		// Conjugation uses the unscaled rot and its inverse, so any scale factor cancels.
		MyComplex2By2 dst = MyComplex2By2.times(rot, rottmp);
		
		return dst;
		
	}
	
	public Complex getA() {
		return a;
	}
	public void setA(Complex a) {
		this.a = a;
	}
	public Complex getB() {
		return b;
	}
	public void setB(Complex b) {
		this.b = b;
	}
	public Complex getC() {
		return c;
	}
	public void setC(Complex c) {
		this.c = c;
	}
	public Complex getD() {
		return d;
	}
	public void setD(Complex d) {
		this.d = d;
	}

}
