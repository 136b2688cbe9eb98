package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

import com.zenvinor.shared.awt.OffscreenImageContainer;

public class PushButtonAcc extends Component.AccessibleAWTComponent {
  private final MatchingOptionAccessible item;

  public AccessibleRole getAccessibleRole() {
	
	  // Push-button role only while focused with neither suppressPaint nor idleFlagD set,
	  // otherwise LABEL.
	  if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD)
		{	
	  	  return AccessibleRole.PUSH_BUTTON;
		}	
	  	else
	  	{
	  		
	  	  return AccessibleRole.LABEL;
	
	  	}
  }
	
  public String getAccessibleName() {
   
	  // The name is empty under the same conditions that give the LABEL role.
	  if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD)
	  {
		  return item.getAccessibleText();
	  }
	  else
	  {
		  return "";
	  }
  }

  public PushButtonAcc(MatchingOptionAccessible x) {
    x.super();
    item = x;
  }


}
