/*
 * Supplies the right-hand side of a six-equation ODE, with angular momentum m in x[0..2] and
 * linear momentum p in x[3..5]. Each eval rereads the coordinates and moments of inertia from
 * braneroVR's settings.
 */
package branero;

import de.jtem.numericalMethods.calculus.odeSolving.ODE;

public class NewBraneroODE implements ODE {
	BraneroVR braneroVR;
	
	private double[] m, p, a, moi;
	private double[] coords;
	private double mass;
	
	public NewBraneroODE(BraneroVR braneroVR) {
		this.braneroVR = braneroVR;
		
		m = new double[3];
		p = new double[3];
		moi = new double[3];
		a = new double[]{0., 0., 0.};
		coords = new double[3];
	}
	
	public void eval(double t, double[] x, double[] y) {

		// angular momenta ...
		m[0] = x[0]; m[1] = x[1]; m[2] = x[2];
		// linear momenta... 
		p[0] = x[3]; p[1] = x[4]; p[2] = x[5];
		
		coords = braneroVR.getSettings().getCoordinates();
		// Only the z offset is nonzero, so the mass*a*p terms appear in y[0] and y[1] only.
		a[2] = coords[2]/2;
		
		moi = braneroVR.getSettings().getBranero2MOI();
		mass = 4. * coords[0] * coords[1] * coords[2];
		
		y[0] = (1./moi[2] - 1./moi[1])*m[1]*m[2] +  mass * a[2] * p[1];
		y[1] = (1./moi[0] - 1./moi[2])*m[0]*m[2] -  mass * a[2] * p[0];
		y[2] = (1./moi[1] - 1./moi[0])*m[0]*m[1];				
		
		// y[3..5] is p cross omega, where omega[i] = m[i]/moi[i].
		y[3] = p[1]*m[2]/moi[2] - p[2]*m[1]/moi[1];
		y[4] = p[2]*m[0]/moi[0] - p[0]*m[2]/moi[2];
		y[5] = p[0]*m[1]/moi[1] - p[1]*m[0]/moi[0];
	}

	
	public int getNumberOfEquations() {
		return 6;
	}
	

}
