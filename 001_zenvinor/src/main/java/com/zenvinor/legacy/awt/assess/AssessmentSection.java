/*
 * Gives a roleplay summary page a cached accessible context that reports a panel role. The context
 * is created on first request and cleared on release. After refreshPage, lockContent or
 * setVisible(true), the inherited initAccessibility runs again.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.QuestionPageBase;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AssessmentSection extends RoleplaySummaryPage
  implements Accessible
{
  /**
   * Null until first requested and after release; the next getAccessibleContext call rebuilds it.
   */
  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext()
  {
    if (this.accessibleContext == null) {
      this.accessibleContext = new SectionAccessibleContext(this);
    }
    return this.accessibleContext;
  }

  public void refreshPage()
  {
    super.refreshPage();
    initAccessibility();
  }

  public void lockContent()
  {
    super.lockContent();
    // Locking changes the content, so accessibility is set up again after the superclass has
    // locked it.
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
    // Dropped after the superclass release so no context outlives the released page.
    this.accessibleContext = null;
  }

  public AssessmentSection(PageNavigator navigator, QuestionPageBase section) {
    super(navigator, section);
  }

  /**
   * owner.super() binds this inner AccessibleAWTContainer to the owning section as its Container.
   */
  public static class SectionAccessibleContext extends Container.AccessibleAWTContainer
  {
    private final AssessmentSection owner;

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PANEL;
    }

    public SectionAccessibleContext(AssessmentSection owner)
    {
      owner.super();
      this.owner = owner;
    }
  }
}
