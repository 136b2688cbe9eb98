/*
 * Passes each key release on a feedback item to `FeedbackItem.dispatchKey`, which starts tracking
 * on Shift+N.
 */
package com.zenvinor.legacy.awt;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FeedbackKeyAdapter extends KeyAdapter
{
  private final FeedbackItem item;

  public void keyReleased(KeyEvent event)
  {
    FeedbackItem.dispatchKey(item, event);
  }

  FeedbackKeyAdapter(FeedbackItem item)
  {
    this.item = item;
  }
}
