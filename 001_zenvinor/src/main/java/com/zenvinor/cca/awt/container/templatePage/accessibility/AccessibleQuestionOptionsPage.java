/*
 * Keeps the page text buffer of a question-options page in step with what is shown. Setup rebuilds
 * the buffer under the inSetup flag. Choosing an option reveals the feedback item and then records
 * the chosen option number in the buffer.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.QuestionOptionsPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleQuestionOptionsPage extends QuestionOptionsPage
    implements Accessible {
  AccessibleContext accessibleContext;
  boolean inSetup = false;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AccessibleQuestionOptionsPageContainer(this);
    }
    return accessibleContext;
  }

  public void setupPage(boolean reverse) {
    inSetup = true;
    super.setupPage(reverse);
    setupPageTextBuffer();
    inSetup = false;
  }

  public void selectOption(int option) {
    super.selectOption(option);
    // Goes through this class's override, so outside setup the feedback item is added to the
    // buffer before the option number.
    setItemsVisibility(this.getFeedbackItem(), true);
    // Appends the index as text, so selecting option 2 adds "2"; skipped when no buffer exists
    // yet.
    if (getPageTextBuffer() != null)
      getPageTextBuffer().append(String.valueOf(option));
  }

  public void setItemsVisibility(PageItemAwt item, boolean visibility) {
    super.setItemsVisibility(item, visibility);
    if (!inSetup && visibility) {
      updateBuffer(item, false);
    }
  }
  
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }
  
  public void init( CourseInterface page ) {
	super.init(page);
  }

  public static class AccessibleQuestionOptionsPageContainer extends Container.AccessibleAWTContainer {
    private final AccessibleQuestionOptionsPage page;

    public AccessibleRole getAccessibleRole() {
  	  return AccessibleRole.PANEL;
    }

    public AccessibleQuestionOptionsPageContainer(AccessibleQuestionOptionsPage qopPage) {
      // The question page becomes the enclosing Container of the inherited inner accessible class.
      qopPage.super();
      page = qopPage;
    }
  }
}
