package com.zenvinor.legacy.awt.settings;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * <p>Title: CpdPlayer</p>
 * <p>Description: Manages the accessibility contexts when check box state is changed </p>
 * @see com.zenvinor.legacy.awt.settings.SettingsItem
 */

public class AccessibleSettingsItem extends SettingsItem
  implements Accessible
{
  AccessibleContext accessContext;

  /** Get the accessibility context for the checkbox */
  public AccessibleContext getAccessibleContext()
  {
    // Created on first request and kept, so a name set on it lasts until reset() drops the
    // context.
    if(accessContext == null)
      accessContext = new CheckBoxAccessibleContext(this);
    return accessContext;
  }

  /** Reset the accessibility context */
  public void reset()
  {
    super.reset();
    // After this, the next getAccessibleContext() builds a fresh context, which has no name until
    // one is set again.
    accessContext = null;
  }

  /** Toggles the state and announces the new checked or unchecked status */
  public void toggle()
  {
    super.toggle();

    // This runs after super.toggle(), so isChecked() already gives the new state. For example, a
    // box named "Colors" that becomes checked is spoken as "Colors, checked".
    String nameStr = getAccessibleContext().getAccessibleName();
    nameStr += isChecked()? ", checked" : ", unchecked";
    AccessibilityUtil.announce(nameStr);
  }

  /** Set the text specified as the text for this item
   * @param labelText - text to be set
   * @param toRepaint - flag whether to repaint
   */
  public void setLabelText(String labelText, boolean toRepaint)
  {
    super.setLabelText(labelText,toRepaint);
    getAccessibleContext().setAccessibleName(TextUtil.toPlainText(labelText));
  }

   /**
    * Instantiate the accessible check box and name it after its caption.
    */

  public AccessibleSettingsItem(String name, ActionListener listener, String altStr,
                          Boolean path)
  {
    super(name,listener,altStr,path);

    // The caption is passed through TextUtil.toPlainText before it is used as the name, the same
    // as in setLabelText.
    AccessibleContext accContext = getAccessibleContext();
    accContext.setAccessibleName(TextUtil.toPlainText(getCaption()));
  }

  /**
   * <p>Title: CpdPlayer </p>
   * <p>Description: Handles 508 compatible properties for different states
   * of a checkbox that would have to be handled by the screen readers.
   * i.e. checked, unchecked & text </p>
   * @see javax.accessibility
   */

  public static class CheckBoxAccessibleContext extends Component.AccessibleAWTComponent
  {
    /** The check box*/
    private final AccessibleSettingsItem checkBox;

    /** Obtain the state set of this object, with CHECKED set when the box is checked */
   public AccessibleStateSet getAccessibleStateSet()
   {
    // The CHECKED state is added or removed on every call, so the reported set always follows
    // isChecked() at the time of the query.
    AccessibleStateSet states = super.getAccessibleStateSet();
    if (checkBox.isChecked())
    {
      states.add(AccessibleState.CHECKED);
    }
    else
    {
      states.remove(AccessibleState.CHECKED);
    }
    return states;
   }

    /** Get the AccessibleRole of this object */
   public AccessibleRole getAccessibleRole()
   {
    return AccessibleRole.CHECK_BOX;
   }

  /**
   * getAccessibleName
   *
   * @return the accessible name stored in this context
   */
  public String getAccessibleName()
      {
          return this.accessibleName;
      }

    /** Constructor
     * @param checkBox - check box to get the accessible context
   */
   public CheckBoxAccessibleContext(AccessibleSettingsItem checkBox)
   {
     // checkBox.super() makes the given box the enclosing instance of this inner AWT context, so the
     // inherited behaviour works on that box.
     checkBox.super();
     this.checkBox = checkBox;
   }

  } // checkbox accessible context end
}
