/*
 * Measures a text item's lines by laying its text out once, at construction, with a temporary
 * painter on a copy of the given `Graphics`. Only the painter's font metrics, leading and ascent
 * are kept, and the painter is disposed right after. The layout rectangle uses the item's width
 * and a fixed height of 1000.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.FontHelper;
import com.zenvinor.shared.awt.text.TextPainter;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class TextLineMetrics
{
  private final TextItem item;
  private FontMetrics metrics;
  private TextPainter painter;
  protected Graphics graphics;
  private int leading, ascent;

  public int lineHeight(Font font)
  {
    // Ascent plus descent plus leading, divided by the helper's line height with integer division:
    // 12 + 3 + 2 = 17 gives 1 over 17 and 0 over 18.
    return ((ascent + FontHelper.getDescent(font, graphics) +
             FontHelper.getLeading(font, graphics))/
            FontHelper.getLineHeight(font, graphics));
  }

  public int lineHeight()
  {
    return (ascent + FontHelper.getDescent(metrics.getFont(), graphics) +
            FontHelper.getLeading(metrics.getFont(), graphics))/
            FontHelper.getLineHeight(metrics.getFont(), graphics);
  }

  public int getDescentlessHeight()
  {
    // Ascent minus the stored metrics' descent; for example, 12 - 3 = 9.
    return ascent - metrics.getDescent();
  }

  public int getAscent()
  {
    return ascent;
  }

  public TextLineMetrics(TextItem item, Graphics graphics, Font font, int justification)
  {
    this.item = item;
    // A copy is used so setting the font does not change the caller's `Graphics`.
    this.graphics = graphics.create();

    if (font != null) this.graphics.setFont(font);

    painter = item.createPainter(item.text);
    painter.setIndent(justification);
    painter.setAlignment(((PageItem2) item).alignment);
    painter.setLayoutMode(item.layoutMode);
    painter.layout(this.graphics, new Rectangle(0, 800, item.getBounds().width, 1000), false);
    metrics = painter.getFontMetrics();
    leading = painter.getLeading();
    ascent = painter.getAscent();
    painter.dispose();
    painter = null;
  }
}
