package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class CheckBoxAccessibleComponent extends Component.AccessibleAWTComponent
{
  private final CheckItemAccessible owner;

  /**
   * CHECKED and SELECTED are added or removed together, so both follow isChecked on every query.
   */
  public AccessibleStateSet getAccessibleStateSet()
  {
    AccessibleStateSet result;
    result = super.getAccessibleStateSet();
    //add the checked and selected states
    if(owner.isChecked())
    {
      result.add( AccessibleState.CHECKED );
      result.add( AccessibleState.SELECTED );
    }
    //uncheck
    else
    {
      result.remove( AccessibleState.CHECKED );
      result.remove( AccessibleState.SELECTED );
    }
    return result;
  }

  public AccessibleRole getAccessibleRole()
  {
    // While painting is suppressed or idle, the item reports as a plain label. Otherwise it is a
    // checkbox, or a radio button when isRadio says so.
    AccessibleRole result = AccessibleRole.LABEL;
    if(!OffscreenImageContainer.suppressPaint &&
        !OffscreenImageContainer.idleFlag)
    {
      result = AccessibleRole.CHECK_BOX;
      if (CheckItemAccessible.isRadio(owner))
      {
        result = AccessibleRole.RADIO_BUTTON;
      }
    }
    return result;
  }


  public String getAccessibleName()
  {
    String text = owner.getLabel();
    // Empty unless the item has focus and painting is neither suppressed nor idle.
    if( !owner.hasFocus() || OffscreenImageContainer.suppressPaint ||
        OffscreenImageContainer.idleFlag )
    {
      text = "";
    }
    return text;
    }

  public CheckBoxAccessibleComponent( CheckItemAccessible checkItem )
    {
      checkItem.super();
    this.owner = checkItem;
    }
}
