package com.zenvinor.legacy.awt.settings;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * <p>Title: CpdPlayer </p>
 * <p>Description: Handles 508 compatible properties for different states
 * of a checkbox that would have to be handled by the screen readers.
 * i.e. checked, unchecked & text </p>
 * @see javax.accessibility
 */

public class CheckBoxAccessibleContext extends Component.AccessibleAWTComponent
{
  /** The check box*/
  private final b checkBox;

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
 public CheckBoxAccessibleContext(b checkBox)
 {
   // checkBox.super() makes the given box the enclosing instance of this inner AWT context, so the
   // inherited behaviour works on that box.
   checkBox.super();
   this.checkBox = checkBox;
 }

} // checkbox accessible context end
