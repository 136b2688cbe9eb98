/*
 * Adds Java accessibility support to an assessment group. The accessible context is built on first
 * request, cached, and dropped on release so a later request builds a fresh one. Both refreshPage
 * and setVisible(true) run the inherited initAccessibility after the superclass has done its work.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AccessibleAssessmentGroup extends AssessmentGroup
  implements Accessible
{
  /**
   * Null until the first getAccessibleContext call, and null again after release.
   */
  AccessibleContext accessibleContext = null;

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
    // Runs after super.refreshPage so the accessibility setup works on the refreshed page.
    initAccessibility();
  }

  public void setVisible(boolean z)
  {
    super.setVisible(z);
    // Accessibility is set up only when the page is shown; hiding it skips the call.
    if (z)
      initAccessibility();
  }

  public AccessibleAssessmentGroup(PageNavigator navigator, PagedItem question)
  {
    super(navigator, question);
  }

  public void release()
  {
    super.release();
    // Cleared after the superclass release so a later request creates a new context.
    this.accessibleContext = null;
  }

  /**
   * Reports the group as a panel; owner.super() makes the owner the enclosing Container, which the
   * inner AccessibleAWTContainer class requires.
   */
  public static class ReviewPanelAccessibleContext extends Container.AccessibleAWTContainer {

    /**
     * Gets the role of this Object.
     *
     * @return An instance of AccessibleRole describing the role of this Object
     * @see AccessibleRole
     */
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PANEL;
    }

    private final AccessibleAssessmentGroup owner;

    /**
     * Sole constructor
     * @param owner the object that needs the AccessibleContext
     */
    public ReviewPanelAccessibleContext(AccessibleAssessmentGroup owner) {
       owner.super();
       this.owner = owner;
    }

  }
}
