/*
 * Makes a single-attempt assessment page accessible as a panel. When feedback is enabled, the
 * constructor gives each item a radio-button role. The context is created lazily, cached, and
 * cleared on release. Showing the page reruns the inherited initAccessibility.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class RadioGroup extends SingleAttemptAssessmentPage
  implements Accessible
{
  /**
   * Null until the first getAccessibleContext call, and null again after release.
   */
  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext()
  {
    if (this.accessibleContext == null) {
      this.accessibleContext = new RadioGroupAccessibleContext(this);
    }
    return this.accessibleContext;
  }

  public void setVisible(boolean z)
  {
    super.setVisible(z);
    // Set up again only on show, after the superclass has made the page visible.
    if (z)
      initAccessibility();
  }

  public void release()
  {
    super.release();
    this.accessibleContext = null;
  }

  public RadioGroup(PageNavigator navigator, PagedItem question)
  {
    super(navigator, question);
    // Each item is cast to MultiChoiceItemButton; with feedback off the items keep their existing
    // role.
    if (isFeedbackEnabled())
      for (int i = 0; i < this.assessItems.length; i++)
        ((MultiChoiceItemButton)this.assessItems[i]).setAccessRole(AccessibleRole.RADIO_BUTTON);
  }

  /**
   * owner.super() binds this inner context to the RadioGroup as its enclosing Container.
   */
  public static class RadioGroupAccessibleContext extends Container.AccessibleAWTContainer
  {
    private final RadioGroup owner;

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PANEL;
    }

    public RadioGroupAccessibleContext(RadioGroup owner)
    {
      owner.super();
      this.owner = owner;
    }
  }
}
