/*
 * Passes mouse press, drag and release on a feedback item to the shared HotspotTracker. Press
 * calls the tracker's show with the item and its feedback background, drag sends the move and
 * release sends the mouse-up. Each handler acts only while the item is enabled. Press and drag are
 * also ignored while a modal panel is shown.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.FeedbackItem;
import com.zenvinor.legacy.awt.HotspotTracker;
import com.zenvinor.legacy.awt.FeedbackBackground;
import com.zenvinor.legacy.awt.assess.MatchingPage;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.event.HeaderEventAdapter;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class DragHandler extends HeaderEventAdapter
  implements MouseMotionListener
{
  ActivatableListener listener;
  MatchingPage assessment = null;
  FeedbackItem component;
  FeedbackBackground dragTarget;
  
  
  /**
   * After reset both fields are null, and every mouse handler reads component first, so mouse
   * events must not reach this handler after reset.
   */
  public void reset()
  {
    this.dragTarget = null;
    this.component = null;
  }
  
  public void mouseReleased(MouseEvent paramMouseEvent)
  {
    // Unlike press and drag, release does not check modalPanelShown.
    if (this.component.isEnabled()) {
      HotspotTracker.getInstance().handleMouseUp(paramMouseEvent);
    }
  }
  
  public void mouseDragged(MouseEvent paramMouseEvent)
  {
    if ((this.component.isEnabled()) && (!OffscreenImageContainer.modalPanelShown)) {
      HotspotTracker.getInstance().handleMouseMove(paramMouseEvent);
    }
  }
  
  public void mousePressed(MouseEvent paramMouseEvent)
  {
    if ((this.component.isEnabled()) && (!OffscreenImageContainer.modalPanelShown))
    {
      HotspotTracker.getInstance().show(this.component, this.dragTarget);
    }
  }
  
  public DragHandler(FeedbackItem paramFeedbackItem, FeedbackBackground paramFeedbackBackground)
  {
    this.component = paramFeedbackItem;
    this.dragTarget = paramFeedbackBackground;
  }
}
