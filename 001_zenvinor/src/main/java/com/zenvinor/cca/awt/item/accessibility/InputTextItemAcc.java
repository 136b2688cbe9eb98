/*
 * Makes a read-only text item readable by assistive technology by keeping a plain spoken string,
 * accessibleText, and announcing it through AccessibilityUtil. Every path that changes the item
 * text, display text, source text or dimmed state rebuilds that string through
 * updateAccessibleText. Focus gain speaks the whole string, and the arrow keys speak the line or
 * character the caret reaches, while typed characters are dropped. The accessible context is built
 * on first request and cleared by freePageResources, so a later request builds a new one.
 * TextAreaAccessibleContext answers text queries such as selection, segments, caret and character
 * count by asking the owning item.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.InputTextItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.text.AttributeSet;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
   Accessible properties of a read-only text item.  The accessible text
   is spoken when the item gains focus and while the caret moves.
*/

public class InputTextItemAcc extends InputTextItem
    implements Accessible
{
  boolean accessibleFlag = false;
  AccessibleContext accessibleContext = null;
  /**
   * Spoken form of the item text, with an optional alt-text suffix; only updateAccessibleText
   * assigns it, and it is null until one of the text setters or setDimmed runs.
   */
  String accessibleText;

  /**
   * Reads the superclass caret field directly; key handling and TextAreaAccessibleContext both use
   * it, so they report the same index.
   */
  static int getTextIndex (InputTextItemAcc input)
  {
	return input.caretPosition;
  }
	
  /**
   * Built once and reused until freePageResources sets the field back to null.
   */
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
    {
      accessibleContext = new TextAreaAccessibleContext(this);
    }
    return accessibleContext;
  }

  /**
   * Callers get speech-ready text, because markup is stripped before it is expanded for speech and
   * then reduced to plain text.
   */
  public String getAccessibleText ()
  {
    String s;
    // A stem item on a page whose template is "summary" gets the localized M_Summary text and ": "
    // in front, so a stem "Totals" would be spoken as that label followed by ": Totals".
    if (getCategory () != null &&
        getCategory ().equalsIgnoreCase ("stem") && getParentPage () != null
        && getParentPage ().getTemplateName ().equalsIgnoreCase ("summary"))
    {
      s = PlayerContext.getString ("M_Summary") + ": " + accessibleText;
    }
    else
    {
      s = accessibleText;
    }

    return TextUtil.toPlainText (expandForSpeech (stripMarkup(s)));
  }

  public AttributeSet getCharacterAttribute (int index)
  {
    return null;
  }

  // Speaks the text reached by the arrow keys.
  protected void processKey (int keyPressed)
  {
    String s = "";

    switch (keyPressed)
    {

      // Only Tab reaches the superclass key handling; keys not listed here are neither passed on
      // nor spoken.
      case KeyEvent.VK_TAB:
          super.processKey (keyPressed);
          break;

      // Up and Down move a whole line and then speak the full text of the new current line.
      case KeyEvent.VK_UP:
        moveLineUp ();
        s = getLineText (currentLine);
        AccessibilityUtil.announce (toSpokenText (s));
        break;

      case KeyEvent.VK_DOWN:
        moveLineDown ();
        s = getLineText (currentLine);
        AccessibilityUtil.announce (toSpokenText (s));
        break;

      // Nothing is spoken when moveCaretLeft returns false.
      case KeyEvent.VK_LEFT:
        if (moveCaretLeft ())
        {
          // Part 1 is AccessibleText.CHARACTER, so this asks for the single character after the
          // new caret index.
          s = getAfterIndex (1, getTextIndex(this));
          if (s != null)
          {
            // A lone space is replaced by the localized M_Space text and announced without going
            // through toSpokenText.
            if (s.equalsIgnoreCase (" "))
            {
              s = PlayerContext.getString ("M_Space");
              AccessibilityUtil.announce (s);
            }
            else
            {
              AccessibilityUtil.announce (toSpokenText (s));
            }
          }
        }
        break;

      // Mirrors the Left case, but speaks the character before the new caret index.
      case KeyEvent.VK_RIGHT:
        if (moveCaretRight ())
        {

          // Part 1 is AccessibleText.CHARACTER, as in the Left case.
          s = getBeforeIndex (1, getTextIndex(this));
          if (s != null)
          {
            if (s.equalsIgnoreCase (" "))
            {
              s = PlayerContext.getString ("M_Space");
              AccessibilityUtil.announce (s);
            }
            else
            {
              AccessibilityUtil.announce (toSpokenText (s));
            }
          }
        }
        break;
    }
  }

  // Passes a focus event straight to the superclass handler.
  public void forwardFocusEvent (FocusEvent e)
  {
    // Skips the modal and hidden-page checks and the focus announcement in processFocusEvent
    // below.
    super.processFocusEvent (e);
  }

  /** Speaks the accessible text every time the item gains focus.
   */
  public void processFocusEvent (FocusEvent pEvent)
  {
    // While modalPanelShown is set or the parent page is hidden, the superclass never sees the event.
    if (OffscreenImageContainer.modalPanelShown == true)
    {
      return;
    }

    if (getParentPage () != null && !getParentPage ().isVisible ())
    {
      return;
    }
    // A NullPointerException from the superclass focus handling is swallowed, so the announcement
    // below still runs.
    try
    {
      super.processFocusEvent (pEvent);
    }
    catch (NullPointerException npe)
    {}
		
    // Only FOCUS_GAINED speaks; a focus loss is seen only by the superclass.
    switch (pEvent.getID ())
    {
		case FocusEvent.FOCUS_GAINED:
			AccessibilityUtil.announce(getAccessibleText());
		break;
    }
  }

  // Typed characters are ignored.
  protected void acceptChar (char pChar)
    {}

  public void setForegroundColorPropName (String pName)
  {
    super.setForegroundColorPropName (pName);
    applyForegroundColor(pName);
  }

  /**
   * The dimmed state decides whether the alt-text suffix is kept, so the spoken text is rebuilt
   * from the current item text.
   */
  public void setDimmed(boolean dimmed) {
    super.setDimmed(dimmed);
    updateAccessibleText(getItemText());
  }

  /**
   * For example, the value "Press OK", a prefix of "Image:" and alt text "OK icon" give "Press OK
   * Image: OK icon". When the item is dimmed or has no alttextValue, the value is used unchanged.
   */
  private void updateAccessibleText(String value) {
    String prefix = TextUtil.toPlainText(PlayerContext.getString("M_ImagePrefix"));
    String text = value;

    // getAttributes() must not be null here.
    String altText = getAttributes().getString("alttextValue");
    if (altText != null) {
      if (isDimmed()) {
        // Ignore if dimmed
      } else {
        text = text+" "+prefix +" "+TextUtil.toPlainText(altText);
      }
    }
    accessibleText = text;
  }

  /**
   * The string goes through the same builder, so the alt-text suffix is still added; the displayed
   * item text is not changed.
   */
  public void setAccessibleText(String string) {
    updateAccessibleText(string);
  }

  public void setItemText(String value) {
    super.setItemText(value);
    updateAccessibleText(value);
  }

  /**
   * The spoken text is rebuilt from getItemText() rather than from the argument, both here and in
   * setSourceText.
   */
  public void setDisplayText(String value) {
    super.setDisplayText(value);
    updateAccessibleText(getItemText());
  }

  public void setSourceText(String value) {
    super.setSourceText(value);
    updateAccessibleText(getItemText());
  }

  /**
 	* Compute the height for this item.
 	* @return The computed item height
 	*/
  public int computeHeight ()
  {
    // A non-zero attribute height always wins. Otherwise empty text gives 0, and the height is
    // recomputed only when none is cached, needsLayout is set or the item is invalid. A computed
    // text height of 40 with verticalMargin 5 stores 50.
    if (getAttrHeight () == 0)
    {
      if ((getItemText () == null || getItemText ().length () == 0))

        return 0;

      else if (getItemHeight () == 0 || this.needsLayout || !isValid ())
      {

        int h = 0;

        // update h to the correct initial height

        if ( (getCategory () != null && getCategory ().equals ("embedded")) || isInlineText ())
        {

          // The "embedded" category and inline text both use the embedded height measure.
          h = computeEmbeddedHeight ();

        } else {
          h = computeTextHeight ();
        }

        setItemHeight (h + verticalMargin * 2);
        // Clearing the flag lets later calls return the cached height until the item needs layout
        // again.
        this.needsLayout = false;

      }

      return getItemHeight ();
    }
    else {
      return getAttrHeight ();
    }
  }
	
  /**
   * Focus and key events are enabled even when enable is false, so the handlers in this class keep
   * receiving them.
   */
  public void setEnabled (boolean enable)
  {
    super.setEnabled (enable);
    enableEvents (AWTEvent.FOCUS_EVENT_MASK);
    enableEvents (AWTEvent.KEY_EVENT_MASK);
  }

  public void resetInputItemLength (int newLength)
  {
  }

  /**
   * Read-only text items are not input text items.
   */
  public boolean isInputTextItem ()
  {
    return false;
  }

  /**
   * Writes into the caller's item properties before the superclass init runs, then turns on
   * enabling and focus traversal.
   */
  public void init (CourseItemData rItem)
  {
    // force textitem display to editable in readonly inputtextitem.
    rItem.getProperties ().put ("textItem.editable", "true");
    super.init (rItem);

    setEnabled (true);
    setFocusTraversable (true); // Focus enabled
  }
  
	/**
	 * An item whose accessible text is null or empty as plain text is left out of focus traversal,
	 * even when it is enabled and focusEnabled is set.
	 */
	public boolean isFocusTraversable()
  	{
   		return super.isFocusTraversable() && this.focusEnabled &&
			   getAccessibleText() != null && TextUtil.toPlainText(getAccessibleText()).length() > 0;
  	}

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;

  }

  /**
   * Reports role AWT_COMPONENT with the MULTI_LINE state added. Character attributes and character
   * bounds are always null, and the other text queries go to the owning item.
   */
  public static class TextAreaAccessibleContext extends Component.AccessibleAWTComponent {
  	private final InputTextItemAcc text;

  	protected TextAreaAccessibleContext(InputTextItemAcc paramInputTextItemAcc) {
  		paramInputTextItemAcc.super();
  		this.text = paramInputTextItemAcc;
  	}

  	public AccessibleRole getAccessibleRole() {
  		return AccessibleRole.AWT_COMPONENT;
  	}

  	public AccessibleStateSet getAccessibleStateSet() {
  		AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();
  		localAccessibleStateSet.add(AccessibleState.MULTI_LINE);
  		return localAccessibleStateSet;
  	}

  	public String getSelectedText() {
  		return this.text.getSelectedText();
  	}

  	public int getSelectionEnd() {
  		return this.text.getSelectionEnd();
  	}

  	public int getSelectionStart() {
  		return this.text.getSelectionStart();
  	}

  	public AttributeSet getCharacterAttribute(int paramInt) {
  		return null;
  	}

  	public String getBeforeIndex(int paramInt1, int paramInt2) {
  		return this.text.getBeforeIndex(paramInt1, paramInt2);
  	}

  	public String getAfterIndex(int paramInt1, int paramInt2) {
  		return this.text.getAfterIndex(paramInt1, paramInt2);
  	}

  	public String getAtIndex(int paramInt1, int paramInt2) {
  		return this.text.getAtIndex(paramInt1, paramInt2);
  	}

  	public int getCaretPosition() {
  		return InputTextItemAcc.getTextIndex(this.text);
  	}

  	/**
  	 * Counts the item's input text, not the spoken accessibleText.
  	 */
  	public int getCharCount() {
  		return this.text.getInputText().length();
  	}

  	public Rectangle getCharacterBounds(int paramInt) {
  		return null;
  	}

  	public int getIndexAtPoint(Point paramPoint) {
  		return this.text.getIndexAtPoint(paramPoint);
  	}
  }
}
