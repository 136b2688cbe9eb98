/*
 * Role-play assessment page with a single branch: prepareBranch always selects index 0, the page
 * is never deferred, and its questions are laid out by item bounds.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.player.PageNavigator;

public class SingleAttemptAssessmentPage extends RolePlayAssessPage
{

	/**
	 * Never deferred. prepareBranch always picks the first, single branch.
	 */
	public boolean isDeferred()
	{
		return false;
	}

	protected void prepareBranch()
	{
		selectedIndex = 0;
	}

	public boolean usesItemBounds()
	{
		return true;
	}

	public SingleAttemptAssessmentPage(PageNavigator pagenavigator, PagedItem pageditem)
	{
		super(pagenavigator, pageditem, false);
	}
}
