/*
 * Returns the character next to an index, using a locale-aware character BreakIterator over the
 * stored text. Every part other than AccessibleText.CHARACTER returns null.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextSegment;

import java.text.BreakIterator;
import java.util.Locale;

import javax.accessibility.AccessibleText;

/**
 * Finds segments of a text, such as the character next to an index.
 **/
public class TextFinder implements TextSegment
{

  // local text for which segment needs to be determined.
  private String text;

  // locale to consider for finding the text segment.
  private Locale locale;

  /**
   * With "abc" and index 1, direction 0 or 1 gives "b" (following is 2, previous is 1) and
   * direction -1 gives "a". An index past the end gives null, except with -1, where it gives the
   * last character, so "abc" at index 5 gives "c".
   */
  public String findTextSegment(int part, int index, int direction)
  {
    String result = null;

    // Any direction outside -1 to 1 throws IllegalArgumentException.
    if (direction < -1 || direction > 1)
      throw new IllegalArgumentException("Illegal direction: " + direction);

    BreakIterator b;

    switch (part)
    {
      case AccessibleText.CHARACTER:
        b = BreakIterator.getCharacterInstance(locale);

        b.setText(text);

        int cur = index;
        int end;

        try
        {
          // A DONE result from following is only rejected here for direction 1.
          end = b.following(index);
          if (end == BreakIterator.DONE && direction == 1)
            return null;
          else if (direction == -1)
            end = b.previous();
        }
        catch (IllegalArgumentException iae)
        {
          // following throws for an index outside the text.
          if (direction >= 0)
            return null;
          else
          {
            end = b.last();
          }
        }
        try
        {
          // The segment is the span between the two boundaries; an empty or reversed span gives
          // null.
          int start = b.previous();
          if (start == BreakIterator.DONE)
            return null;
          else
          {
            if (start < end)
              result = text.substring(start, end);
            else
              return null;
          }
        }
        catch (IllegalArgumentException iae)
        {
          return null;
        }
        break;
    }

    return result;
  }

  public TextFinder(String s, Locale l)
  {
    text = s;
    locale = l;
  }

  public TextFinder()
  {
  }

  public void setText(String s, Locale l)
  {
    text = s;
    locale = l;
  }
}
