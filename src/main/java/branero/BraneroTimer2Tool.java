/*
 * Timer tool that fires its action only once the action counter shared through braneroVR has
 * reached exactly round(100·epsilon2) and the delay has elapsed, then resets that counter to 0.
 */
package branero;

import de.jreality.scene.tool.ToolContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BraneroTimer2Tool extends TimerTool {
	
	private BraneroVR braneroVR;

	
	public BraneroTimer2Tool(int delay, ActionListener action, BraneroVR braneroVR) {
		super(delay, action);
		this.braneroVR = braneroVR;
	}

	public void perform(ToolContext tc) {
		if (!isRunning())
			return;

		currentTime += tc.getAxisState(TIMER_SLOT).intValue();
		
		// Example: epsilon2 = 0.03 needs the counter at exactly 3; a counter above that value
		// never fires here.
		if(braneroVR.getNoOfActionPerformed() == (int)Math.rint(100*braneroVR.getSettings().getEpsilon2()) &&
				currentTime >= delay){
			if (action != null) {
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Timer"));
				braneroVR.setNoOfActionPerformed(0);
			}
			
			// With a delay of 0 the time is cleared outright; otherwise only the consumed delay is
			// subtracted, so the leftover time carries into the next step.
			if(delay == 0)
				currentTime = 0;
			else
				currentTime -= delay;
		}
	}

}
