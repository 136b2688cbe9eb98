/*
 * Exposes the sequence assessment page to assistive technology through an AccessibleContext that
 * reports a panel role. refreshPage, and setVisible(true), call initAccessibility after the
 * superclass has run. release clears the cached context, and getAccessibleContext then creates a
 * new one on the next call.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AccessibleSequencePage extends SequenceAssessPage implements Accessible {

  AccessibleContext accessibleContext = null;

  /**
   * Built on the first call and then reused, so repeated calls return the same object.
   */
  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new SequencePanelAccessibleContext(this);
    }
    return accessibleContext;
  }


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


  public static class SequencePanelAccessibleContext extends Container.AccessibleAWTContainer {

    /**
     * Gets the role of this Object.
     *
     * @return An instance of AccessibleRole describing the role of this Object
     * @see AccessibleRole
     */
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PANEL;
    }

    private final AccessibleSequencePage owner;

    /**
     * Sole constructor
     * @param owner the object that needs the AccessibleContext
     */
    public SequencePanelAccessibleContext(AccessibleSequencePage owner) {
       // owner.super() gives the inherited inner AWT container context the owning page as its
       // enclosing Container instance.
       owner.super();
       this.owner = owner;
    }

  }
}
