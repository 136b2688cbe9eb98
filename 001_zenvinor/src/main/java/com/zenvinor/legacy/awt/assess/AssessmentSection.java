package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.CourseSection;
import com.zenvinor.legacy.player.Navigator;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AssessmentSection extends RoleplaySummaryPage
  implements Accessible
{
  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext()
  {
    // Built on first request and reused until release.
    if (this.accessibleContext == null) {
      this.accessibleContext = new SectionAccessibleContext(this);
    }
    return this.accessibleContext;
  }

  /**
   * Refreshing, locking and showing each re-initialise accessibility after the superclass call.
   */
  public void refreshPage()
  {
    super.refreshPage();
    initAccessibility();
  }

  public void lockContent()
  {
    super.lockContent();
    initAccessibility();
  }

  public void setVisible(boolean z)
  {
    super.setVisible(z);
    if (z)
      initAccessibility();
  }

  public void release()
  {
    super.release();
    // A later request builds a fresh context.
    this.accessibleContext = null;
  }

  public AssessmentSection(Navigator navigator, CourseSection section) {
    super(navigator, section);
  }
}
