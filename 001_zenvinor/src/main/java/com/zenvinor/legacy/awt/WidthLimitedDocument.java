/*
 * Document for an `AutoSizeTextArea` that refuses insertions which would run past the area's
 * width, and also refuses the area's line separator, beeping on each refusal. `isAccepted` reports
 * whether the most recent `insertString` call stored its text. The unrestricted input setting, and
 * null or empty strings, bypass the checks.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.LocaleHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class WidthLimitedDocument extends PlainDocument
{
  private final AutoSizeTextArea area;
  private boolean accepted;

  public boolean isAccepted()
  {
    return accepted;
  }

  public void insertString(int position, String str, AttributeSet attributeset) throws BadLocationException
  {
    // Reset on every call so a refusal does not carry over to the next insertion.
    accepted = true;
    
    if (Settings.isUnrestrictedInput())
    {
      super.insertString(position, str, attributeset);
    }
    else if (str == null || str.equals(""))
    {
      super.insertString(position, str, attributeset);
    }
    else
    {
      if (!str.equals(area.lineSeparator))
      {
        Font font = area.getFont();
        Graphics graphics = LocaleHelper.getGraphics();
        if (font != null)
          graphics.setFont(font);
        int width = area.getWidth();
        int stringWidth = graphics.getFontMetrics(font).stringWidth(str);
        // The end position lies one past the last character, so subtracting one gives the last
        // character's index, clamped at 0 for an empty document.
        int offset = getEndPosition().getOffset();
        int lastPosition = offset > 0 ? offset - 1 : 0;
        Rectangle rectangle = area.modelToView(lastPosition);

        if (rectangle != null)
        {
          // reject text that would run past the visible width
          int iCurrentDocSize = stringWidth + area.gap + rectangle.x + area.topPadding;

          if (iCurrentDocSize <= width)
          {
            super.insertString(position, str, attributeset);
          }
          else
          {
            accepted = false;
            area.getToolkit().beep();
            return;
          }
        }
        else
        {
          // When `modelToView` returns null, the text is inserted without a width check.
          super.insertString(position, str, attributeset);
        }
      }
      else
      {
        // The line separator is always refused, so the text stays on one line.
        accepted = false;
        area.getToolkit().beep();
        return;
      }
    }
  }

  WidthLimitedDocument(AutoSizeTextArea area)
  {
    super();
    this.area = area;
    accepted = true;
  }
}
