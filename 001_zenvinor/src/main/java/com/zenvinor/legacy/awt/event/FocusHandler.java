/*
 * Keeps a page item's look in step with keyboard focus and speaks its accessible text when it
 * gains focus. A static flag shared by all handlers chooses between repainting the item and
 * highlighting it on gain. A per-handler flag decides whether the highlight is cleared on loss.
 * Popup text items are never announced.
 */
package com.zenvinor.legacy.awt.event;

import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.PopupTextItem;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusHandler
  implements FocusListener
{
  private PageItem2 component;
  private boolean hideOnFocusLost = true;
  /**
   * Static, so setEnabled switches every FocusHandler at once; it starts as true.
   */
  private static boolean enabled = true;

  public void focusLost(FocusEvent paramFocusEvent)
  {
    if (enabled) {
      this.component.clippedRepaint();
    }
    // This runs whatever the static flag is, so a highlight set on gain is cleared on loss unless
    // hideOnFocusLost is false.
    if (this.hideOnFocusLost)
      this.component.setHighlighted(false);
  }

  public void focusGained(FocusEvent paramFocusEvent)
  {
    if (enabled) {
      this.component.clippedRepaint();
    }
    else {
      this.component.setHighlighted(true);
    }
    if ((PlayerContext.getInstance().isAccessibilityEnabled()) && (!(this.component instanceof PopupTextItem)))
      AccessibilityUtil.announce(TextUtil.toPlainText(this.component.getAccessibleText()));
  }

  public FocusHandler(PageItem2 paramPageItem2, boolean paramBoolean)
  {
    this.component = paramPageItem2;
    this.hideOnFocusLost = paramBoolean;
  }

  public FocusHandler(PageItem2 paramPageItem2)
  {
    this(paramPageItem2, true);
  }

  public static void setEnabled(boolean paramBoolean)
  {
    enabled = paramBoolean;
  }
}
