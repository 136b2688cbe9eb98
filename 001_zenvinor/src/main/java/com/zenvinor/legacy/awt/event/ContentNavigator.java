package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.GeneralContent;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.Player;
import com.zenvinor.legacy.player.PlayerCallbacks;
import com.zenvinor.legacy.player.PlayerState;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

/**
 * 
 * Shows the current page of the navigation state inside a general content area.
 * 
 * */

public class ContentNavigator
  implements Player, PlayerCallbacks
{
  GeneralContent content;
  PlayerState context;
  protected boolean fullRedraw;
  int pageIndex;
  protected Page currentPage;
  
  public void setFullRedraw(boolean newFullRedraw)
  {
    fullRedraw = newFullRedraw;
  }
  
  /**
   * Afterwards content and context are null, so any method that uses them throws
   * NullPointerException.
   */
  public void release()
  {
    if (currentPage != null)
    {
      currentPage.dispose();
      currentPage = null;
    }
    content = null;
    context = null;
  }
  
  public void assignPage(int index, Page newPage)
  {
    context.getNavigationState().setPage(index, newPage);
  }
  
  /**
   * The index argument is not used; the reset code is always 3.
   */
  public void resetNavigation(int index)
  {
    context.reset(3);
  }
  
  public PlayerState getContext()
  {
    return context;
  }
  
  public NavigationState getState()
  {
    return context.getNavigationState();
  }
  
  public int getStateCode()
  {
    return context.getNavigationState().getMode();
  }
  
  /**
   * Level above 1: modes 0-2 and 7-9 prepare and then show the page. Modes 3-6 hide the current
   * page and return without showing. Other modes skip preparation. Level 1 only shows the page,
   * and level 0 or below does nothing.
   */
  public void updatePage(NavigationState theState, int level)
  {
    if (level > 1) {
      switch (theState.getMode())
      {
      case 0: 
      case 1: 
      case 2: 
      case 7: 
      case 8: 
      case 9: 
        theState.prepare(this, content);
        break;
      // Only mode 3 also clears fullRedraw before hiding the page.
      case 3: 
        fullRedraw = false;
        // falls through
      case 4: 
      case 5: 
      case 6: 
        if (currentPage != null)
        {
          currentPage.setVisible(false);
          currentPage = null;
        }
        return;
      }
      // After preparation, the first show is a plain setVisible, not a redraw.
      fullRedraw = false;
    }
    if (level >= 1) {
      if ((Settings.getInstance().isAccessibleMode()) && 
        (theState.getCurrentPage() != null) && (theState.getCurrentPage().needsRefresh())) {
        theState.prepare(this, content);
      }
      showPage(theState.getCurrentPage());
    }
  }
  
  /**
   * When the page changes, the old page is deactivated, hidden and then gets afterHide, in that
   * order. A changed newPage must not be null.
   */
  protected void showPage(Page newPage)
  {
    if (newPage != currentPage)
    {
      if (currentPage != null)
      {
        currentPage.deactivate();
        currentPage.setVisible(false);
        currentPage.afterHide();
      }
      content.setCurrentPage(newPage);
      if (fullRedraw) {
        newPage.redraw();
      } else {
        newPage.setVisible(true);
      }
      // This is read back from the navigation state, not from newPage, so activate goes to the
      // state's current page.
      currentPage = context.getNavigationState().getCurrentPage();
      if (fullRedraw) {
        content.setCurrentPage(currentPage);
      }
      currentPage.activate();
    }
    else if ((newPage != null) && (newPage.needsRefresh()))
    {
      newPage.setVisible(true);
    }
    // Reloaded after every show, so the state's flag decides how the next page change is drawn.
    fullRedraw = context.getNavigationState().isFullRedraw();
    
    PlayerContext.getInstance().updateDisplay();
    if ((Settings.getInstance().useDeferredRepaint()) && 
      (System.getProperty("os.name") != null) && (System.getProperty("os.name").indexOf("Linux") > -1)) {
      content.repaint();
    } else {
      content.paint(content.getGraphics());
    }
  }
  
  public ContentNavigator(GeneralContent theContent, PlayerState theState)
  {
    context = theState;
    fullRedraw = false;
    content = theContent;
  }
  
  /**
   * Leaves content and context null; updatePage or showPage would then throw.
   */
  public ContentNavigator() {}
}
