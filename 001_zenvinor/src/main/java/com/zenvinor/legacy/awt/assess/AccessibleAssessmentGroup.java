package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.Question;
import com.zenvinor.legacy.player.Navigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleAssessmentGroup extends AssessmentGroup
  implements Accessible
{
  AccessibleContext accessibleContext = null;

  /**
   * Built on first request and reused until release.
   */
  public AccessibleContext getAccessibleContext()
  {
    if (this.accessibleContext == null) {
      this.accessibleContext = new ReviewPanelAccessibleContext(this);
    }
    return this.accessibleContext;
  }

  public void refreshPage()
  {
    super.refreshPage();
    // Runs after the superclass refresh, so accessibility sees the refreshed content.
    initAccessibility();
  }

  public void setVisible(boolean z)
  {
    super.setVisible(z);
    if (z)
      initAccessibility();
  }

  public AccessibleAssessmentGroup(Navigator navigator, Question question)
  {
    super(navigator, question);
  }

  public void release()
  {
    super.release();
    // A later request builds a fresh context.
    this.accessibleContext = null;
  }
}
