package branero;

import de.jtem.mfc.vector.Real3;
import de.jtem.numericalMethods.calculus.odeSolving.ODE;

/**
 * Right-hand side of a 9-dimensional ODE: state x holds angular momentum (0..2), vector a (3..5)
 * and vector n (6..8); eval writes the time derivatives into y in the same layout.
 */
public class LagrangeODE implements ODE {

	BraneroSettings settings;
	
	private Real3 a, n,
				  vecAngMom2Prime, aPrime, nPrime,
				  vecAngMom2, vecAngVel2;
	
 
	
	
	public LagrangeODE(BraneroSettings settings) {
		this.settings = settings;
		
		vecAngMom2 = new Real3();
		vecAngVel2 = new Real3();
		
		a = new Real3();
		n = new Real3();
		
		vecAngMom2Prime = new Real3();
		
		aPrime = new Real3();
		nPrime = new Real3();
	}

	
	public void eval(double t, double[] x, double[] y) {
		
		double b = settings.getCoordinates()[1];
		double c = settings.getCoordinates()[2];
		
		a.setX(x[3]); a.setY(x[4]); a.setZ(x[5]);
		n.setX(x[6]); n.setY(x[7]); n.setZ(x[8]);
		vecAngMom2.setX(x[0]); vecAngMom2.setY(x[1]); vecAngMom2.setZ(x[2]);	
		
		
		// calculate vecAngVel2 (spin) from the settings
		vecAngVel2 = BraneroFunctions.calculateVecAngVel2(settings);
		
		
		
		// x[3...5] connecting vector (direction) between pivot point and center of mass in R3
		aPrime.assignCrossProduct(vecAngMom2, a);
		
		// orthogonal to a
		nPrime.assignCrossProduct(vecAngVel2, n);
		
		
		// Gravity term scaled by 3c^2/(4(b^2+c^2)) * 2/c; with b = c = 1 the factor is 3/8 * 2 =
		// 0.75 times the gravity setting. Divides by zero when c is 0.
		Real3 g = new Real3 (0., 0., 3.*c*c/(4.*(b*b+c*c)) * (2./c) * settings.getGravity());
		// The derivative of the angular momentum is the torque g x a, so it is zero whenever a is
		// parallel to the z axis.
		vecAngMom2Prime.assignCrossProduct(g, a);
		
		
		// y[0...2] angular momentum w.r.t. second frame
		// y[3...5] connecting vector (direction) between pivot point and center of mass in R3
		// y[6...8] vector orthogonal to a
		
		y[0] = vecAngMom2Prime.getX();
		y[1] = vecAngMom2Prime.getY();
		y[2] = vecAngMom2Prime.getZ();
		
		y[3] = aPrime.getX();
		y[4] = aPrime.getY();
		y[5] = aPrime.getZ();
		
		y[6] = nPrime.getX();
		y[7] = nPrime.getY();
		y[8] = nPrime.getZ();
	}

	
	/**
	 * Must match the 3+3+3 slots read from x and written to y in eval.
	 */
	public int getNumberOfEquations() {
		return 9;
	}
	
	public void setSettings(BraneroSettings settings) {
		this.settings = settings;
	}
	
}
