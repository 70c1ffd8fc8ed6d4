/*
 * Timer tool that, in epsilon2 mode (epsilon2 enabled and not free-editable), fires its action
 * only while the counter shared through braneroVR is below round(100·epsilon2), and counts each
 * firing. Otherwise it fires every time the delay elapses.
 */
package branero;

import de.jreality.scene.tool.ToolContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BraneroTimerTool extends TimerTool {

	private BraneroVR braneroVR;

	public BraneroTimerTool(int delay, ActionListener action, BraneroVR braneroVR) {
		super(delay, action);
		this.braneroVR = braneroVR;
	}

	public void perform(ToolContext tc) {
		if (!isRunning())
			return;

		currentTime += tc.getAxisState(TIMER_SLOT).intValue();

		if(braneroVR.getSettings().isEpsilon2Enabled() && !braneroVR.getSettings().isFreeEditable()){
					// Example: epsilon2 = 0.03 gives a limit of 3. After start sets the counter to
					// 1, the tool fires at counts 1 and 2 and then stops. It fires again only once
					// something resets the counter.
					if(braneroVR.getNoOfActionPerformed() < (int)Math.rint(100*braneroVR.getSettings().getEpsilon2()) && 
							currentTime >= delay) {
						if (action != null) {
							action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Timer"));
							// The counter is raised only when an action actually ran, so a null
							// action never advances it.
							braneroVR.setNoOfActionPerformed(braneroVR.getNoOfActionPerformed() + 1);

						}

						if (delay == 0)
							currentTime = 0;
						else
							currentTime -= delay;
					}
				}else if(currentTime >= delay){
									if (action != null) {
										action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Timer"));
										
									}
									if (delay == 0)
										currentTime = 0;
									else
										currentTime -= delay;

								
							}
	}
	
	/**
	 * start sets the counter to 1 rather than 0, which leaves one fewer firing before the epsilon2
	 * limit.
	 */
	@Override
	public void start(){
		braneroVR.setNoOfActionPerformed(1);
		running = true;

	}

}
