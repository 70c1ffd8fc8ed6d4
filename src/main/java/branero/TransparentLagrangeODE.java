/*
 * Supplies the right-hand side of a nine-equation ODE for a solver. The state packs three
 * 3-vectors: L in x[0..2], a in x[3..5] and n in x[6..8]. eval writes L' = g × a, a' = L × a and
 * n' = ω × n into y. ω comes from the settings through BraneroFunctions rather than from x, and t
 * is unused.
 */
package branero;

import de.jtem.mfc.vector.Real3;
import de.jtem.numericalMethods.calculus.odeSolving.ODE;

public class TransparentLagrangeODE implements ODE {
	BraneroSettings settings;
	private Real3 a;
	private Real3 n;
	private Real3 vecAngMom2TransparentPrime;
	private Real3 aPrime;
	private Real3 nPrime;
	private Real3 vecAngMom2Transparent;
	private Real3 vecAngVel2Transparent;
	
	
	public TransparentLagrangeODE(BraneroSettings settings) {
		this.settings = settings;
		this.vecAngMom2Transparent = new Real3();
		this.vecAngVel2Transparent = new Real3();
		this.a = new Real3();
		this.n = new Real3();
		this.vecAngMom2TransparentPrime = new Real3();
		this.aPrime = new Real3();
		this.nPrime = new Real3();
	}
	@Override
	public void eval(double t, double[] x, double[] y) {
		a.setX(x[3]);
		a.setY(x[4]);
		a.setZ(x[5]);
		
		n.setX(x[6]);
		n.setY(x[7]);
		n.setZ(x[8]);
		
		vecAngMom2Transparent.setX(x[0]);
		vecAngMom2Transparent.setY(x[1]);
		vecAngMom2Transparent.setZ(x[2]);
		
		vecAngVel2Transparent = BraneroFunctions.calculateVecAngVel2Transparent(settings);
		
		double c1 = settings.getCoordinates()[1];
		double c2 = settings.getCoordinates()[2];
		
		
		
		aPrime.assignCrossProduct(vecAngMom2Transparent, a);
		nPrime.assignCrossProduct(vecAngVel2Transparent, n);
		// g points along z with magnitude 3·c2·gravity/(2(c1²+c2²)). For c1 = 0.8, c2 = 2 and
		// gravity 1 that is about 0.647; c2 = 0 divides by zero.
		Real3 g = new Real3(0, 0, 3*c2*c2/(4*(c1*c1+c2*c2))*(2/c2)*settings.getGravity());
		
		vecAngMom2TransparentPrime.assignCrossProduct(g, a);
		
		
		y[0] = vecAngMom2TransparentPrime.getX();
		y[1] = vecAngMom2TransparentPrime.getY();
		y[2] = vecAngMom2TransparentPrime.getZ();
		
		y[3] = aPrime.getX();
		y[4] = aPrime.getY();
		y[5] = aPrime.getZ();
		
		y[6] = nPrime.getX();
		y[7] = nPrime.getY();
		y[8] = nPrime.getZ();
	}

	@Override
	public int getNumberOfEquations() {
		return 9;
	}
	
	public void setSettings(BraneroSettings settings) {
		this.settings = settings;
	}

}
