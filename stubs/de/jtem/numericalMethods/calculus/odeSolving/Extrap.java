/*
 * Stand-in for the jtem extrapolation solver Extrap, which no registry serves. Written from the
 * calls of BraneroVR; the integration is handed on to the Gragg-Bulirsch-Stoer extrapolation
 * integrator of commons-math3.
 */
package de.jtem.numericalMethods.calculus.odeSolving;

import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.nonstiff.GraggBulirschStoerIntegrator;

public class Extrap {

	private final int n;

	public Extrap(int n) {
		this.n = n;
	}

	/**
	 * Integrates x in place from t0 to t1 with the given absolute tolerance.
	 */
	public void odex(final ODE ode, double[] x, double absTol, double t0, double t1) {
		GraggBulirschStoerIntegrator integrator = new GraggBulirschStoerIntegrator(0, Math.abs(t1 - t0), absTol, 0);
		integrator.integrate(new FirstOrderDifferentialEquations() {
			public int getDimension() {
				return n;
			}

			public void computeDerivatives(double t, double[] y, double[] yDot) {
				ode.eval(t, y, yDot);
			}
		}, t0, x, t1, x);
	}
}
