/*
 * Saves the settings with the panel's save button, changes them, loads them back, and checks that
 * the settings, the sliders and the scene components hold the saved values again. A second load
 * after a drag shows that loading also restores the shape and the rod's centre of mass.
 */
package branero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;

import javax.swing.JSlider;
import javax.swing.SpinnerNumberModel;

import org.junit.Test;

public class SaveLoadTest extends ProgramTest {

	@Test
	public void aLoadBringsBackWhatWasSaved() throws Exception {
		// a file left by an earlier run must not stand in for the save
		URL old = BraneroVR.class.getResource("saves/lastsave.xml");
		// getResource gives null when the file does not exist, and then nothing is deleted.
		if (old != null)
			new File(old.toURI()).delete();
		onEdt(() -> {
			JSlider speed = field("speedSlider"), distance = field("braneroDistanceSlider");
			SpinnerNumberModel epsilon = field("epsilonModel");
			braneroVR.getBraneroDragTool().drag(new double[] { 1, 0.6, 2.4 });
			button("Step").doClick();
			// The slider values map to settings as follows: gravity 200 becomes 2, speed 20
			// becomes 2, and distance 60 becomes 6.
			pane.gravitySlider.getModel().setValue(200);
			speed.getModel().setValue(20);
			distance.getModel().setValue(60);
			epsilon.setValue(0.2);
			button("save settings as lastsave.xml").doClick();
			// This is read right after saving, so it is the pose the load must bring back.
			double[] saved = matrix(braneroVR.getBranero2Component());
			// These changes after the save must be undone by the load. The distance is left as it
			// was.
			button("Step").doClick();
			pane.gravitySlider.getModel().setValue(300);
			speed.getModel().setValue(10);
			epsilon.setValue(0.3);

			button("load settings from lastsave.xml").doClick();
			BraneroSettings s = braneroVR.getSettings();
			assertEquals(2, s.getGravity(), 0);
			assertEquals(0.2, s.getEpsilon(), 0);
			assertEquals(2, s.getSpeed(), 0);
			assertEquals(20, speed.getValue());
			assertEquals(6, s.getBraneroDistance(), 0);
			// Index 3 of the row-major matrix is the x translation, so the rest frame sits at the
			// loaded distance 6.
			assertEquals(6, matrix(braneroVR.getBranero2RestFrameComponent())[3], 0);
			assertArrayEquals(saved, matrix(braneroVR.getBranero2Component()), 0);
			assertArrayEquals(saved, s.getBranero2Transformation().getMatrix(), 0);
			assertArrayEquals(new double[] { 1, 0.6, 2.4 }, braneroVR.getBranero2().getCoordinates(), 0);

			// a load that changes only the shape: the rod takes its centre of mass, which BraneroODE reads
			braneroVR.getBraneroDragTool().drag(new double[] { 0.8, 0.8, 2 });
			button("load settings from lastsave.xml").doClick();
			assertArrayEquals(new double[] { 1, 0.6, 2.4 }, braneroVR.getBranero2().getCoordinates(), 0);
			// Both checks come after the load, so they see the saved shape and not the drag to
			// (0.8, 0.8, 2).
			assertArrayEquals(new double[] { 0, 0, 1.2 }, braneroVR.getElasticRod().getComCoordinates(), 1e-15);
		});
	}
}
