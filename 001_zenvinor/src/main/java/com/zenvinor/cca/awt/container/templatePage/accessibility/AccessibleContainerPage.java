/*
 * Gives a container page an accessible context with the panel role and keeps its page text buffer
 * in step with what is shown. Setup, review and return each let the superclass run and then
 * rebuild the whole buffer. After that, single reveals are added one item at a time. The inSetup
 * flag is raised around the superclass setup so reveals made there are left to the full rebuild.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.container.templatePage.ContainerPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.shared.awt.item.ActionableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleContainerPage extends ContainerPage implements Accessible {
  AccessibleContext accessibleContext;
  private boolean inSetup = false;
  
  public AccessibleContext getAccessibleContext() {
    // Built on first request and then reused; freePageResources clears it, so a freed page builds
    // a fresh context.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleContainerPageContainer(this);
    }
    return accessibleContext;
  }

  public void setupPage(boolean reverse) {
    ActionableItem actionable = PlaybackApi.getInstance().getControlBar().getActionItem();
    // The control bar's action item is flagged to override focus only when one exists, and before
    // any superclass work.
    if (actionable != null) { 
      actionable.setOverrideFocus(true);
    }
    inSetup = true;
    super.setupPage(reverse);
    setupPageTextBuffer();
    inSetup = false;
  }

  public void reviewPage(PageAwt referringPage) {
    super.reviewPage(referringPage);
    setupPageTextBuffer();
  }
  
  public void returnToPage() {
    ActionableItem actionable = PlaybackApi.getInstance().getControlBar().getActionItem();
    if (actionable != null) { 
      actionable.setOverrideFocus(true);
    }
    super.returnToPage();
    setupPageTextBuffer();
  }

  public void setItemsVisibility(PageItemAwt item, boolean visibility) {
    super.setItemsVisibility(item, visibility);
    // Only reveals made outside setup reach the buffer; hiding an item calls no buffer update
    // here.
    if ( !inSetup && visibility ) {
      updateBuffer(item, false);
    }
  }
  
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public void init(CourseInterface page) {
	super.init(page);
  }

  public static class AccessibleContainerPageContainer extends Container.AccessibleAWTContainer {
    private final AccessibleContainerPage page;

    public AccessibleRole getAccessibleRole() {
  	  return AccessibleRole.PANEL;
    }

    public AccessibleContainerPageContainer(AccessibleContainerPage containerPage) {
      // AccessibleAWTContainer is an inner class of Container, so this qualified super call makes
      // the page its enclosing instance.
      containerPage.super();
      page = containerPage;
    }
  }
}
