/*
 * Works the program's panel on the event thread, one test for each feature. The features are
 * running and pausing, the Lagrange integrals, the diagrams, the epsilon2 copies, reset and stop
 * time, and step widths and speed. Gravity and distance, the flat view, the Kowalewski and
 * Goryachev-Chaplygin cases, the rod and apex trace, and rotating boxes and dragging momentum are
 * covered as well. Most tests first choose their mode. Since the program starts once for the whole
 * class and its state carries over, several tests set their sliders and checkboxes back.
 */
package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.jreality.math.MatrixBuilder;
import de.jreality.scene.SceneGraphComponent;
import de.jtem.mfc.vector.Real3;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** one test a job of the panel, jobs 2 to 13 of shared/JOBS.md */
public class PanelJobsTest extends ProgramTest {

	private static double[] first3(double[] v) {
		return Arrays.copyOf(v, 3);
	}

	private static double[] xyz(Real3 v) {
		return new double[] { v.x, v.y, v.z };
	}

	private static double value(JTextArea area) {
		return Double.parseDouble(area.getText());
	}

	/**
	 * Plain boxes and transparent copies alternate, so pairs (0, 1) and (2, 3) each hold a box and
	 * its copy.
	 */
	private static SceneGraphComponent[] boxComponents() {
		return new SceneGraphComponent[] { braneroVR.getBraneroComponent(), braneroVR.getBraneroTransparentComponent(),
				braneroVR.getBranero2Component(), braneroVR.getBranero2TransparentComponent() };
	}

	private static VectorOfKineticMomentum[] momentumVectors() {
		return new VectorOfKineticMomentum[] { braneroVR.getVectorOfKineticMomentum(), braneroVR.getVectorOfKineticMomentumTransparent(),
				braneroVR.getVectorOfKineticMomentum2(), braneroVR.getVectorOfKineticMomentum2Transparent() };
	}

	@Test
	public void job2TheArbitraryBraneroRuns() throws Exception {
		arbitrary();
		double[] before = new double[16];
		onEdt(() -> {
			button("reset").doClick();
			// The pose after reset, kept for comparison with the pose after the run.
			System.arraycopy(matrix(braneroVR.getBranero2Component()), 0, before, 0, 16);
			button("Step").doClick();
			// One Step advances the shown time by 0.1.
			assertEquals(0.1, time(), 1e-9);
		});
		runTo(0.6);
		onEdt(() -> {
			assertEquals(0.6, time(), 1e-9);
			assertFalse(braneroVR.getTimer2().isRunning());
			double[] m = matrix(braneroVR.getBranero2Component());
			// Entry 2 of the row-major matrix is the x component of the box's turned z axis, which
			// must have changed by t = 0.6.
			assertNotEquals(before[2], m[2], 1e-6);
			BraneroSettings s = braneroVR.getSettings();
			assertArrayEquals(first3(s.getVectorOfKineticMomentumCopyCoordinates()), braneroVR.getVectorOfKineticMomentum2().getCoordinates(), 0);
			assertArrayEquals(xyz(BraneroFunctions.calculateVecAngVel2(s)), braneroVR.getVecAngVel2().getCoordinates(), 1e-12);
			// The apex trace lies at radius max(3, 2c), so height 1.2 gives 3 and height 3 gives
			// 6; its newest point is that radius times the third column (m[2], m[6], m[10]).
			double radius = Math.max(3, 2 * s.getCoordinates()[2]);
			double[][] apex = braneroVR.getApexTrace().getGeometry().getVertexCoordinates();
			assertArrayEquals(new double[] { radius * m[2], radius * m[6], radius * m[10] }, apex[apex.length - 1], 1e-12);
			// The rod's frame follows the box's pose exactly.
			assertArrayEquals(m, matrix(braneroVR.getElasticRod().getFrame()), 0);
			// Start/Stop pauses
			pane.getStopTimeModel().setValue(0);
			button(pane.getGeneralTab(), "Start/Stop").doClick();
		});
		waitFor(() -> time() > 0.9);
		onEdt(() -> button(pane.getGeneralTab(), "Start/Stop").doClick());
		// The time read after the pausing click must stay unchanged for 300 ms, so no timer tick
		// advances it.
		double paused = time();
		Thread.sleep(300);
		assertEquals(paused, time(), 0);
	}

	@Test
	public void job3TheLagrangeTopsKeepTheirIntegrals() throws Exception {
		lagrange();
		runTo(0.4);
		onEdt(() -> {
			assertEquals(0.4, time(), 1e-9);
			assertFalse(braneroVR.getTimer2().isRunning());
			// blue and green made two steps of epsilon2 while red and yellow made forty of epsilon
			SceneGraphComponent[] c = boxComponents();
			// i = 0 and 2 compare each box with its copy; they differ beyond 1e-9 because their
			// step widths differ, 40 steps of 0.01 against 2 of 0.2, yet stay within 0.02.
			for (int i = 0; i < 4; i += 2) {
				assertNotEquals(matrix(c[i])[2], matrix(c[i + 1])[2], 1e-9);
				assertArrayEquals(matrix(c[i]), matrix(c[i + 1]), 0.02);
			}
			Eps2Tab tab = pane.getEps2Tab();
			assertEquals("t = 0.4", tab.time.getText());
			double e0 = value(tab.t0E), mp0 = value(tab.t0mp), ma0 = value(tab.t0ma);
			for (JTextArea[] row : new JTextArea[][] { { tab.redE, tab.redmp, tab.redma }, { tab.blueE, tab.bluemp, tab.bluema },
					{ tab.yeE, tab.yemp, tab.yema }, { tab.grE, tab.grmp, tab.grma } }) {
				// Energy may drift by 2 % of its start value, and the two other integrals by only
				// 0.1 %.
				assertEquals(e0, value(row[0]), 0.02 * Math.abs(e0));
				assertEquals(mp0, value(row[1]), 1e-3 * Math.abs(mp0));
				assertEquals(ma0, value(row[2]), 1e-3 * Math.abs(ma0));
			}
		});
	}

	@Test
	public void job4CheckedDiagramsGainPoints() throws Exception {
		lagrange();
		onEdt(() -> {
			for (java.awt.Checkbox box : new java.awt.Checkbox[] { pane.redCheckbox, pane.blueCheckbox, pane.yellowCheckbox, pane.greenCheckbox })
				select(box, true);
		});
		runTo(0.4);
		onEdt(() -> {
			assertEquals(0.4, pane.redXYSeries.getMaxX(), 1e-9);
			assertTrue(pane.redXYSeries.getItemCount() > 30 && pane.yellowXYSeries.getItemCount() > 30);
			// The epsilon2 series get one point for the start and one for each step of 0.2: t = 0,
			// 0.2 and 0.4.
			assertEquals(3, pane.blueXYSeries.getItemCount());
			assertEquals(3, pane.greenXYSeries.getItemCount());
			assertEquals(3, pane.blueTerror.getItemCount());
			assertEquals(3, pane.greenTerror.getItemCount());
			assertTrue(pane.blueTerror.getY(2).doubleValue() > 0);
			// Unchecked again so that later tests in the class run without diagrams.
			for (java.awt.Checkbox box : new java.awt.Checkbox[] { pane.redCheckbox, pane.blueCheckbox, pane.yellowCheckbox, pane.greenCheckbox })
				select(box, false);
		});
	}

	@Test
	public void job5Epsilon2BringsTheCopies() throws Exception {
		lagrange();
		onEdt(() -> {
			// With epsilon2 off, the copies, their vectors and both epsilon2 tabs go away and Step
			// is enabled; the Step click moves the boxes before epsilon2 returns.
			select(pane.eps2CheckBox, false);
			assertFalse(braneroVR.getBraneroTransparent().isVisible() || braneroVR.getBranero2Transparent().isVisible());
			assertFalse(braneroVR.getVectorOfKineticMomentumTransparent().isVisible() || braneroVR.getVecAngVel2Transparent().isVisible());
			assertTrue(pane.indexOfTab("Eps2Tab") < 0 && pane.indexOfTab("Diagrams") < 0);
			assertTrue(button("Step").isEnabled());
			button("Step").doClick();

			select(pane.eps2CheckBox, true);
			assertTrue(braneroVR.getBraneroTransparent().isVisible() && braneroVR.getBranero2Transparent().isVisible());
			assertTrue(braneroVR.getVectorOfKineticMomentumTransparent().isVisible() && braneroVR.getVecAngVel2Transparent().isVisible());
			assertTrue(pane.indexOfTab("Eps2Tab") >= 0 && pane.indexOfTab("Diagrams") >= 0);
			assertFalse(button("Step").isEnabled());
			for (SceneGraphComponent c : boxComponents())
				assertArrayEquals(matrix(braneroVR.getBraneroComponent()), matrix(c), 0);
			for (VectorOfKineticMomentum v : momentumVectors())
				assertArrayEquals(braneroVR.getVectorOfKineticMomentum().getCoordinates(), v.getCoordinates(), 0);
		});
	}

	@Test
	public void job6ResetStopTimeAndInfinity() throws Exception {
		lagrange();
		runTo(0.2);
		onEdt(() -> {
			button("reset").doClick();
			// After reset the time is 0, all four boxes share branero2's pose and momentum, and
			// the red series holds only its start point.
			assertEquals(0, time(), 0);
			for (SceneGraphComponent c : boxComponents())
				assertArrayEquals(matrix(braneroVR.getBranero2Component()), matrix(c), 0);
			for (VectorOfKineticMomentum v : momentumVectors())
				assertArrayEquals(braneroVR.getVectorOfKineticMomentum2().getCoordinates(), v.getCoordinates(), 0);
			assertEquals(1, pane.redXYSeries.getItemCount());
			// epsilon 0.01 and epsilon2 0.2 have 0.2 as least common multiple
			pane.getStopTimeModel().setValue(0.5);
			// 0.5 rises to the next multiple of 0.2, here 0.6, so both step widths end exactly on
			// the stop time.
			assertEquals(0.6, pane.getStopTimeModel().getNumber().doubleValue(), 1e-12);
			button("infinity").doClick();
			assertEquals(0, pane.getStopTimeModel().getNumber().doubleValue(), 0);
			// the value that the stop time's up arrow asks the spinner for
			assertEquals(1.0, ((JSpinner) field("stopTime")).getNextValue());
		});
	}

	@Test
	public void job7StepWidthsSpeedAndContinuous() throws Exception {
		arbitrary();
		onEdt(() -> {
			SpinnerNumberModel eps = field("epsilonModel"), eps2 = field("epsilon2Model");
			JSlider speed = field("speedSlider");
			BraneroSettings s = braneroVR.getSettings();
			eps.setValue(0.05);
			eps2.setValue(0.3);
			assertEquals(0.05, s.getEpsilon(), 0);
			assertEquals(0.3, s.getEpsilon2(), 0);
			// Each delay in milliseconds is 1000 times the step width over the speed: 1000·0.05/1
			// = 50 and 1000·0.3/1 = 300. Slider value 20 gives speed 2, halving the delays to 25
			// and 150.
			assertEquals(50, braneroVR.timer.delay);
			assertEquals(300, braneroVR.timer2.delay);
			speed.getModel().setValue(20);
			assertEquals(2, s.getSpeed(), 0);
			assertEquals(25, braneroVR.timer.delay);
			assertEquals(150, braneroVR.timer2.delay);

			assertTrue(SwingUtilities.isDescendingFrom(pane.continuous, pane.getGeneralTab()));
			select(pane.continuous, true);
			// Continuous sets epsilon to 0.01 and hides branero2 until it is unchecked.
			assertEquals(0.01, s.getEpsilon(), 0);
			assertFalse(braneroVR.getBranero2().isVisible());
			select(pane.continuous, false);
			assertTrue(braneroVR.getBranero2().isVisible());
			// Speed, epsilon2 and epsilon go back to 10, 0.2 and 0.1 for the later tests.
			speed.getModel().setValue(10);
			eps2.setValue(0.2);
			eps.setValue(0.1);
		});
	}

	@Test
	public void job8GravityAndDistance() throws Exception {
		lagrange();
		onEdt(() -> {
			// The time is set to 1 first, so its return to 0 shows that the gravity change reset
			// the run.
			pane.getTimeDisplayModel().setValue(1.0);
			pane.gravitySlider.getModel().setValue(250);
			// The gravity slider counts in hundredths, so 250 gives 2.5.
			assertEquals(2.5, braneroVR.getSettings().getGravity(), 0);
			assertEquals(0, time(), 0);
			pane.gravitySlider.getModel().setValue(100);

			JSlider distance = field("braneroDistanceSlider");
			distance.getModel().setValue(30);
			// The distance slider counts in tenths, so 30 gives 3.
			assertEquals(3, braneroVR.getSettings().getBraneroDistance(), 0);
			// Entry 3 is the x translation: branero2's rest frame moves to 3, and the other rest
			// frame moves to −1.5, half the distance on the other side.
			assertEquals(3, matrix(braneroVR.getBranero2RestFrameComponent())[3], 0);
			assertEquals(-1.5, matrix(braneroVR.getRestFrameComponent())[3], 0);
			distance.getModel().setValue(50);
		});
	}

	@Test
	public void job9NearlyTwoDimensionalView() throws Exception {
		onEdt(() -> {
			SceneGraphComponent avatar = BraneroVR.viewerVR.getAvatarPath().getLastComponent();
			double z = matrix(avatar)[11];
			select(pane.twoDView, true);
			// The flat view puts the avatar five times as far along z and narrows the field of
			// view from 60 to 10 degrees; unselecting it restores both.
			assertEquals(5 * z, matrix(avatar)[11], 1e-12);
			assertEquals(10, BraneroVR.viewerVR.getCameraPath().getLastComponent().getCamera().getFieldOfView(), 0);
			select(pane.twoDView, false);
			assertEquals(z, matrix(avatar)[11], 1e-12);
			assertEquals(60, BraneroVR.viewerVR.getCameraPath().getLastComponent().getCamera().getFieldOfView(), 0);
		});
	}

	/** the panel's additional integral of motion, after one Step and after ten more */
	private static void assertIntegralStaysConstant(JTextArea area, String name) {
		String prefix = "additional integral of motion\n" + name + " = ";
		button("Step").doClick();
		assertTrue(area.getText().startsWith(prefix));
		// The area's text is the fixed prefix followed by a number; after ten more Steps that
		// number must match the first one within a relative 1e-6.
		double first = Double.parseDouble(area.getText().substring(prefix.length()));
		for (int i = 0; i < 10; i++)
			button("Step").doClick();
		assertEquals(first, Double.parseDouble(area.getText().substring(prefix.length())), 1e-6 * Math.abs(first));
	}

	@Test
	public void job10KowalewskiAndGoryachevChaplygin() throws Exception {
		arbitrary();
		onEdt(() -> {
			BraneroSettings s = braneroVR.getSettings();
			select(pane.kowalewski, true);
			double[] c = s.getCoordinates(), moi = s.getBranero2MOI();
			// Kowalewski gives the half-widths (√3·b, b, b); for b = 1 the mass is 4√3, the first
			// moment 2·mass/3 and the other two (3 + 1)·mass/3, twice the first.
			assertArrayEquals(new double[] { Math.sqrt(3) * c[1], c[1], c[1] }, c, 1e-15);
			assertArrayEquals(c, braneroVR.getBranero2().getCoordinates(), 0);
			assertArrayEquals(new double[] { moi[0], 2 * moi[0], 2 * moi[0] }, moi, 1e-12);
			assertIntegralStaysConstant(pane.kowalewskiIntegral, "K");

			select(pane.goryachevChaplygin, true);
			c = s.getCoordinates();
			moi = s.getBranero2MOI();
			// Goryachev-Chaplygin gives (√7·b, b, b) and moments 2·mass/3 against (7 + 1)·mass/3,
			// a ratio of 4.
			assertArrayEquals(new double[] { Math.sqrt(7) * c[1], c[1], c[1] }, c, 1e-15);
			assertArrayEquals(new double[] { moi[0], 4 * moi[0], 4 * moi[0] }, moi, 1e-12);
			// This case zeroes the third momentum component, clears the Kowalewski choice and
			// shows "-" for its integral.
			assertEquals(0, s.getVectorOfKineticMomentumCopyCoordinates()[2], 0);
			assertFalse(pane.kowalewski.getState());
			assertEquals("-", pane.kowalewskiIntegral.getText());
			assertIntegralStaysConstant(pane.goryachevChaplyginIntegral, "G");
			select(pane.goryachevChaplygin, false);
			assertEquals("-", pane.goryachevChaplyginIntegral.getText());
		});
	}

	@Test
	public void job11RodAndApexTraceTab() throws Exception {
		arbitrary();
		onEdt(() -> {
			Container rodTab = field("rodTab");
			List<JSlider> sliders = new ArrayList<JSlider>();
			// The sliders are kept in their order in the rod tab; the checks show that index 1
			// sets the rod length and index 2 the apex trace length.
			for (Component c : rodTab.getComponents())
				if (c instanceof JSlider)
					sliders.add((JSlider) c);
			ElasticRod rod = braneroVR.getElasticRod();
			ApexTrace apex = braneroVR.getApexTrace();

			pane.getMoveRod().getModel().setValue(800);
			// Slider value 800 puts the rod at x = −2 and z = 2 and stores 200 as the rod
			// distance.
			assertEquals(-2, matrix(rod)[3], 1e-12);
			assertEquals(2, matrix(rod)[11], 1e-12);
			assertEquals(200, braneroVR.getSettings().getRodDistance());
			pane.getShowHideElasticRod().doClick();
			assertFalse(rod.isVisible());
			pane.getShowHideElasticRod().doClick();
			assertTrue(rod.isVisible());
			sliders.get(1).getModel().setValue(5);
			// Rod length 50 gives 200 vertices, four for each unit of length.
			assertEquals(200, rod.getGeometry().getVertexCoordinates().length);
			assertEquals(50, braneroVR.getSettings().getRodLength());

			// The button is clicked only when it is not selected, so the apex trace ends up shown
			// whatever state earlier tests left.
			if (!pane.getShowHideApex().isSelected())
				pane.getShowHideApex().doClick();
			assertTrue(apex.isVisible());
			sliders.get(2).getModel().setValue(50);
			assertEquals(50, apex.getGeometry().getVertexCoordinates().length);
			assertEquals(50, braneroVR.getSettings().getApexTraceLength());

			button("Step").doClick();
			button(rodTab, "reset elastic rod trace").doClick();
			button(rodTab, "reset apex trace").doClick();
			double[][] r = rod.getGeometry().getVertexCoordinates(), a = apex.getGeometry().getVertexCoordinates();
			// After both resets each group of four rod vertices repeats the last four, and every
			// apex point equals the first.
			for (int i = 0; i < r.length; i++)
				assertArrayEquals(r[r.length - 4 + i % 4], r[i], 1e-12);
			for (double[] p : a)
				assertArrayEquals(a[0], p, 0);
		});
	}

	@Test
	public void job12RotatingABoxTurnsAllFour() throws Exception {
		lagrange();
		onEdt(() -> {
			pane.getTimeDisplayModel().setValue(1.0);
			double[] pose = new double[16];
			MatrixBuilder.euclidean().rotate(0.8, new double[] { 1, 1, 0 }).assignTo(pose);
			SceneGraphComponent blue = braneroVR.getBraneroTransparentComponent();
			((BraneroRotationTool) blue.getTools().get(0)).rotate(blue, pose);
			// Rotating the blue box with its own rotation tool turns all four boxes and stores the
			// pose for each in the settings. The three angular velocities are recomputed from
			// those poses, and the time goes back to 0.
			for (SceneGraphComponent c : boxComponents())
				assertArrayEquals(pose, matrix(c), 1e-15);
			BraneroSettings s = braneroVR.getSettings();
			assertArrayEquals(pose, s.getBraneroTransformation().getMatrix(), 1e-15);
			assertArrayEquals(pose, s.getBranero2Transformation().getMatrix(), 1e-15);
			assertArrayEquals(xyz(BraneroFunctions.calculateVecAngVel2(s)), braneroVR.getVecAngVel2().getCoordinates(), 1e-12);
			assertArrayEquals(pose, s.getBranero2TransparentTransformation().getMatrix(), 1e-15);
			assertArrayEquals(xyz(BraneroFunctions.calculateVecAngVel(s)), braneroVR.getVecAngVel().getCoordinates(), 1e-12);
			assertArrayEquals(xyz(BraneroFunctions.calculateVecAngVel2Transparent(s)), braneroVR.getVecAngVel2Transparent().getCoordinates(), 1e-12);
			assertEquals(0, time(), 0);
		});
	}

	@Test
	public void job13DraggingTheAngularMomentum() throws Exception {
		arbitrary();
		onEdt(() -> {
			select(pane.goryachevChaplygin, true);
			pane.getTimeDisplayModel().setValue(1.0);
			// Dragging the transparent box's momentum vector makes its last point (1, 2, 3) the
			// momentum of all four vectors and of the three stored momentum coordinates.
			braneroVR.getVectorOfKineticMomentumTransparent().getDragEventTool().drag(new double[] { 0.5, 1, 2 }, new double[] { 1, 2, 3 });
			double[] m = { 1, 2, 3 };
			for (VectorOfKineticMomentum v : momentumVectors())
				assertArrayEquals(m, v.getCoordinates(), 0);
			BraneroSettings s = braneroVR.getSettings();
			assertArrayEquals(m, s.getVectorOfKineticMomentumCoordinates(), 0);
			assertArrayEquals(m, s.getVectorOfKineticMomentumCopyCoordinates(), 0);
			assertArrayEquals(m, s.getVectorOfKineticMomentum2TransparentCoordinates(), 0);
			assertArrayEquals(xyz(BraneroFunctions.calculateVecAngVel2(s)), braneroVR.getVecAngVel2().getCoordinates(), 1e-12);
			// Changing the momentum leaves the Goryachev-Chaplygin case, whose integral then shows
			// "-", and resets the time.
			assertFalse(pane.goryachevChaplygin.getState());
			assertEquals("-", pane.goryachevChaplyginIntegral.getText());
			assertEquals(0, time(), 0);
			// The expected value is the dragged momentum's third component, 3, times gravity.
			assertEquals(3 * s.getGravity(), value(pane.getEps2Tab().t0mp), 1e-12);
		});
	}
}
