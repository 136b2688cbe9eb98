/*
 * Presents a tool-bar item to assistive technology as a push button. Its name comes from its
 * label, or from a localized tooltip when a buttonItem.text key is set. ButtonAcc gives its name
 * and description only while the item has focus and neither suppressPaint nor uiLocked is set, and
 * gives empty strings at all other times. On focus the tip window is shown if the item is visible,
 * and on focus loss it is hidden. The context is built lazily and cleared by freePageResources.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ToolItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import com.zenvinor.shared.awt.OffscreenImageContainer;

/**
   Accessible properties of a ToolItem.  The accessible name is the
   label that should be spoken.
*/
public class ToolButtonAcc  
    extends ToolItem  
    implements Accessible {

  AccessibleContext accessibleContext = null;

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    super.addPropertyChangeListener(listener);
  }

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ButtonAcc(this);
    }
    return accessibleContext;
  }

  /**
   * value must not be null. The change is detected against the plain label text before the
   * superclass stores the new value. A changed label replaces any name set earlier through
   * setAccessibleText.
   */
  public void setLabelText (String value, boolean encodevalue)
  {
    boolean textchanged = false;			
    if (!value.equals(TextUtil.toPlainText (getLabelText()))) {
		textchanged = true;
	}
	super.setLabelText (value,encodevalue);
    AccessibleContext ctx = getAccessibleContext();
    // The stored name is read directly, because getAccessibleName returns "" while the item is
    // unfocused and so would hide a missing name.
    boolean noName = (ctx instanceof ButtonAcc)
        ? ((ButtonAcc) ctx).storedName() == null
        : ctx.getAccessibleName() == null;
    if (noName || textchanged) {
      getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getLabelText()));
    }

  }

  /**
   * The tip window is changed before the superclass sees the event, and it is shown only when it
   * is not already visible.
   */
  public void processFocusEvent (FocusEvent e)
  {
    switch (e.getID ())
    {
      case FocusEvent.FOCUS_GAINED:
        if (tipWindow != null && this.isVisible()
            && !tipWindow.isVisible ())
              tipWindow.setVisible (true);
        break;
      case FocusEvent.FOCUS_LOST:
        if (tipWindow != null)
          tipWindow.setVisible (false);
        break;
    }
    super.processFocusEvent (e);
  }

  /**
   * The label "Zoom" gives "Zoom" plus a space and the localized M_Button text.
   */
  public String getAccessibleText () {
    return
        TextUtil.toPlainText(getLabelText ()) + " "
        + PlayerContext.getString("M_Button");
  }

  public void setAccessibleDescription (String value) {
    getAccessibleContext().setAccessibleDescription (value);
  }

  public void setAccessibleName2 (String value) {
    getAccessibleContext().setAccessibleName(value);
  }

  /**
   * value must not be null. "ZoomIn" becomes "M_ZoomIn", looks up "M_ZoomInToolTip" and falls back
   * to "M_ZoomIn" for the name. "M_ZoomInDescription" sets the description only when that string
   * exists.
   */
  public void setAccessibleText (String value)
  {
    /*
     * Toolbar button tooltips are stored as M_[name]ToolTip,
     * like "M_ZoomInToolTip".
     */
    if (!value.startsWith("M_")) {
      value = "M_"+value;
    }
    String key = value+"ToolTip" ;
    String val = PlayerContext.getString(key);
    if (val == null) {
      val = PlayerContext.getString(value);
    }

    getAccessibleContext().setAccessibleName(val);

    // Now look for a description key
    key = value+"Description" ;
    val = PlayerContext.getString(key);
    if (val != null) {
      getAccessibleContext().setAccessibleDescription(val);
    }
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  /**
   * Only a non-empty key found under buttonItem.text plus the item name triggers the tooltip-based
   * naming.
   */
  public void init(CourseItemData x) {
    super.init(x);
    if (itemData.getName() != null) {
        // If a tip key is supplied, use that rather than the text itself
        String key = attributes.lookup("buttonItem.text."+itemData.getName());
        if (key != null && key.length() > 0) {
          setAccessibleText(key);
        }
    }
  }

  public static class ButtonAcc extends Component.AccessibleAWTComponent {
    private final ToolButtonAcc item;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }

    /**
     * Uses the same focus, suppressPaint and uiLocked test as getAccessibleName below.
     */
    public String getAccessibleDescription() {
      // Description is empty unless focused with neither suppressPaint nor uiLocked set.
      if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
  	{
     		return super.getAccessibleDescription();
  	}
  	else
  	{
  		return "";
  	}
    }

    public String getAccessibleName() {
      if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
  	  {
  		    return super.getAccessibleName();
  	  }
  	  else
  	  {
  	    return "";
  	  }
    }



    /**
     * Returns the raw name field without the focus test that getAccessibleName applies.
     */
    private String storedName() {
      return accessibleName;
    }

    public ButtonAcc (ToolButtonAcc x) {
      x.super();
      item = x;
    }
  }
}
