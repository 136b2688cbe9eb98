package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

import com.zenvinor.shared.awt.OffscreenImageContainer;

public class ToggleButtonAcc extends Component.AccessibleAWTComponent {
  private final ToggleItemAcc item;

  /**
   * Toggle-button role only while the item has focus; otherwise it presents as a label.
   */
  public AccessibleRole getAccessibleRole() {
		
	  if(item.hasFocus())
		return AccessibleRole.TOGGLE_BUTTON;
	  else
	  	return AccessibleRole.LABEL;	
  }
	
  public String getAccessibleName() {
	  // Empty unless focused with neither suppressPaint nor idleFlagD set. The name then ends in
	  // ", " plus the on or off text.
	  if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD)
	  {
			if(item.isOn()) 
			{	
				return super.getAccessibleName() + ", " + item.onText;	
			} 
		  	else 
		  	{
		  		return super.getAccessibleName() + ", " + item.offText;
		  	}
	  }
	  else
	  {
		  return "";
	  }	
  }

  public ToggleButtonAcc(ToggleItemAcc x) {
    x.super();
    item = x;
  }


}
