package branero;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextArea;

import org.junit.Test;

public class LagrangeStepTest extends ProgramTest {

	private static double value(JTextArea area) {
		return Double.parseDouble(area.getText());
	}

	@Test
	public void exactAndNumericalStepsKeepTheIntegralsOfMotion() throws Exception {
		lagrange();
		onEdt(() -> {
			button("reset").doClick();
			Eps2Tab tab = pane.getEps2Tab();
			double e0 = value(tab.t0E), mp0 = value(tab.t0mp), ma0 = value(tab.t0ma);
			double[] red0 = matrix(braneroVR.getBraneroComponent()), yellow0 = matrix(braneroVR.getBranero2Component());
			BraneroODE ode = new BraneroODE(braneroVR);
			for (int i = 0; i < 200; i++) {
				BraneroFunctions.exactCalculateNextTransformation(braneroVR);
				BraneroFunctions.numericalCalculateNextTransformation(braneroVR, ode);
			}
			tab.update();
			for (JTextArea[] integrals : new JTextArea[][] { { tab.redE, tab.redmp, tab.redma }, { tab.yeE, tab.yemp, tab.yema } }) {
				assertEquals(e0, value(integrals[0]), 0.01 * Math.abs(e0));
				assertEquals(mp0, value(integrals[1]), 1e-4 * Math.abs(mp0));
				assertEquals(ma0, value(integrals[2]), 1e-4 * Math.abs(ma0));
			}
			// both tops have moved, by two time units
			assertEquals(false, red0[1] == matrix(braneroVR.getBraneroComponent())[1]);
			assertEquals(false, yellow0[1] == matrix(braneroVR.getBranero2Component())[1]);
		});
	}
}
