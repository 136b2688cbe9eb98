/*
 * Listens for navigation updates and shows the active page inside a GeneralContent, moving audio
 * registration and visibility from the old page to the new one. currentPage holds the page on
 * screen. reuseMode is cleared by several modes and reloaded from the navigator after each show;
 * it picks between refreshing a page and making it visible. release disposes of the current page
 * and drops both content and player.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.Graphics;

import com.zenvinor.legacy.awt.GeneralContent;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

public class PageViewController
	implements com.zenvinor.legacy.player.PageNavigator, NavigationListener
{

	public PageViewController()
	{
	}

	public void setReuseMode(boolean flag)
	{
		reuseMode = flag;
	}

	public void release()
	{
		if(currentPage != null)
		{
			currentPage.dispose();
			currentPage = null;
		}
		content = null;
		player = null;
	}

	public void showPage(int ipage, Page page)
	{
		player.getNavigation().setPageAndFire(ipage, page);
	}

	public void setWidth(int w)
	{
		player.advance(3);
	}

	public CourseNavigator getPlayer()
	{
		return player;
	}

	public NavigationState getNavigationState()
	{
		return player.getNavigation();
	}

	public int getCurrentIndex()
	{
		return player.getNavigation().getCurrentMode();
	}

	public void update(NavigationState navigationstate, int navigationevent)
	{
		// Events above 1 first switch on the mode: with event 2, mode 0 prepares the sequencer and
		// goes on to show the active page, while mode 3 clears reuseMode, hides the current page
		// and returns without showing anything.
		if(navigationevent > 1)
		{
			switch(navigationstate.getCurrentMode())
			{
			default:
				break;

			case 7:
			case 8:
			case 9:
			case 0:
			case 1:
			case 2:
				navigationstate.prepareSequencer(this, content);
				break;

			case 3:
				reuseMode = false;
			case 4:
			case 5:
			case 6:
				if(currentPage != null)
				{
					currentPage.setVisible(false);
					currentPage = null;
				}
				return;
			}
			reuseMode = false;
		}
		if(navigationevent >= 1)
		{
			if(Settings.getInstance().isReviewMode() && navigationstate.getActivePage() != null && navigationstate.getActivePage().isReviewed())
				navigationstate.prepareSequencer(this, content);
			show(navigationstate.getActivePage());
		}
	}

	protected void show(Page page)
	{
		if(page != currentPage)
		{
			if(currentPage != null)
			{
				currentPage.unregisterAudio();
				currentPage.setVisible(false);
				currentPage.onUpdate();
			}
			content.showPage(page);
			if(reuseMode)
				page.refreshPage();
			else
				page.setVisible(true);
			// currentPage is read back from the navigator rather than taken from the argument, and
			// in reuse mode that page is shown in content a second time.
			currentPage = player.getNavigation().getActivePage();
			if(reuseMode)
				content.showPage(currentPage);
			currentPage.registerAudio();
		} else
		if(page != null && page.isReviewed())
			page.setVisible(true);
		reuseMode = player.getNavigation().hasCurrentPage();
		PlayerContext.getInstance().updateDisplay();
		// With deferred repaint on Linux, the content is only queued for repaint; otherwise it is
		// painted at once and the Graphics is disposed even if paint throws.
		if(Settings.getInstance().useDeferredRepaint() && System.getProperty("os.name") != null && System.getProperty("os.name").indexOf("Linux") > -1)
			content.repaint();
		else
		{
			Graphics g = content.getGraphics();
			try
			{
				content.paint(g);
			} finally
			{
				if(g != null)
					g.dispose();
			}
		}
	}

	public PageViewController(GeneralContent generalcontent, CourseNavigator coursenavigator)
	{
		player = coursenavigator;
		reuseMode = false;
		content = generalcontent;
	}

	protected boolean reuseMode;
	int lastMode;
	CourseNavigator player;
	GeneralContent content;
	protected Page currentPage;
}
