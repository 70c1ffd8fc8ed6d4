/*
 * Supplies the right-hand side of a 12-equation ODE for a rigid body turning about a fixed point
 * under gravity, in the form the jtem ODE solver expects. The state holds the angular velocity and
 * the body's three frame vectors. Each eval call rereads the box dimensions, moments of inertia
 * and gravity from the settings, and rereads the centre of mass from the elastic rod. Those values
 * can therefore change between solver steps. All intermediate vectors and matrices are reused
 * fields, so one instance must not be evaluated from two threads at once.
 */
package branero;

import de.jreality.math.Matrix;
import de.jtem.mfc.vector.Real3;
import de.jtem.numericalMethods.calculus.odeSolving.ODE;

public class BraneroODE implements ODE {
    BraneroVR braneroVR;
    /**
     * Scratch objects that eval overwrites on every call, so evaluation allocates almost nothing;
     * their values between calls mean nothing. p is the gravity vector: only its z component is
     * ever set.
     */
    private Real3 t, b, n, omegaPrime, tPrime, bPrime, nPrime, vecAngVel, comReal3, p;
    private Real3 dummy, dummy2, dummy3;
    /**
     * c0..c2 are the settings coordinates, read as half-extents in the mass formula. in, ib and it
     * are the moments of inertia about the n, b and t axes.
     */
    private double c0, c1, c2, mass, in, ib, it;
    private Matrix m, m1, trafo;
    double[] com, omega, doubledummy, doubledummy2;
    
    public BraneroODE (BraneroVR braneroVR){
        this.braneroVR = braneroVR;
        vecAngVel = new Real3();
        t = new Real3();
        b = new Real3();
        n = new Real3();
        omegaPrime = new Real3();
        tPrime = new Real3();
        bPrime = new Real3();
        nPrime = new Real3();
        comReal3 = new Real3();
        p = new Real3(0.0, 0.0, 0.0);
        dummy = new Real3();
        dummy2 = new Real3();
        dummy3 = new Real3();
        trafo = new Matrix();
        m = new Matrix();
        m1 = new Matrix();
        omega = new double[3];
        doubledummy = new double[3];
        doubledummy2 = new double[3];
    }
    

    /**
     * Gets the derivative of the state y at the given time and writes it into result. The time
     * argument is not used, so the system is autonomous apart from settings that change between
     * calls.
     */
    public void eval(double time, double[] y, double[] result) {
        c0 = braneroVR.getSettings().getCoordinates()[0];
        c1 = braneroVR.getSettings().getCoordinates()[1];
        c2 = braneroVR.getSettings().getCoordinates()[2];
        
        // State layout: y[0..2] is the angular velocity omega, y[3..5] is n, y[6..8] is b and
        // y[9..11] is t; result uses the same layout.
        n.setX(y[3]);
        n.setY(y[4]);
        n.setZ(y[5]);
        b.setX(y[6]);
        b.setY(y[7]);
        b.setZ(y[8]);
        t.setX(y[9]);
        t.setY(y[10]);
        t.setZ(y[11]);
        vecAngVel.setX(y[0]);
        vecAngVel.setY(y[1]);
        vecAngVel.setZ(y[2]);
        p.setZ(braneroVR.getSettings().getGravity());
        in = braneroVR.getSettings().getBranero2MOI()[0];
        ib = braneroVR.getSettings().getBranero2MOI()[1];
        it = braneroVR.getSettings().getBranero2MOI()[2];
        
        
        // Each frame vector turns with the body, so its derivative is omega × vector.
        tPrime.assignCrossProduct(vecAngVel, t);
        bPrime.assignCrossProduct(vecAngVel,  b);
        nPrime.assignCrossProduct(vecAngVel, n);
     
        // Example: coordinates (1, 2, 0.5) give a mass of 4·1·2·0.5 = 4.
        mass = 4 * c0 * c1 * c2;
        com = braneroVR.getElasticRod().getComCoordinates();

        // The columns of this matrix are n, b and t, so it maps body-frame coordinates to world
        // coordinates; entry (3,3) = 1 makes it a proper 4×4 homogeneous matrix.
        trafo.setEntry(0, 0, n.x);
        trafo.setEntry(0, 1, b.x);
        trafo.setEntry(0, 2, t.x);
        trafo.setEntry(1, 0, n.y);
        trafo.setEntry(1, 1, b.y);
        trafo.setEntry(1, 2, t.y);
        trafo.setEntry(2, 0, n.z);
        trafo.setEntry(2, 1, b.z);	
        trafo.setEntry(2, 2, t.z);
        trafo.setEntry(3, 3, 1);

        // Moves the rod's centre of mass from body coordinates into world coordinates, so the
        // torque below uses the current orientation.
        com = trafo.multiplyVector(com);


        comReal3.setX(com[0]);
        comReal3.setY(com[1]);
        comReal3.setZ(com[2]);

        // Builds the world inertia tensor as in·n nᵀ + ib·b bᵀ + it·t tᵀ; for an orthonormal frame
        // this equals R·diag(in, ib, it)·Rᵀ.
        m.setEntry(0, 0, in * n.x * n.x);
        m.setEntry(0, 1, in * n.x * n.y);
        m.setEntry(0, 2, in * n.x * n.z);
        m.setEntry(1, 0, in * n.y * n.x);
        m.setEntry(1, 1, in * n.y * n.y);
        m.setEntry(1, 2, in * n.y * n.z);		
        m.setEntry(2, 0, in * n.z * n.x);
        m.setEntry(2, 1, in * n.z * n.y);	
        m.setEntry(2, 2, in * n.z * n.z);
        m.setEntry(3, 3, 1);

        m1.setEntry(0, 0, ib * b.x * b.x);
        m1.setEntry(0, 1, ib * b.x * b.y);
        m1.setEntry(0, 2, ib * b.x * b.z);
        m1.setEntry(1, 0, ib * b.y * b.x);
        m1.setEntry(1, 1, ib * b.y * b.y);
        m1.setEntry(1, 2, ib * b.y * b.z);		
        m1.setEntry(2, 0, ib *  b.z * b.x);
        m1.setEntry(2, 1, ib *  b.z * b.y);	
        m1.setEntry(2, 2, ib *  b.z * b.z);
        // Entry (3,3) is 0 in each added term, so after both additions the homogeneous corner of m
        // stays 1 and m remains invertible as a 4×4 matrix.
        m1.setEntry(3, 3, 0);

        m.add(m1);

        m1.setEntry(0, 0, it * t.x * t.x);
        m1.setEntry(0, 1, it * t.x * t.y);
        m1.setEntry(0, 2, it * t.x * t.z);
        m1.setEntry(1, 0, it * t.y * t.x);
        m1.setEntry(1, 1, it * t.y * t.y);
        m1.setEntry(1, 2, it * t.y * t.z);		
        m1.setEntry(2, 0, it * t.z * t.x);
        m1.setEntry(2, 1, it * t.z * t.y);	
        m1.setEntry(2, 2, it * t.z * t.z);
        m1.setEntry(3, 3, 0);

        m.add(m1);

        // Gravity torque = mass·(p × com). With p = (0,0,g) this is mass·(−g·y, g·x, 0), so it
        // never has a z component; for example com (1,0,0), g = 2 and mass 4 give (0, 8, 0).
        dummy.assignCrossProduct(p, comReal3);
        dummy.assignTimes(mass);

        omega[0] = vecAngVel.getX();
        omega[1] = vecAngVel.getY();
        omega[2] = vecAngVel.getZ();
        // Angular momentum L = I·omega.
        doubledummy = m.multiplyVector(omega);

        dummy3.setX(doubledummy[0]);
        dummy3.setY(doubledummy[1]);
        dummy3.setZ(doubledummy[2]);

        // Adds the gyroscopic term L × omega to the torque, giving the right side of Euler's
        // equation I·omega' = torque + L × omega.
        dummy2.assignCrossProduct(dummy3, vecAngVel);
        dummy.assignPlus(dummy2);

        doubledummy[0] = dummy.getX();
        doubledummy[1] = dummy.getY();
        doubledummy[2] = dummy.getZ();
        // m1 is rebound to the new inverse matrix; the next eval overwrites its 3×3 block and its
        // (3,3) entry before use, so its leftover contents do no harm.
        m1 = m.getInverse();
        doubledummy2 = m1.multiplyVector(doubledummy);

        omegaPrime.setX(doubledummy2[0]);
        omegaPrime.setY(doubledummy2[1]);
        omegaPrime.setZ(doubledummy2[2]);

		// Output order matches the input layout: omega', n', b', t'.
		result[0] = omegaPrime.getX();
		result[1] = omegaPrime.getY();
		result[2] = omegaPrime.getZ();
		result[3] = nPrime.getX();
		result[4] = nPrime.getY();
		result[5] = nPrime.getZ();
		result[6] = bPrime.getX();
		result[7] = bPrime.getY();
		result[8] = bPrime.getZ();
		result[9] = tPrime.getX();
		result[10] = tPrime.getY();
		result[11] = tPrime.getZ();	
    }

	/**
	 * Three components each for omega, n, b and t.
	 */
	public int getNumberOfEquations() {
	    return 12;
	}

}
