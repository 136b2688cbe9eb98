/*
 * Shows course version information when the navigation bar is Ctrl+double-clicked. It takes the
 * current course from the NavigationState singleton and uses the switcher's active bar, cast to
 * Container, as the parent.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.player.NavigationState;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class NavigationBarClickListener extends MouseAdapter 
{

    private final NavigationBarPanel panel;


	public void mouseClicked(MouseEvent e)
	{
		// The click count must be exactly 2, so a triple click does not trigger it.
		if(e.isControlDown() == true && e.getClickCount() == 2)
		{
			Course _nctx = NavigationState.getInstance().getCourse();
			NavigationBarSwitcher navBarSwitcher = NavigationBarSwitcher.getInstance();
			com.zenvinor.legacy.player.CourseVersionInfo.showVersionInfo(_nctx, (Container)navBarSwitcher.getActiveBar());
		}
	}


    NavigationBarClickListener(NavigationBarPanel panel)
    {
        this.panel = panel;
    }
}
