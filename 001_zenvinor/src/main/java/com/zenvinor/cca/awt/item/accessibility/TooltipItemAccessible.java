/*
 * Adds an accessibility context to a tooltip item. The context exposes the push-button role, name
 * and description only while the item is focused and painting is not suppressed; otherwise it
 * reports an empty name and description and a generic role. Names come from the raw id in setText
 * or from message keys in setAccessibleText. freePageResources discards the context, so those
 * values are gone until set again.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TooltipItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class TooltipItemAccessible extends TooltipItem implements Accessible {
	
	/**
	 * Created on demand by getAccessibleContext and reset to null in freePageResources.
	 */
	AccessibleContext accessibleContext = null;

	public TooltipItemAccessible() {

	}

	/**
	 * get the accesibleContext for the object
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleButtonComponent(this);
		}
		return accessibleContext;
	}

	public void setAccessibleText(String key) {
		// Example: key Help looks up M_HelpToolTip for the name and M_HelpDescription for the
		// description, with no fallback when either is missing.
		getAccessibleContext().setAccessibleName(PlayerContext.getString("M_" + key + "ToolTip"));
		getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_" + key + "Description"));
	}

	public void setText(String id) {
		super.setText(id);
		// The id itself becomes the accessible name, unlike setAccessibleText, which resolves
		// message keys.
		getAccessibleContext().setAccessibleName(id);
	}
	
	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}
	
	public void init(CourseItemData data) {
		super.init(data);
	}

	public static class AccessibleButtonComponent extends Component.AccessibleAWTComponent {
	   private final TooltipItemAccessible item;

	   public AccessibleButtonComponent(TooltipItemAccessible parent) {
	      parent.super();
	      this.item = parent;
	   }

	   public AccessibleRole getAccessibleRole() {
	      // Unfocused or suppressed-paint items read as a plain component, so they are not
	      // presented as buttons.
	      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	         return AccessibleRole.PUSH_BUTTON;
	      }
	      else {
	         return AccessibleRole.AWT_COMPONENT;
	      }
	   }

	   public String getAccessibleName() {
	      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	         return super.getAccessibleName();
	      }
	      else {
	         return "";
	      }
	   }

	   public String getAccessibleDescription() {
	      // The description follows the same focus and suppressPaint condition as the name and
	      // role.
	      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	         return super.getAccessibleDescription();
	      }
	      else {
	         return "";
	      }
	   }  
	}
	//----------------------------------------------------------------------------//
	// End of AccessibleButtonComponent.java                                      //
	//----------------------------------------------------------------------------//
}
