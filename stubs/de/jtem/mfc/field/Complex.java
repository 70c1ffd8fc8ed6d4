/*
 * Stand-in for the jtem mfc class Complex, which no registry serves. Written from the calls of
 * BraneroVR only; every operation returns a new Complex and leaves its operands alone.
 */
package de.jtem.mfc.field;

public class Complex {

	public double re, im;

	public Complex() {
	}

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public Complex plus(Complex c) {
		return new Complex(re + c.re, im + c.im);
	}

	public Complex minus(Complex c) {
		return new Complex(re - c.re, im - c.im);
	}

	public Complex times(Complex c) {
		return new Complex(re * c.re - im * c.im, re * c.im + im * c.re);
	}

	public Complex times(double s) {
		return new Complex(re * s, im * s);
	}

	/**
	 * 1 / this
	 */
	public Complex invert() {
		double abs = absSqr();
		return new Complex(re / abs, -im / abs);
	}

	public double absSqr() {
		return re * re + im * im;
	}
}
