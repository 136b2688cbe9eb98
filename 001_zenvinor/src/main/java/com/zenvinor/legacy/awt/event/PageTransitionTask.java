/*
 * A timed task whose forward flag, fixed at construction, picks its work. Forward resets the
 * navigation sequencer and then exits the course. Otherwise it reactivates the controller and
 * calls openItem(19, -1, -1, false).
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.player.CourseNavigator;

public class PageTransitionTask extends TimedActionTask
{
	boolean forward = false;
	CourseNavigator player2 = null;
	
	public void run()
	{
		if (forward)
		{
			player2.getNavigation().resetSequencer();			
			player2.exitCourse();
		}
		else
		{
			player2.getController().setActive(true);
			player2.openItem(19, -1, -1, false);
		}
		
	}
	
	public PageTransitionTask(CourseNavigator viewport, boolean forward)
	{
		this.player2 = viewport;
		this.forward = forward;
	}
}
