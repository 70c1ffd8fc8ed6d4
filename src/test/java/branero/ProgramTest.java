package branero;

import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the program once per test class through BraneroVR.main, with the stand-in viewer, and
 * drives the panel on the event thread, where the viewer's ticks run too.
 */
public abstract class ProgramTest {

	static BraneroVR braneroVR;
	static BraneroVRTabbedPane pane;

	interface Body {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startProgram() throws Exception {
		// main runs on the event thread, then the panel's frame is found by its title.
		onEdt(() -> BraneroVR.main(new String[0]));
		// Frame.getFrames also lists frames disposed by earlier test classes, hence the
		// displayable check.
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && "Top Visualization panel".equals(f.getTitle()))
				pane = (BraneroVRTabbedPane) ((JFrame) f).getContentPane().getComponent(0);
		braneroVR = pane.braneroVR;
	}

	@AfterClass
	public static void closeProgram() throws Exception {
		onEdt(() -> {
			// The timers stop before the frames are disposed, so no tick runs on a disposed frame.
			braneroVR.getTimer().stop();
			braneroVR.getTimer2().stop();
			for (Frame f : Frame.getFrames())
				f.dispose();
		});
	}

	static void onEdt(Body body) throws Exception {
		// The array lets the lambda hand a checked exception back to the calling thread, where it
		// is rethrown.
		Exception[] failure = new Exception[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					body.run();
				} catch (Exception e) {
					failure[0] = e;
				}
			});
		} catch (InvocationTargetException e) {
			// An assertion failure on the event thread arrives wrapped, and its cause is rethrown
			// so JUnit reports it.
			throw (Error) e.getCause();
		}
		if (failure[0] != null)
			throw failure[0];
	}

	/** as main() does: the state is set and the item listeners are called */
	static void select(Checkbox box, boolean state) {
		box.setState(state);
		// The listeners get a null event, so they must not read it.
		for (ItemListener l : box.getItemListeners())
			l.itemStateChanged(null);
	}

	/** like a click on the mode's radio box, which fires nothing when it is already selected */
	static void mode(Checkbox box) throws Exception {
		onEdt(() -> {
			if (!box.getState())
				select(box, true);
		});
	}

	static void lagrange() throws Exception {
		mode(pane.lagrangeTopEditing);
	}

	static void arbitrary() throws Exception {
		mode(pane.braneroEditing);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception {
		// Reflection reaches the pane's private fields.
		Field f = BraneroVRTabbedPane.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(pane);
	}

	static AbstractButton button(Container c, String text) {
		// Depth-first search: the first match wins, and null means none.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	static AbstractButton button(String text) {
		return button(pane, text);
	}

	static double time() {
		return pane.getTimeDisplayModel().getNumber().doubleValue();
	}

	static double[] matrix(de.jreality.scene.SceneGraphComponent c) {
		return c.getTransformation().getMatrix();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Waits at most 1000 × 20 ms = 20 s, then asserts the condition.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	/** resets, sets the stop time, starts with Start/Stop and waits until the timers stop */
	static void runTo(double stopTime) throws Exception {
		onEdt(() -> {
			// Reset first, so every run starts from time 0.
			button("reset").doClick();
			pane.getStopTimeModel().setValue(stopTime);
			button(pane.getGeneralTab(), "Start/Stop").doClick();
		});
		waitFor(() -> !braneroVR.getTimer().isRunning());
	}
}
