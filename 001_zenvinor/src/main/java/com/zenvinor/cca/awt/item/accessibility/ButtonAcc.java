package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

import com.zenvinor.shared.awt.OffscreenImageContainer;

public class ButtonAcc extends Component.AccessibleAWTComponent {
  private final ToolButtonAcc item;

  public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PUSH_BUTTON;
  }
  
  public String getAccessibleDescription() {
    // Description is empty unless focused with neither suppressPaint nor idleFlagD set.
    if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD)
	{
   		return super.getAccessibleDescription();
	}
	else
	{
		return "";
	}
  }

  public String getAccessibleName() {
    // The name follows the same rule. The role is PUSH_BUTTON regardless.
    if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD)
	  {
		    return super.getAccessibleName();
	  }
	  else
	  {
	    return "";
	  }
  }

  

  public ButtonAcc (ToolButtonAcc x) {
    x.super();
    item = x;
  }
}
