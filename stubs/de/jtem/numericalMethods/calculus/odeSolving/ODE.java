/*
 * Stand-in for the jtem ODE interface, which no registry serves. Written from the calls of
 * BraneroVR: eval writes the derivative at (t, x) into y.
 */
package de.jtem.numericalMethods.calculus.odeSolving;

public interface ODE {

	void eval(double t, double[] x, double[] y);

	int getNumberOfEquations();
}
