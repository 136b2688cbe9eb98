/*
 * Rebuilds the page text buffer of a sequenced template page whenever the page is set up or
 * returned to. Setup runs the superclass setup, then arrangeItems and prepareNext, and only then
 * builds the buffer. inSetup stays raised through all of these, so reveals made in those calls are
 * not buffered one by one. previous and init only delegate.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.SequencedTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleSequencedTemplatePage extends SequencedTemplatePage implements Accessible {
  AccessibleContext accessibleContext;
  private boolean inSetup = false;
  
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessibleSequencedTemplatePageContainer(this);
    }
    return accessibleContext;
  }

  public void setupPage(boolean reverse) {
    inSetup = true;
    super.setupPage(reverse);
	// The buffer is built after arrangement and next-step preparation, from the page as those two
	// calls leave it.
	arrangeItems();
	prepareNext();
	setupPageTextBuffer();
	inSetup = false; 
  }
  
  public void returnToPage() {
	super.returnToPage();
	// Returning rebuilds the buffer from scratch rather than relying on per-item updates.
	setupPageTextBuffer();
  }
  
  public void setItemsVisibility(PageItemAwt item, boolean visibility) {
    super.setItemsVisibility(item, visibility);
    // Once setup is over, each newly shown item is added to the buffer; hiding calls no update
    // here.
    if ( !inSetup && visibility ) {
      updateBuffer(item, false);
    }
  }
  
  public boolean previous() {
    return super.previous();
  }
  
  public void init(CourseInterface course) {
    super.init(course);
  }

  public static class AccessibleSequencedTemplatePageContainer extends Container.AccessibleAWTContainer {
    private final AccessibleSequencedTemplatePage page;

    public AccessibleRole getAccessibleRole() {
  	  return AccessibleRole.PANEL;
    }

    public AccessibleSequencedTemplatePageContainer(AccessibleSequencedTemplatePage sequencedPage) {
      sequencedPage.super();
      page = sequencedPage;
    }
  }
}
