package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.assess.AssessmentSettings;

class PageCheckTask implements Runnable
	{
	private final ForwardingActionListener owner;

public void run()
	{
	PageView view = ForwardingActionListener.getTarget(owner).frame.getPageView();
	// A locked view is cast to AssessmentSettings, so every locked view must be one.
	if (view != null && view.isNavigationLocked())
		{
		((AssessmentSettings) view).setIndex3(2);
		ForwardingActionListener.getTarget(owner).frame.toolbar.updateState();
		}
	}

	PageCheckTask(ForwardingActionListener owner)
		{
		this.owner = owner;
		}
	}
