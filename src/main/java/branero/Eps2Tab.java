package branero;

import de.jreality.math.Matrix;
import de.jreality.scene.Transformation;
import de.jtem.mfc.vector.Real3;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Tab with the epsilon settings and, per branero, the energy and the integrals of motion. The
 * fields m, w, p and a are a shared workspace: each branero's values are loaded into them before
 * energy() and the dot products are read, so the order of those loads matters.
 */
public class Eps2Tab extends Container {

	/**
	 *	this class provides the GUI for the third tab which is the container 
	 *	for the further settings and everything which has to deal with epsilon
	 */
	private static final long serialVersionUID = 1L;

	private BraneroVR braneroVR;

	// swing components
	public JTextArea eps, 			// text about the epsilon value of BS
		eps2, 						// text about the epsilon2 value of Exrap
		time, 						// text about the time which has elapsed
		t0E, 						// text about the energy for t = 0 with BS
		t0mp, 						// text about <m,p> for t= 0 with BS
		t0ma,						// text about <m,a> for t= 0 with BS
		redE, 						// text about the energy of red with BS
		redmp, 						// text about <m,p> of red with BS
		redma, 						// text about <m,a> of red with BS
		blueE, 						// text about the energy of blue with BS
		bluemp, 					// text about the <m,p> of blue with BS
		bluema, 					// text about <m,a> of blue with BS
		yeE, 						// text about the energy of yellow with Exrap
		yemp, 						// text about <m,p> of yellow with Exrap
		yema, 						// text about <m,a> of yellow with Exrap
		grE, 						// text about the energy of green with Exrap
		grmp, 						// text about <m,p> of green with Exrap
		grma; 						// text about <m,a> of green with Exrap

	// variables needed to calculate energies and norms
	private Real3 m, 				// kinetic momentum
		w, 							// angular velocity
		p, 							// vector of gravity
		a; 							// vector of the branero
	private double c0, 				// first coordinate of the symplecticCoordinate
		c1, 						// second coordinate of the symplecticCoordinate
		c2; 						// third coordinate of the symplecticCoordinate
	private double actualTime, 		// the actual time
		mcom0; 						// notes <m,a> for t = 0 of BS
	private JButton start; 			// start/stop button
	public JLabel yellowLabel, 		// labels of the yellow branero
		yellow2Label; 
	private double e0; 				// energy of BS for t = 0

	JTextArea greent, 				// text with the value of t at construction
		greenu;						// text with the value of u at construction
	public Transformation lastUsedBranero2TransparentTransformation, // last Transformation of the newly created error curve of Exrap
	lastUsedBraneroTransparentTransformation; // last Transformation of the newly created error curve of BS
	MyComplex2By2 tra,
		tra1,
		tra2; 						// rotation between a branero and its transparent copy



	/**
	 *	constructor creates a tab container with all the needed swing components and needed listener
	 */
	public Eps2Tab(BraneroVR braneroVR) {
		super();
		this.braneroVR = braneroVR;
		start = new JButton("start/stop");
		start.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Eps2Tab.this.braneroVR.getTabbedPane().startStop();


			}
		});
		this.m = new Real3(braneroVR.getSettings()
				.getVectorOfKineticMomentumCoordinates()[0], braneroVR
				.getSettings().getVectorOfKineticMomentumCoordinates()[1],
				braneroVR.getSettings().getVectorOfKineticMomentumCoordinates()[2]);
		this.w = new Real3(braneroVR.getVecAngVel().getCoordinates()[0],
				braneroVR.getVecAngVel().getCoordinates()[1], braneroVR
				.getVecAngVel().getCoordinates()[2]);
		this.p = new Real3(0, 0, braneroVR.getSettings().getGravity());
		// Elements 2, 6 and 10 of the row-major 4x4 matrix form the third column of the rotation
		// part, which is the body axis a in world coordinates.
		this.a = new Real3(braneroVR.getBraneroComponent().getTransformation()
				.getMatrix()[2], braneroVR.getBraneroComponent()
				.getTransformation().getMatrix()[6], braneroVR.getBraneroComponent()
				.getTransformation().getMatrix()[10]);
		this.c0 = braneroVR.getSettings().getCoordinates()[0];
		this.c1 = braneroVR.getSettings().getCoordinates()[1];
		this.c2 = braneroVR.getSettings().getCoordinates()[2];

		// One column of rows. The upper rows use three columns, and the integral rows use four
		// columns: label, E, <m,p> and <m,a>.
		setLayout(new GridLayout(0, 1, 2, 2));
		GridLayout eps2Layout = new GridLayout(0, 3, 2, 2);
		GridLayout integrallayout = new GridLayout(0, 4, 2, 2);
		Font f = new Font("Arial", Font.BOLD, 12);
		Font f2 = new Font("Arial", Font.BOLD, 8);
		Container c1 = new Container();
		c1.setLayout(eps2Layout);
		c1.add(new JLabel());
		JTextArea c1_1 = new JTextArea("Bobenko/Suris\ndiscretization", 2, 1);
		c1_1.setFont(f);
		c1.add(c1_1);
		JTextArea c1_2 = new JTextArea("numerical\n(Extrap)", 2, 1);
		c1_2.setFont(f);
		c1.add(c1_2);
		add(c1);

		// first row of the eps-overview table
		Container c1_3 = new Container();
		c1_3.setLayout(eps2Layout);
		this.eps = new JTextArea(
				"epsilon =\n"
				+ braneroVR.getSettings().getEpsilon(), 2, 1);
		eps.setFont(f);
		c1_3.add(eps);
		c1_3.add(new JLabel("RED"));
		yellowLabel = new JLabel("YELLOW");
		c1_3.add(yellowLabel);
		add(c1_3);

		// second row of the eps-overview table
		Container c2 = new Container();
		c2.setLayout(eps2Layout);
		this.eps2 = new JTextArea("epsilon2 =\n"
				+ braneroVR.getSettings().getEpsilon2(), 2, 1);
		this.eps2.setFont(f);
		c2.add(this.eps2);
		c2.add(new JLabel("BLUE"));
		c2.add(new JLabel("GREEN"));
		add(c2);
		Container space = new Container(); 	// empty row as spacer
		space.setLayout(eps2Layout);
		space.add(new JLabel());
		space.add(new JLabel());
		space.add(new JLabel());
		add(space);


		Container c2_2 = new Container();
		c2_2.setLayout(integrallayout);
		c2_2.add(new JLabel());
		c2_2.add(new JLabel("Integrals"));
		c2_2.add(new JLabel("    of"));
		c2_2.add(new JLabel("Motion"));
		add(c2_2);
		Container c3 = new Container();
		c3.setLayout(integrallayout);
		c3.add(new JLabel());
		c3.add(new JLabel("E"));
		c3.add(new JLabel("<m, p>"));
		c3.add(new JLabel("<m, a>"));
		add(c3);
		Container c3_1 = new Container();
		c3_1.setLayout(integrallayout);
		JLabel l0 = new JLabel("t = 0");
		c3_1.add(l0);
		// e0 must be set here, before the rows below. The plots subtract it as the start energy,
		// and the colour rows copy the t = 0 texts.
		this.e0 = energy();
		this.t0E = new JTextArea("" + this.e0, 1, 1);
		t0E.setFont(f2);
		c3_1.add(t0E);
		this.t0mp = new JTextArea("" + kurz(Real3.dotProduct(m, p)), 1, 1);
		t0mp.setFont(f2);
		c3_1.add(t0mp);
		this.mcom0 = Real3.dotProduct(m, a);
		t0ma = new JTextArea("" + mcom0, 1, 1);
		c3_1.add(t0ma);
		t0ma.setFont(f2);
		add(c3_1);
		Container c4 = new Container();
		c4.setLayout(integrallayout);
		this.time = new JTextArea("t = 0", 2, 1);
		time.setFont(f);
		c4.add(time);
		c4.add(new JLabel());
		c4.add(new JLabel());
		c4.add(new JLabel());
		add(c4);
		Container c5 = new Container();
		c5.setLayout(integrallayout);
		c5.add(new JLabel("RED:"));
		// At construction m, w and a all hold the start values, so every colour row starts with
		// the same energy as t = 0.
		redE = new JTextArea("" + energy(), 1, 1);
		redE.setFont(f2);
		c5.add(redE);
		redmp = new JTextArea(t0mp.getText(), 1, 1);
		redmp.setFont(f2);
		c5.add(redmp);
		redma = new JTextArea(t0ma.getText(), 1, 1);
		redma.setFont(f2);
		c5.add(redma);
		add(c5);
		Container c5_1 = new Container();
		c5_1.setLayout(integrallayout);
		c5_1.add(new JLabel("BLUE:"));
		this.blueE = new JTextArea("" + energy(), 1, 1);
		blueE.setFont(f2);
		c5_1.add(blueE);
		this.bluemp = new JTextArea(t0mp.getText(), 1, 1);
		bluemp.setFont(f2);
		c5_1.add(bluemp);
		this.bluema = new JTextArea(t0ma.getText(), 1, 1);
		bluema.setFont(f2);
		c5_1.add(bluema);
		add(c5_1);
		Container c6 = new Container();
		c6.setLayout(integrallayout);
		yellow2Label = new JLabel("YELLOW:");
		c6.add(yellow2Label);
		yeE = new JTextArea("" + energy(), 1, 1);
		yeE.setFont(f2);
		c6.add(yeE);
		yemp = new JTextArea(t0mp.getText(), 1, 1);
		yemp.setFont(f2);
		c6.add(yemp);
		yema = new JTextArea(t0ma.getText(), 1, 1);
		yema.setFont(f2);
		c6.add(yema);
		add(c6);
		Container c6_1 = new Container();
		c6_1.setLayout(integrallayout);
		c6_1.add(new JLabel("GREEN:"));
		// Copies the yellow text instead of calling energy() again, because the shared state has
		// not changed in between.
		grE = new JTextArea(yeE.getText(), 1, 1);
		grE.setFont(f2);
		c6_1.add(grE);
		grmp = new JTextArea(t0mp.getText(), 1, 1);
		grmp.setFont(f2);
		c6_1.add(grmp);
		grma = new JTextArea(t0ma.getText(), 1, 1);
		grma.setFont(f2);
		c6_1.add(grma);
		add(c6_1);

		// text areas holding the values of t and u
		this.greent = new JTextArea("" + this.t, 1, 1);
		this.greenu = new JTextArea("" + this.u, 1, 1);

		// finally the start button is added to this GUI
		add(start);

		// These are the reference transformations for the error curves. An error point is only
		// added once the transparent branero's transformation no longer equals the stored one.
		lastUsedBranero2TransparentTransformation = braneroVR.getBranero2TransparentComponent()
		.getTransformation();
		lastUsedBraneroTransparentTransformation = braneroVR.getBraneroTransparentComponent().getTransformation();

		tra = new MyComplex2By2();
		tra1 = new MyComplex2By2();
		tra2 = new MyComplex2By2();
		
	}

	/**
	 * Last angle between a branero and its transparent copy. It lies in [0, pi/2] because of the
	 * acos of an absolute value.
	 */
	double terror = 0;
	Matrix mat; 				// current rotation matrix of rotation component
	Matrix mat2; 				// current rotation matrix of transparent rotation component
	Matrix mat3; 				// matrix which realizes the transformation from mat to mat2
	double t, 					// kinetic energy 0.5 <m,w>
		t1; 					// kinetic energy term of the total energy
	double t2;
	double u, 					// potential energy term
		u2, 					// potential energy term of the total energy
		tblue,
		tgreen,
		ublue,
		ugreen;

	/**
	 *	updates all the values, energies on the screen
	 */
	public void update() {
		// take the actualTime from the time display model
		this.actualTime = Math
		.rint(10000 * braneroVR.getTabbedPane().getTimeDisplayModel()
				.getNumber().doubleValue())
				/ 10000; // actualTime rounded to 4 decimal places
		this.time.setText("t = " + actualTime);

		
		// collect all the up-to-date values of the variables from the BraneroVR
		// take the gravity field
		this.p.setZ(braneroVR.getSettings().getGravity());
		// take the symplectic coordinates
		this.c0 = braneroVR.getSettings().getCoordinates()[0];
		this.c1 = braneroVR.getSettings().getCoordinates()[1];
		this.c2 = braneroVR.getSettings().getCoordinates()[2];
		// take the kinetic momentum
		this.m
		.setX(braneroVR.getVectorOfKineticMomentum().getCoordinates()[0]);
		this.m
		.setY(braneroVR.getVectorOfKineticMomentum().getCoordinates()[1]);
		this.m
		.setZ(braneroVR.getVectorOfKineticMomentum().getCoordinates()[2]);
		// and aswell angular velocity
		this.w.setX(braneroVR.getVecAngVel().getCoordinates()[0]);
		this.w.setY(braneroVR.getVecAngVel().getCoordinates()[1]);
		this.w.setZ(braneroVR.getVecAngVel().getCoordinates()[2]);
		// we need the matrix of the Branero rotation to calculate <m,a>
		this.a.setX(braneroVR.getBraneroComponent().getTransformation().getMatrix()[2]);
		this.a.setY(braneroVR.getBraneroComponent().getTransformation().getMatrix()[6]);
		this.a.setZ(braneroVR.getBraneroComponent().getTransformation().getMatrix()[10]);
		// here the energy is calculated and set the text in the textAreas

		redE.setText("" + energy());
		//add actual data to the plot
		if(actualTime!=0 && braneroVR.getTabbedPane().redCheckbox.getState()
				&& Math.abs(braneroVR.getTabbedPane().redXYSeries.getDataItem(
						braneroVR.getTabbedPane().redXYSeries.getItemCount()-1).getYValue()
						- energy() + this.e0)>1e-15)
			braneroVR.getTabbedPane().redXYSeries.add(actualTime,
					energy() - this.e0);
		redmp.setText("" + kurz(Real3.dotProduct(m, p)));
		redma.setText("" + kurz(Real3.dotProduct(m, a)));
		// BS-BLUE
		// collect all of these values of BS for the updating blue
		this.m.setX(braneroVR.getVectorOfKineticMomentumTransparent()
				.getCoordinates()[0]);
		this.m.setY(braneroVR.getVectorOfKineticMomentumTransparent()
				.getCoordinates()[1]);
		this.m.setZ(braneroVR.getVectorOfKineticMomentumTransparent()
				.getCoordinates()[2]);

		this.w.setX(braneroVR.getVecAngVelTransparent().getCoordinates()[0]);
		this.w.setY(braneroVR.getVecAngVelTransparent().getCoordinates()[1]);
		this.w.setZ(braneroVR.getVecAngVelTransparent().getCoordinates()[2]);

		this.a.setX(braneroVR.getBraneroTransparentComponent()
				.getTransformation().getMatrix()[2]);
		this.a.setY(braneroVR.getBraneroTransparentComponent()
				.getTransformation().getMatrix()[6]);
		this.a.setZ(braneroVR.getBraneroTransparentComponent()
				.getTransformation().getMatrix()[10]);


		// energy of BS for the transparent branero

		blueE.setText("" + energy());
		//add actual data to the plot
		if(actualTime!=0 && braneroVR.getTabbedPane().blueCheckbox.getState()
				&& Math.abs(braneroVR.getTabbedPane().blueXYSeries.getDataItem(
						braneroVR.getTabbedPane().blueXYSeries.getItemCount()-1).getYValue()
						- energy() + this.e0)>1e-15)
			braneroVR.getTabbedPane().blueXYSeries.add(actualTime,
					energy() - this.e0);
		
		bluemp.setText("" + kurz(Real3.dotProduct(m, p)));
		bluema.setText("" + kurz(Real3.dotProduct(m, a)));

		
		//calculate the errorfunction
		if(actualTime < braneroVR.getSettings().getEpsilon2())
			// first we save the current transformation
			lastUsedBraneroTransparentTransformation = braneroVR
			.getBraneroTransparentComponent().getTransformation();

		//check if everything's checked right and if there's a new transformation, and then start calculation process
		if (!braneroVR.getBraneroTransparentComponent().getTransformation().equals(
				lastUsedBraneroTransparentTransformation) && braneroVR.getTabbedPane().blueCheckbox.getState()) {
			lastUsedBraneroTransparentTransformation = braneroVR
			.getBraneroTransparentComponent().getTransformation();

			mat = new Matrix(braneroVR.getBraneroComponent()
					.getTransformation().getMatrix());

			// now we're collecting the matrices mat form our BraneroTransformation
			mat2 = new Matrix(lastUsedBraneroTransparentTransformation
					.getMatrix());
			// For a rotation the transpose is its inverse, so mat3 is the rotation that takes the
			// red orientation to the blue one.
			mat3 = Matrix.times(mat.getTranspose(), mat2);

			tra2 = MyComplex2By2.rotationMatrixtoMyComplex2By2(mat3
					.getArray());
			
			// angle of the rotation between both quaders, added to the error plot
			terror = Math.acos(Math
					.abs(tra2.getA().re));

			braneroVR.getTabbedPane().blueTerror.add(actualTime, terror);

		}

		// BS-YELLOW

		// the values of our 'real' Branero
		this.m
		.setX(braneroVR.getVectorOfKineticMomentum2().getCoordinates()[0]);
		this.m
		.setY(braneroVR.getVectorOfKineticMomentum2().getCoordinates()[1]);
		this.m
		.setZ(braneroVR.getVectorOfKineticMomentum2().getCoordinates()[2]);

		this.w.setX(braneroVR.getVecAngVel2().getCoordinates()[0]);
		this.w.setY(braneroVR.getVecAngVel2().getCoordinates()[1]);
		this.w.setZ(braneroVR.getVecAngVel2().getCoordinates()[2]);

		this.a.setX(braneroVR.getBranero2Component().getTransformation().getMatrix()[2]);
		this.a.setY(braneroVR.getBranero2Component().getTransformation().getMatrix()[6]);
		this.a.setZ(braneroVR.getBranero2Component().getTransformation().getMatrix()[10]);
		// now we have the fitting values for m, w and a and can calculate the energy
		yeE.setText("" + kurz(energy()));
		//add actual data to the plot
		if(actualTime!=0 && braneroVR.getTabbedPane().yellowCheckbox.getState()
				&& Math.abs(braneroVR.getTabbedPane().yellowXYSeries.getDataItem(
						braneroVR.getTabbedPane().yellowXYSeries.getItemCount()-1).getYValue()
						- energy() + this.e0)>1e-15)
			braneroVR.getTabbedPane().yellowXYSeries.add(actualTime,
					energy() - this.e0);

		yemp.setText("" + kurz(Real3.dotProduct(m, p)));
		yema.setText("" + kurz(Real3.dotProduct(m, a)));

		// This uses the yellow branero's momentum directly rather than the shared m. c2 must not be
		// 0, or the scaling becomes infinite or NaN.
		if(braneroVR.getTabbedPane().kowalewski.getState()) {
			mat = new Matrix(braneroVR.getBranero2Component().getTransformation()
					.getMatrix());
			// The inverse maps world vectors into the body frame of the yellow branero.
			mat2 = mat.getInverse();

			// rotate m and p into the frame of the branero
			double[] M = mat2.multiplyVector(braneroVR.getVectorOfKineticMomentum2()
					.getCoordinates());
			for (int i = 0; i < M.length; i++) {
				M[i] = Math.sqrt(3) * M[i] / (16 * Math.pow(this.c2, 5)); // scaled by sqrt(3) / (16 c2^5)
			}
			double[] P = mat2.multiplyVector(new double[] { 0, 0, braneroVR.getSettings().getGravity() });
			//Kowalevski integral
			double K = Math.pow(M[2] * M[2] - M[1] * M[1] + 2
					* P[2] * (-3 / (8 * this.c2)), 2)
					+ 4
					* Math.pow(-M[1] * M[2] + P[1] * (3 / (8 * this.c2)), 2);
			braneroVR.getTabbedPane().kowalewskiIntegral.setText("additional integral of motion\n"
					+ "K = " + K);
		}
		// Same frame change as the Kowalevski case, but with the scaling of the
		// Goryachev-Chaplygin case. c2 must again be nonzero.
		if(braneroVR.getTabbedPane().goryachevChaplygin.getState()) {
			mat = new Matrix(braneroVR.getBranero2Component().getTransformation()
					.getMatrix());
			mat2 = mat.getInverse();

			// rotate m and p into the frame of the branero
			double[] M = mat2.multiplyVector(braneroVR.getVectorOfKineticMomentum2()
					.getCoordinates());
			for (int i = 0; i < M.length; i++) {
				M[i] = 3 * M[i] / (32 * Math.sqrt(7) * Math.pow(this.c2, 5));
				// scaled by 3 / (32 sqrt(7)) and 1 / c2^5 for the
				// Goryachev-Chaplygin case
			}


			double[] P = mat2.multiplyVector(new double[] { 0, 0, braneroVR.getSettings().getGravity() });
			// Goryachev-Chaplygin integral
			double G = M[0]
					* (M[2] * M[2] + M[1] * M[1])
					- 2 * M[2] * P[0] * 3 / (32 * this.c2);
			braneroVR.getTabbedPane().goryachevChaplyginIntegral.setText("additional integral of motion\n"
					+ "G = " + G);
		}

		// green - branero rotated by Extrapolation
		// for the update-process of the green branero we need all of these values of Exrap
		this.m
		.setX(braneroVR.getVectorOfKineticMomentum2Transparent()
				.getCoordinates()[0]);
		this.m
		.setY(braneroVR.getVectorOfKineticMomentum2Transparent()
				.getCoordinates()[1]);
		this.m
		.setZ(braneroVR.getVectorOfKineticMomentum2Transparent()
				.getCoordinates()[2]);

		this.w.setX(braneroVR.getVecAngVel2Transparent().getCoordinates()[0]);
		this.w.setY(braneroVR.getVecAngVel2Transparent().getCoordinates()[1]);
		this.w.setZ(braneroVR.getVecAngVel2Transparent().getCoordinates()[2]);

		this.a.setX(braneroVR.getBranero2TransparentComponent().getTransformation()
				.getMatrix()[2]);
		this.a.setY(braneroVR.getBranero2TransparentComponent().getTransformation()
				.getMatrix()[6]);
		this.a.setZ(braneroVR.getBranero2TransparentComponent().getTransformation()
				.getMatrix()[10]);

		// now we have the fitting values for m, w and a and can calculate the energy
		grE.setText("" + kurz(energy()));
		
		//add actual data to the plot
		if(actualTime!=0 && braneroVR.getTabbedPane().greenCheckbox.getState()
				&& Math.abs(braneroVR.getTabbedPane().greenXYSeries.getDataItem(
						braneroVR.getTabbedPane().greenXYSeries.getItemCount()-1).getYValue()
						- energy() + this.e0)>1e-15)
			braneroVR.getTabbedPane().greenXYSeries.add(actualTime,
					energy() - this.e0);

		grmp.setText("" + kurz(Real3.dotProduct(m, p)));
		grma.setText("" + kurz(Real3.dotProduct(m, a)));

		

		//calculate the errorfunction
		// first we save the current transformation
		if(actualTime < braneroVR.getSettings().getEpsilon2())
			lastUsedBranero2TransparentTransformation = braneroVR
			.getBranero2TransparentComponent().getTransformation();

		if (!braneroVR.getBranero2TransparentComponent().getTransformation()
				.equals(lastUsedBranero2TransparentTransformation) && braneroVR.getTabbedPane().greenCheckbox.getState()) {

			lastUsedBranero2TransparentTransformation = braneroVR
			.getBranero2TransparentComponent().getTransformation();

			// first step is to catch the rotation of the yellow branero
			mat = new Matrix(braneroVR.getBranero2Component()
					.getTransformation().getMatrix());

			// now we're collecting the matrices mat form our
			// BraneroTransformation
			mat2 = new Matrix(lastUsedBranero2TransparentTransformation
					.getMatrix());

			// This uses the full inverse where the blue branch uses the transpose. For a pure
			// rotation both give the same result.
			mat3 = Matrix.times(mat.getInverse(), mat2);

			tra2 = MyComplex2By2.rotationMatrixtoMyComplex2By2(mat3
					.getArray());

			// angle of the rotation between both quaders, added to the error plot
			terror = Math.acos(Math
					.abs(tra2.getA().re));
			
			braneroVR.getTabbedPane().greenTerror.add(actualTime, terror);
		}
	}

	/**
	 *  reset reloads all the start values from the Branero and resets all  
	 *  the values and integrals which are on the screen to default, start
	 *  values / 0
	 */
	public void reset() {
		
		// each initialization fetched directly from the settings
		
		this.p.setZ(braneroVR.getSettings().getGravity());
		this.c0 = braneroVR.getSettings().getCoordinates()[0];
		this.c1 = braneroVR.getSettings().getCoordinates()[1];
		this.c2 = braneroVR.getSettings().getCoordinates()[2];
		this.m.setX(braneroVR.getSettings()
				.getVectorOfKineticMomentumCoordinates()[0]);
		this.m.setY(braneroVR.getSettings()
				.getVectorOfKineticMomentumCoordinates()[1]);
		this.m.setZ(braneroVR.getSettings()
				.getVectorOfKineticMomentumCoordinates()[2]);
		this.w.setX(braneroVR.getVecAngVel().getCoordinates()[0]);
		this.w.setY(braneroVR.getVecAngVel().getCoordinates()[1]);
		this.w.setZ(braneroVR.getVecAngVel().getCoordinates()[2]);
		// Takes a from the stored start transformation rather than the live branero, so t = 0 shows
		// the start state even if the branero has already moved.
		this.a.setX(braneroVR.getSettings().getBraneroTransformation().getMatrix()[2]);
		this.a.setY(braneroVR.getSettings().getBraneroTransformation().getMatrix()[6]);
		this.a.setZ(braneroVR.getSettings().getBraneroTransformation().getMatrix()[10]);

		this.time.setText("t = 0");
		this.updateEps();
		this.t0E.setText("" + kurz(energy()));
		// e0 must be set before update(), which subtracts it for the plots.
		this.e0 = energy();
		this.t0ma.setText("" + Real3.dotProduct(m, a));
		t0mp.setText("" + Real3.dotProduct(m, p));
		update();
	}

	/**
	 *	hook for rounding numbers before display; currently returns the value unchanged
	 */
	public double kurz(double k) {
		return k;
	}

	/**
	 *  private method which creates the energy value
	 */
	private double energy() {
		t = 0.5 * Real3.dotProduct(m, w);
		t1 = 0.5
		* (3.0 / (4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2))
				* 3.0 / (4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2)) * m
				.normSquared() + (((c0 * c0 + c2 * c2) / (2 * c0 * c0)) - 1)
				* 3.0 / (4 * c0 * c1 * c2 * (c1 * c1 + c2 * c2))
				* Math.pow((Real3.dotProduct(m, a)), 2));

		u = 4 * c0 * c1 * c2 * p.z * (c2 / 2) * a.z;
		u2 = ((3 * c2 * c2) / (4 * (c1 * c1 + c2 * c2)))
		* (2.0 / c2) * p.z * a.z;

		return (t1 + u2);
	}

	/**
	 *	updates the values which are found in the eps-textareas
	 */
	public void updateEps() {
		// Rounded to 6 decimals, for example 0.0012345678 becomes rint(1234.5678) / 1e6 =
		// 0.001235.
		eps.setText("epsilon = "
				+ Math.rint(1000000 * braneroVR.getSettings().getEpsilon())
				/ 1000000);
		eps2.setText("epsilon2 = "
				+ Math.rint(1000000 * braneroVR.getSettings().getEpsilon2())
				/ 1000000);
	}
}
