package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.QuestionPageBase;
import com.zenvinor.legacy.player.PageNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleSelfAssessmentPage extends SelfAssessmentSummaryPage implements Accessible {

  /**
   * Built lazily on first request and cleared on release, so the next request builds a fresh one.
   */
  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new AssessPanelAccessibleContext(this);
    }
    return accessibleContext;
  }


  /**
   * Accessibility is set up again after each refresh and each time the page is shown.
   */
  public void refreshPage() {
    super.refreshPage();
    initAccessibility();
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      initAccessibility();
    }
  }


  public AccessibleSelfAssessmentPage(PageNavigator nextPage, QuestionPageBase data) {
    super(nextPage, data);
  }

  public void release() {
    super.release();
    accessibleContext = null;
  }

}
