/*
 * Checks on the event thread that the program starts with the panel and a frame titled "Viewer"
 * showing. The brane editing mode must be chosen over the Lagrange top mode, the rod tab must be
 * present without Eps2Tab, the drag tool must sit on branero2, and branero must be hidden.
 */
package branero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.Test;

public class StartTest extends ProgramTest {

	@Test
	public void mainOpensThePanelInTheArbitraryMode() throws Exception {
		onEdt(() -> {
			assertTrue(pane.isShowing());
			assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && "Viewer".equals(f.getTitle())));
			assertTrue(pane.braneroEditing.getState());
			assertFalse(pane.lagrangeTopEditing.getState());
			assertTrue(braneroVR.getSettings().isFreeEditable());
			assertTrue(pane.indexOfTab("Rod & Apex Trace") >= 0);
			assertTrue(pane.indexOfTab("Eps2Tab") < 0);
			assertTrue(braneroVR.getBranero2().getTools().contains(braneroVR.getBraneroDragTool()));
			assertFalse(braneroVR.getBranero().isVisible());
		});
	}
}
