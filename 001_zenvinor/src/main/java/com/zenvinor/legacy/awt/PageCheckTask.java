/*
 * Runnable that, when the controller's current page locks navigation, sets that page's index3 to 2
 * and refreshes the navigation bars from the shared NavigationState.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.AssessmentSettings;
import com.zenvinor.legacy.player.NavigationState;

class PageCheckTask implements Runnable
	{
	private final ForwardingActionListener owner;

public void run()
	{
	PageView view = ForwardingActionListener.getTarget(owner).controller.getCurrentPanel();
	// The cast below requires a locked page to be an AssessmentSettings.
	if (view != null && view.isNavigationLocked())
		{
		((AssessmentSettings) view).setIndex3(2);
		NavigationBarSwitcher.getInstance().updateBarsState(NavigationState.getInstance());
		}
	}

	PageCheckTask(ForwardingActionListener owner)
		{
		this.owner = owner;
		}
	}
