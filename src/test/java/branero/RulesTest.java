/*
 * Checks, against the running program that ProgramTest sets up in pane and braneroVR, the
 * arithmetic, slider, timer and step rules that the animation depends on. The timers are driven by
 * hand: tick feeds them a SystemTime value instead of waiting for real time, so every firing can
 * be counted exactly. Swing state is read and changed inside onEdt. Several tests put a setting or
 * flag back before they end.
 */
package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.jreality.math.Matrix;
import de.jreality.math.MatrixBuilder;
import de.jreality.scene.Transformation;
import de.jreality.scene.tool.HostToolContext;
import de.jreality.scene.tool.InputSlot;

import javax.swing.JSlider;
import javax.swing.SpinnerNumberModel;

import org.junit.Test;

/** the rules that the panel's jobs rest on */
public class RulesTest extends ProgramTest {

	/**
	 * HostToolContext reports millis for the SystemTime slot and 0 for any other slot, and it has
	 * a null scene path.
	 */
	private static void tick(TimerTool timer, int millis) {
		timer.perform(new HostToolContext(null, InputSlot.getDevice("SystemTime"), millis));
	}

	@Test
	public void stopTimeIsACommonMultiple() {
		// The expected values are the greatest common divisor and the least common multiple of 40
		// and 60: 40 = 2 * 20, 60 = 3 * 20, and 40 * 60 / 20 = 120.
		assertEquals(20, BraneroVRTabbedPane.ggTWert(40, 60));
		assertEquals(120, BraneroVRTabbedPane.kgVWert(40, 60));
	}

	@Test
	public void speedSliderSnapsInTheDirectionOfTheMove() throws Exception {
		onEdt(() -> {
			JSlider speed = field("speedSlider");
			// Each pair is the value set and the value the slider must then show. The result
			// depends on the previous value, so the pairs must run in this order: 6 set from 10
			// snaps down to 5, while 6 set from 5 snaps up to 10.
			int[][] moves = { { 6, 5 }, { 6, 10 }, { 3, 2 }, { 3, 4 }, { 15, 20 }, { 15, 10 }, { 1, 1 } };
			speed.getModel().setValue(10);
			for (int[] move : moves) {
				speed.getModel().setValue(move[0]);
				assertEquals(move[1], speed.getValue());
			}
			speed.getModel().setValue(10);
			// Slider value 10 is read as a speed of 1, a tenth of the slider value.
			assertEquals(1, braneroVR.getSettings().getSpeed(), 0);
		});
	}

	@Test
	public void timerToolKeepsTheRemainderAndResetsForDelayZero() {
		int[] fired = new int[1];
		TimerTool timer = new TimerTool(10, e -> fired[0]++);
		// Ticks before start must not count: if these 50 ms were kept, the first 7 ms after start
		// would already fire.
		tick(timer, 50);
		assertEquals(0, fired[0]);
		timer.start();
		tick(timer, 7);
		assertEquals(0, fired[0]);
		// 7 + 7 = 14 ms passes the 10 ms delay once and keeps the 4 ms over, so the next 6 ms
		// reach 10 and fire again.
		tick(timer, 7);
		assertEquals(1, fired[0]);
		tick(timer, 6);
		assertEquals(2, fired[0]);
		timer.stop();
		timer.start();
		tick(timer, 9);
		assertEquals(2, fired[0]);
		timer.setDelay(0);
		// With delay 0, a 5 ms tick fires exactly once.
		tick(timer, 5);
		assertEquals(3, fired[0]);
		timer.setDelay(10);
		// This 9 ms must not fire, so no time counted before the delay-0 firing, such as the
		// earlier 9 ms, may carry over.
		tick(timer, 9);
		assertEquals(3, fired[0]);
	}

	@Test
	public void timersCountTheirStepsAgainstEachOther() throws Exception {
		lagrange();
		onEdt(() -> {
			StringBuilder order = new StringBuilder();
			BraneroTimerTool timer = new BraneroTimerTool(10, e -> order.append('1'), braneroVR);
			BraneroTimer2Tool timer2 = new BraneroTimer2Tool(200, e -> order.append('2'), braneroVR);
			timer.start();
			timer2.start();
			// Each timer gets 100 ticks of 10 ms. The pattern must match the whole string, which
			// means 99 ones and 5 twos.
			for (int i = 0; i < 100; i++) {
				tick(timer, 10);
				tick(timer2, 10);
			}
			// epsilon2 = 0.2 is twenty steps of epsilon = 0.01; the first round counts from 1
			assertTrue(order.toString(), order.toString().matches("1{19}2(1{20}2){4}"));
			// without epsilon 2 the first timer runs on its own
			select(pane.eps2CheckBox, false);
			tick(timer, 10);
			// The last firing before this was timer2's, so a trailing '1' shows that the first
			// timer fired while the checkbox was off.
			assertTrue(order.toString().endsWith("21"));
			select(pane.eps2CheckBox, true);

			// epsilon2 = 0.07 is seven steps, though 100 * 0.07 is a little more than 7
			SpinnerNumberModel eps2 = field("epsilon2Model");
			eps2.setValue(0.07);
			order.setLength(0);
			// The delay of timer2 follows epsilon2: 70 ms for 0.07, as 200 ms was for 0.2.
			timer2.setDelay(70);
			timer.start();
			for (int i = 0; i < 30; i++) {
				tick(timer, 10);
				tick(timer2, 10);
			}
			assertTrue(order.toString(), order.toString().matches("1{6}2(1{7}2){3}1*"));
			eps2.setValue(0.2);
		});
	}

	@Test
	public void actionPerformedStopsBothTimers() throws Exception {
		lagrange();
		onEdt(() -> {
			button("reset").doClick();
			pane.getStopTimeModel().setValue(0.2);
			// The time moves by 0.01 per call. The first call reaches 0.19 and keeps both timers
			// running; the second reaches the stop time 0.2 and stops both. The comparison allows
			// 1e-12 because sums of 0.01 are not exact in binary.
			pane.getTimeDisplayModel().setValue(0.18);
			braneroVR.getTimer().start();
			braneroVR.getTimer2().start();
			braneroVR.actionPerformed(null);
			assertTrue(braneroVR.getTimer().isRunning() && braneroVR.getTimer2().isRunning());
			braneroVR.actionPerformed(null);
			assertEquals(0.2, time(), 1e-12);
			assertFalse(braneroVR.getTimer().isRunning() || braneroVR.getTimer2().isRunning());

			// a step that is still running stops both instead of starting another
			pane.getStopTimeModel().setValue(0.0);
			// Each handler is called while its own ready flag is false and the other flag is true.
			for (boolean second : new boolean[] { false, true }) {
				braneroVR.getTimer().start();
				braneroVR.getTimer2().start();
				braneroVR.action1Ready = second;
				braneroVR.action2Ready = !second;
				if (second)
					braneroVR.action2Performed(null);
				else
					braneroVR.actionPerformed(null);
				assertFalse(braneroVR.getTimer().isRunning() || braneroVR.getTimer2().isRunning());
				// The time stays at 0.2, so no step was taken.
				assertEquals(0.2, time(), 1e-12);
			}
			braneroVR.action1Ready = braneroVR.action2Ready = true;
		});
	}

	@Test
	public void apexTraceAndRodShiftByOneStep() throws Exception {
		arbitrary();
		onEdt(() -> {
			ApexTrace apex = braneroVR.getApexTrace();
			ElasticRod rod = braneroVR.getElasticRod();
			button("Step").doClick();
			double[][] apexBefore = apex.getGeometry().getVertexCoordinates(), rodBefore = rod.getGeometry().getVertexCoordinates();
			double[] frameBefore = matrix(rod.getFrame());
			double[] pose = new double[16];
			// This is a rotation of 0.3 about y. Its third column is (sin 0.3, 0, cos 0.3).
			MatrixBuilder.euclidean().rotate(0.3, new double[] { 0, 1, 0 }).assignTo(pose);
			braneroVR.getBranero2Component().setTransformation(new Transformation(pose));
			apex.stepPerformed();
			rod.stepPerformed();

			double[][] a = apex.getGeometry().getVertexCoordinates();
			// Every apex vertex moves down one index, exactly.
			for (int i = 0; i < a.length - 1; i++)
				assertArrayEquals(apexBefore[i + 1], a[i], 0);
			double[] c = braneroVR.getSettings().getCoordinates();
			// The radius is never below 3: c[2] = 1 gives 3, and c[2] = 2 gives 4.
			double radius = Math.max(3, 2 * c[2]);
			assertArrayEquals(new double[] { radius * pose[2], radius * pose[6], radius * pose[10] }, a[a.length - 1], 1e-15);

			double[][] r = rod.getGeometry().getVertexCoordinates();
			// As written, 10 * epsilon * 0.1 equals epsilon. The rod moves down four indices and
			// back along the third column of its frame from before the step.
			double shift = 10 * braneroVR.getSettings().getEpsilon() * 0.1;
			for (int i = 0; i < r.length - 4; i++)
				assertArrayEquals(new double[] { rodBefore[i + 4][0] - shift * frameBefore[2], rodBefore[i + 4][1] - shift * frameBefore[6],
						rodBefore[i + 4][2] - shift * frameBefore[10] }, r[i], 1e-15);
			// For example, coordinates (1, 0.6, 2.4) give alpha = (0.36 + 5.76) / (1 + 5.76),
			// about 0.905.
			double alpha = (c[1] * c[1] + c[2] * c[2]) / (c[0] * c[0] + c[2] * c[2]);
			// The first of the four new vertices is the point (0.1, 0.1 * alpha, 0) carried by the
			// new pose. The three after it are not checked.
			assertArrayEquals(new Matrix(pose).multiplyVector(new double[] { 0.1, 0.1 * alpha, 0 }), r[r.length - 4], 1e-15);
			assertArrayEquals(pose, matrix(rod.getFrame()), 0);
		});
	}
}
