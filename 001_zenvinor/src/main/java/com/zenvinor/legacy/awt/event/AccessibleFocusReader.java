/*
 * Speaks a page item's accessible text, converted to plain text, each time the item gains focus,
 * but only while accessibility is enabled in the player context. Losing focus does nothing.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class AccessibleFocusReader
  implements FocusListener
{
  /**
   * The item whose text is announced; it is set once, by the constructor.
   */
  private PageItem2 textComponent;

  public void focusLost(FocusEvent paramFocusEvent)
  {
  }

  public void focusGained(FocusEvent paramFocusEvent)
  {
    if (PlayerContext.getInstance().isAccessibilityEnabled()) {
      AccessibilityUtil.announce(TextUtil.toPlainText(this.textComponent.getAccessibleText()));
    }
  }

  public AccessibleFocusReader(PageItem2 paramPageItem2)
  {
    this.textComponent = paramPageItem2;
  }
}
