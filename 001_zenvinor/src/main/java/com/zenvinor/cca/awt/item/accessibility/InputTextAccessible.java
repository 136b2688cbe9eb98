/*
 * Exposes an input text item to assistive technologies through an EditTextAcc context that is made
 * on first request and implements AccessibleText itself. The context answers caret, selection,
 * count and segment questions by asking the item, partly through the outer class's static helpers,
 * and reports the item as editable and multi-line when its textItem.editable attribute is true.
 * freePageResources drops the context, so the next request builds a new one bound to the item.
 * Character bounds and character attributes are reported as null.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.InputTextItem;
import com.zenvinor.shared.io.TextUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Input text item whose text, caret and selection are exposed to assistive technologies.
 */
public class InputTextAccessible extends InputTextItem implements Accessible
{
  AccessibleContext context;

  /**
   * Created on first use; freePageResources drops it.
   */
  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new EditTextAcc( this );
    }
    return context;
  }

  public void freePageResources()
  {
    super.freePageResources();
    // Cleared after the superclass has freed its resources, so a later getAccessibleContext makes
    // a fresh context rather than keeping one for a freed page.
    context = null;
  }

  /**
   * Whether the learner can type into the item (its textItem.editable attribute).
   */
  static boolean isEditable(InputTextAccessible item)
  {
    return item.getAttributes().getBoolean("textItem.editable");
  }

  static int caretPositionOf(InputTextAccessible item)
  {
    return item.caretPosition;
  }

  /**
   * The text as the caret goes through it: without its markup.
   */
  static String textOf(InputTextAccessible item, Object text)
  {
    String plain = TextUtil.toPlainText(text != null ? text.toString() : null);
    return plain != null ? plain : "";
  }

  static int selectionStartOf(InputTextAccessible item)
  {
    return item.getSelectionStart();
  }

  static int selectionEndOf(InputTextAccessible item)
  {
    return item.getSelectionEnd();
  }

  public static class EditTextAcc extends Component.AccessibleAWTComponent
                            implements AccessibleText {
    private final InputTextAccessible item;

    protected EditTextAcc (InputTextAccessible item)
    {
      // The qualified super call creates Component's inner AccessibleAWTComponent with the item as
      // its enclosing component, which the inherited methods, such as getAccessibleStateSet, then
      // work on.
      item.super ();
      this.item = item;
    }

    public AccessibleText getAccessibleText() {
      return this;
    }

    public AccessibleStateSet getAccessibleStateSet() {

      // The inherited states stay as they are; the two states are added only for an editable item,
      // so a read-only item is not reported as multi-line either.
      AccessibleStateSet states = super.getAccessibleStateSet();
      if (InputTextAccessible.isEditable (item))
      {
        states.add(AccessibleState.EDITABLE);
        states.add(AccessibleState.MULTI_LINE);
      }
      return states;
    }

    public int getIndexAtPoint (Point p) { return item.getIndexAtPoint(p); }

    public final String getSelectedText() {
  	return item.getSelectedText();
    }

    public String getBeforeIndex ( int part, int index)
    {
  	return item.getBeforeIndex(part, index );
    }

    public String getAfterIndex ( int part, int index)
    {
      return item.getAfterIndex(part, index);
    }

    public String getAtIndex ( int part, int index)
    {
      return item.getAtIndex(part, index);
    }

    public Rectangle getCharacterBounds(int i) {
      return null;
    }

    public int getCaretPosition() {
      return InputTextAccessible.caretPositionOf(item);
    }

    public int getCharCount() {
  	  // Counts the characters of the text without its markup, so the count fits the positions the
  	  // caret goes through; when toPlainText gives null, textOf gives "" and the count is 0.
  	  return InputTextAccessible.textOf(item, item.getItemText()).length();
    }

    public int getSelectionEnd()
    {
      return InputTextAccessible.selectionEndOf(item);
    }

    public int getSelectionStart() {
      return InputTextAccessible.selectionStartOf(item);
    }

    public AttributeSet getCharacterAttribute(int i) { return null; }

    public AccessibleRole getAccessibleRole() { return AccessibleRole.TEXT; }

    public void notifyCaretMoved() {
      // The new value is the caret position minus one and the old value is null; with the caret at
      // 5, listeners get 4.
      firePropertyChange(ACCESSIBLE_TEXT_PROPERTY,
                         null, new Integer(getCaretPosition() - 1));
    }
  }
}
