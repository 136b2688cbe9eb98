/*
 * Adds AccessibleText to an auto-sizing text area by slicing getText() around an index. The part
 * codes 1, 2 and 3 match AccessibleText.CHARACTER, WORD and SENTENCE. Character bounds, index at a
 * point and attributes are not supplied. The accessible name is kept empty or blank, and the
 * description marks the field as text entry or, when shown read-only, as text display.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.AutoSizeTextArea;
import com.zenvinor.legacy.awt.TextEntryItem2;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class TextEntryField extends AutoSizeTextArea implements AccessibleText {
    boolean editable;
    TextEntryItem2 document;

    /**
     * The entry description is set only if the area is enabled at construction. The two other
     * constructors set no description.
     */
    public TextEntryField(TextEntryItem2 textEntryItem2) {
        super(textEntryItem2);
        AccessibleContext accessibleContext = getAccessibleContext();
        accessibleContext.setAccessibleName("");
        if (isEnabled()) {
            accessibleContext.setAccessibleDescription(PlayerContext.getString("M_TextEntryDescription"));
        }
    }

    public TextEntryField(TextEntryItem2 textEntryItem2, boolean z) {
        super(textEntryItem2, z);
        getAccessibleContext().setAccessibleName("");
    }

    public TextEntryField(TextEntryItem2 textEntryItem2, Boolean bool) {
        super(textEntryItem2, bool.booleanValue());
        getAccessibleContext().setAccessibleName("");
    }

    @Override
    public int getCharCount() {
        // The count is the length of the full current text.
        return getText().length();
    }

    @Override
    public Rectangle getCharacterBounds(int i) {
        return null;
    }

    @Override
    public int getIndexAtPoint(Point point) {
        return 0;
    }

    @Override
    public String getBeforeIndex(int i, int i2) {
        // CHARACTER returns everything from i2-1 to the end, not a single character. For "abc"
        // with i2 2, the result is "bc". An i2 of 0 throws StringIndexOutOfBoundsException.
        if (i == 1) {
            return getText().substring(i2 - 1);
        }
        // WORD cuts the text at i2, drops everything after the last space, and returns what
        // follows the remaining last space. For "one two three" with i2 13, this goes "one two"
        // and then "two". With no space before i2, the method falls through to null.
        if (i == 2) {
            String text = getText().substring(0, i2);
            int indexOf = text.lastIndexOf(" ");
            if (indexOf != -1) {
                text = text.substring(0, indexOf);
                return text.substring(text.lastIndexOf(" ") + 1);
            }
        } else if (i == 3) {
            // SENTENCE returns the text before i2-1.
            return getText().substring(0, i2 - 1);
        }
        return null;
    }

    @Override
    public String getAfterIndex(int i, int i2) {
        // CHARACTER returns everything after i2. For "abc" with i2 0, the result is "bc".
        if (i == 1) {
            return getText().substring(i2 + 1);
        }
        if (i == 2) {
            // WORD returns the text after i2 up to the next space. For "one two three" with i2 3,
            // the result is "two". When no space follows, the result is null.
            String substring2 = getText().substring(i2 + 1, getText().length());
            if (substring2 != null && substring2.length() != 0 && substring2.indexOf(" ") != -1) {
                return substring2.substring(0, substring2.indexOf(" "));
            }
        } else if (i == 3) {
            return getText().substring(i2 + 1, getText().length());
        }
        return null;
    }

    @Override
    public String getAtIndex(int i, int i2) {
        if (i == 1) {
            return getText().substring(i2);
        }
        if (i == 2) {
            // WORD starts at i2 and stops at the next space. For "one two three" with i2 4, the
            // result is "two". The last word has no trailing space and gives null.
            String substring2 = getText().substring(i2, getText().length());
            if (substring2 != null && substring2.length() != 0 && substring2.indexOf(" ") != -1) {
                return substring2.substring(0, substring2.indexOf(" "));
            }
        } else if (i == 3) {
            return getText().substring(i2, getText().length());
        }
        return null;
    }

    public AttributeSet getCharacterAttribute(int i) {
        return null;
    }

    @Override
    public void setVisible(boolean z) {
        // The name is reset to a single space before every visibility change. The display
        // description is added only when the area is shown and not editable.
        getAccessibleContext().setAccessibleName(" ");
        super.setVisible(z);
        if (z && !isEditable()) {
            AccessibleContext accessibleContext = getAccessibleContext();
            accessibleContext.setAccessibleDescription(PlayerContext.getString("M_TextDisplayDescription"));
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the document reference after the superclass reset.
        this.document = null;
    }
}
