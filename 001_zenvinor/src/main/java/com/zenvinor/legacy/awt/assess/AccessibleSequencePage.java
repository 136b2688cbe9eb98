package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleSequencePage extends SequenceAssessPage implements Accessible {

  /**
   * Built lazily on first request and cleared on release, so the next request builds a fresh one.
   */
  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new SequencePanelAccessibleContext(this);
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

  public void release() {
    super.release();
    accessibleContext = null;
  }


  public AccessibleSequencePage(PageNavigator nextPage, MultiItemPage data) {
    super(nextPage, data);
  }

}
