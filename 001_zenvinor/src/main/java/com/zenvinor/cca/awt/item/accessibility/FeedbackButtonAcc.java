package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class FeedbackButtonAcc extends Component.AccessibleAWTComponent {
  private final MatchingItemAccessible item;

  public AccessibleRole getAccessibleRole() {
	
	// Role depends only on the two flags, not on focus.
	if(OffscreenImageContainer.suppressPaint || OffscreenImageContainer.idleFlagD)
		{
			return AccessibleRole.LABEL;	
		}
		else
		{
			return AccessibleRole.PUSH_BUTTON;	
		}
  }
	
	public String getAccessibleName() {
		
		String accessibleName = item.getAccessibleText();	
		
		// Adds the M_SpecificFeedback text when the item has specific feedback.
		if(item.hasSpecificFeedback())
		{
			accessibleName = accessibleName + " " + PlayerContext.t("M_SpecificFeedback");
		}
		
		// The name stays empty unless focused with neither suppressPaint nor idleFlagD set.
		if(item.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlagD)
		{
			return accessibleName;	
		}
		else
		{
			return "";	
		}
  	}

  public FeedbackButtonAcc(MatchingItemAccessible x) {
    x.super();
    item = x;
  }
}
