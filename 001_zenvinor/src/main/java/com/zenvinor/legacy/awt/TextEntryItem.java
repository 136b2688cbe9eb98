/*
 * Page item whose visible input is a separate `TextAreaItem`, created in `loadResources` and added
 * to the page itself rather than to this item. Text, editability, enabling and location calls are
 * forwarded to that area. Showing is staged through the area's flag and applied in `paint` unless
 * offscreen painting is suppressed; hiding applies at once. `reset` drops the area, after which
 * the null-checked forwarding methods do nothing.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Graphics;

public class TextEntryItem extends PageItem2 implements PlayerItem
{
  boolean hasFocus;
  TextAreaItem textArea;
  StringBuffer textBuffer;

  public TextEntryItem()
  {
    hasFocus = false;
  }

  public void paint(Graphics graphics)
  {
    super.paint(graphics);

    if (!OffscreenImageContainer.suppressPaint && textArea != null)
    {
      textArea.applyVisibility();
      return;
    }
  }

  public void setVisible(boolean visible)
  {
    if (textArea != null)
    {
      textArea.setVisibleFlag(visible);
      // Hiding is applied immediately so the field disappears even if no paint follows; showing
      // waits for the next paint.
      if (!visible)
        textArea.applyVisibility();
    }

    super.setVisible(visible);
  }

  public String getText()
  {
    if (textArea != null)
    {
      return textArea.getText();
    }

    return null;
  }

  public void setText(String text)
  {
    if (textArea != null)
    {
      textArea.setText(text);
    }
  }


  public void updateVisibility()
  {
    if (textArea != null)
    {
      textArea.setVisibleFlag(visibleFlag);
    }
  }

  public void setActive(boolean active)
  {
    if (textArea != null)
    {
      textArea.setEditable(active);
    }
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    if (textArea != null)
    {
      textArea.setEnabled(enabled);
    }
  }

  /**
   * Enables only this item, not the area, and clears the area's text.
   */
  public void activate()
  {
    super.setEnabled(true);
    textArea.setText("");
  }

  public void reset()
  {
    textArea = null;
  }

  protected TextAreaItem createTextArea()
  {
    Object[] args = {this, Boolean.FALSE};

    return TextAreaFactory.getInstance().createBasicTextAreaWithoutScrollBars(args);
  }

  /**
   * Only the text area moves; this item's own location is left unchanged.
   */
  public void setLocation(int x, int y)
  {
    textArea.setLocation(x, y);
    return;
  }

  public void loadResources()
  {
    // The area is created with one row and this item's bounds, made editable, and given the
    // player's font in style 0 (`Font.PLAIN`) at the configured size. It stays hidden until
    // `paint` applies the visibility flag.
    textArea = createTextArea();
    textArea.setRows(1);
    textArea.setBounds(getBounds());
    textArea.setEditable(true);
    textArea.setFont(
        TextPainter.getFont(PlayerContext.getString("M_HelveticaFont"), 0,
                            PlayerContext.getInstance().getInt("TextEntryFontSize")));
    textArea.setVisible(false);
    page.add(textArea);
  }
}
