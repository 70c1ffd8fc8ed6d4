/*
 * Fires an ActionListener at a fixed period measured from the viewer's SystemTime input slot. Each
 * perform call while running adds the reported time to currentTime; once the sum reaches delay, it
 * fires and subtracts delay. Carrying the remainder keeps uneven frame times from drifting the
 * rate. start, stop and startDelayed switch it on and off.
 */
package branero;

import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.ToolContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TimerTool extends AbstractTool {

	protected ActionListener action;

	protected boolean running;

	protected int delay;

	protected static final InputSlot TIMER_SLOT = InputSlot.getDevice("SystemTime");

	protected int currentTime;

	public TimerTool(int delay, ActionListener action) {
		super();

		this.action = action;

		setDelay(delay);

		addCurrentSlot(TIMER_SLOT, "triggers the timer");
	}

	@Override
	public void perform(ToolContext tc) {
		if (!isRunning()) {
			return;
		}

		currentTime += tc.getAxisState(TIMER_SLOT).intValue();

		// At most one event per call. With delay 100, a 250 ms frame fires once and keeps 150, so
		// the next call fires again. A delay of 0 fires on every call.
		if (currentTime >= getDelay()) {
			if (action != null) {
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Timer"));
			}
			if (getDelay() == 0) {
				currentTime = 0;
			} else
				currentTime -= getDelay();
		}
	}

	private synchronized int getDelay() {
		return delay;
	}

	public synchronized void setDelay(int delay) {
		this.delay = delay;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized void stop() {
		this.running = false;
		currentTime = 0;
	}

	public synchronized void start() {
		this.running = true;
	}

	public synchronized void startDelayed(int milliSeconds) {
		// Starting from -milliSeconds makes the first event wait milliSeconds plus delay.
		this.currentTime = -milliSeconds;
		this.running = true;
	}

}
