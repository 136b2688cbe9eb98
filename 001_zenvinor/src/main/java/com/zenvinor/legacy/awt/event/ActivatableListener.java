/*
 * Contract for listeners that are first attached to a feedback item and then switched on and off.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.FeedbackItem;

public abstract interface ActivatableListener
{
  public abstract void attach(FeedbackItem paramFeedbackItem);

  public abstract void activate();

  public abstract void deactivate();
}
