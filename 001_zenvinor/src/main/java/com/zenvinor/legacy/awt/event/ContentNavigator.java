/*
 * Keeps a GeneralContent in step with a CourseNavigator's navigation state. updatePage reacts to
 * navigation updates by mode and level, and the protected showPage swaps the displayed Page, moves
 * audio registration to it and paints the content. fullRedraw chooses between refreshing the new
 * page and simply showing it, and after each showPage it is set to whether the navigation state
 * has a current page. currentPage is the page on screen; dispose releases it along with both
 * references.
 */
package com.zenvinor.legacy.awt.event;

import java.awt.Graphics;

import com.zenvinor.legacy.awt.GeneralContent;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

/**
 * 
 * Shows the current page of the navigation state inside a general content area.
 * 
 * */

public class ContentNavigator
  implements PageNavigator, NavigationListener
{
  GeneralContent content;
  CourseNavigator context;
  protected boolean fullRedraw;
  int pageIndex;
  protected Page currentPage;
  
  public void setFullRedraw(boolean newFullRedraw)
  {
    fullRedraw = newFullRedraw;
  }
  
  public void dispose()
  {
    if (currentPage != null)
    {
      currentPage.dispose();
      currentPage = null;
    }
    content = null;
    context = null;
  }
  
  /**
   * Changes nothing on screen itself; the index and page go to the navigation state's
   * setPageAndFire.
   */
  public void showPage(int index, Page newPage)
  {
    context.getNavigation().setPageAndFire(index, newPage);
  }
  
  public void setWidth(int index)
  {
    context.advance(3);
  }
  
  public CourseNavigator getPlayer()
  {
    return context;
  }
  
  public NavigationState getNavigationState()
  {
    return context.getNavigation();
  }
  
  public int getCurrentIndex()
  {
    return context.getNavigation().getCurrentMode();
  }
  
  public void updatePage(NavigationState theState, int level)
  {
    // A level above 1 looks at the mode, a level of 1 or more shows the active page, and lower
    // levels do nothing. Example: level 2 in mode 0 prepares the sequencer, clears fullRedraw and
    // shows the page; level 2 in mode 3 clears fullRedraw, hides the current page and returns
    // without showing one; level 1 skips the mode check and keeps fullRedraw as it was.
    if (level > 1) {
      switch (theState.getCurrentMode())
      {
      case 0: 
      case 1: 
      case 2: 
      case 7: 
      case 8: 
      case 9: 
        theState.prepareSequencer(this, content);
        break;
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
      // Reached for modes 0 to 2, 7 to 9 and any mode not listed.
      fullRedraw = false;
    }
    if (level >= 1) {
      if ((Settings.getInstance().isAccessibleMode()) && 
        (theState.getActivePage() != null) && (theState.getActivePage().isReviewed())) {
        theState.prepareSequencer(this, content);
      }
      showPage(theState.getActivePage());
    }
  }
  
  /**
   * When the page changes, the old page gives up its audio, is hidden and then gets onUpdate, in that
   * order. A changed newPage must not be null.
   */
  protected void showPage(Page newPage)
  {
    // Compared by reference; the same page passed again is only made visible again, and only when
    // it is reviewed.
    if (newPage != currentPage)
    {
      if (currentPage != null)
      {
        currentPage.unregisterAudio();
        currentPage.setVisible(false);
        currentPage.onUpdate();
      }
      content.showPage(newPage);
      if (fullRedraw) {
        newPage.refreshPage();
      } else {
        newPage.setVisible(true);
      }
      // This is read back from the navigation state, not from newPage, so registerAudio goes to the
      // state's current page.
      currentPage = context.getNavigation().getActivePage();
      if (fullRedraw) {
        content.showPage(currentPage);
      }
      currentPage.registerAudio();
    }
    else if ((newPage != null) && (newPage.isReviewed()))
    {
      newPage.setVisible(true);
    }
    // Applies to the next page change unless updatePage or setFullRedraw changes it first.
    fullRedraw = context.getNavigation().hasCurrentPage();
    
    PlayerContext.getInstance().updateDisplay();
    if ((Settings.getInstance().useDeferredRepaint()) && 
      (System.getProperty("os.name") != null) && (System.getProperty("os.name").indexOf("Linux") > -1)) {
      content.repaint();
    } else {
      // getGraphics hands out a new context on each call, so it is disposed once painting ends,
      // even if paint throws.
      Graphics g = content.getGraphics();
      try {
        content.paint(g);
      } finally {
        if (g != null) {
          g.dispose();
        }
      }
    }
  }
  
  public ContentNavigator(GeneralContent theContent, CourseNavigator theState)
  {
    context = theState;
    fullRedraw = false;
    content = theContent;
  }
  
  public ContentNavigator() {}
}
