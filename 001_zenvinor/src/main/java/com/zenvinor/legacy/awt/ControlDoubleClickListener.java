/*
 * Shows version information for the current course on a control-double-click, placed on the active
 * navigation bar; clicks are ignored when the course is linear and the shared content is in page
 * mode.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.CourseVersionInfo;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.util.Settings;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles only control-doubleclicks, showing the course version information.
 */
class ControlDoubleClickListener extends MouseAdapter
{
	private final GeneralContent content;
	public void mouseClicked(MouseEvent me)
	{
		// The content's pageMode is read on each click, so later changes to that flag take effect
		// at once.
		if( !Settings.getInstance().isLinear() || !content.pageMode)
		{
			if( me.isControlDown() && me.getClickCount() == 2 )
			{
				CourseVersionInfo.showVersionInfo(NavigationState.getInstance().getCourse(), (Container) NavigationBarSwitcher.getInstance().getActiveBar());
			}
		}
	}
	
	ControlDoubleClickListener(GeneralContent content)
	{
		this.content = content;
	}
}
