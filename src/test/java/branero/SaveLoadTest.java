package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.SpinnerNumberModel;

import org.junit.Test;

public class SaveLoadTest extends ProgramTest {

	@Test
	public void aLoadBringsBackWhatWasSaved() throws Exception {
		onEdt(() -> {
			button("save settings as lastsave.xml").doClick();
			double[] saved = matrix(braneroVR.getBranero2Component());
			button("Step").doClick();
			pane.gravitySlider.getModel().setValue(300);
			((SpinnerNumberModel) field("epsilonModel")).setValue(0.3);
			assertEquals(3, braneroVR.getSettings().getGravity(), 0);

			button("load settings from lastsave.xml").doClick();
			assertEquals(1, braneroVR.getSettings().getGravity(), 0);
			assertEquals(0.1, braneroVR.getSettings().getEpsilon(), 0);
			assertArrayEquals(saved, matrix(braneroVR.getBranero2Component()), 0);
			assertArrayEquals(saved, braneroVR.getSettings().getBranero2Transformation().getMatrix(), 0);
			assertArrayEquals(new double[] { 0.8, 0.8, 2 }, braneroVR.getBranero2().getCoordinates(), 0);
		});
	}
}
