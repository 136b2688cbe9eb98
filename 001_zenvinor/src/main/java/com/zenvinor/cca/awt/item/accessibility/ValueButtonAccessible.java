/*
 * Makes a value item accessible as a link whose name is the plain text of the value attribute read
 * in init. The name is exposed only while the item is focused and painting is not suppressed.
 * After a click the same name is announced through AccessibilityUtil. freeAllResources clears both
 * the context and the stored value.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ValueItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ValueButtonAccessible extends ValueItem implements Accessible {
	
	AccessibleContext accessibleContext;
	
    /**
     * Plain-text copy of the data's value attribute, set by init. getAccessibleName returns it
     * instead of any name stored on the context.
     */
    String value = "";

    public String getAccessibleText() {
     	// Goes through the context, so the result is empty unless the item is focused and painting
     	// is not suppressed.
     	return getAccessibleContext().getAccessibleName();
    }
	
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleLinkComponent(this);
		}
		return accessibleContext;
	}
	
	public void buttonClicked() {
        super.buttonClicked();
		// Announces after the superclass handles the click. The name is read through the focus
		// check, so a click while unfocused announces an empty string.
		AccessibilityUtil.announce(this.getAccessibleContext().getAccessibleName());
    }
    
	public void freeAllResources() {
		super.freeAllResources();
		accessibleContext = null;
		value = null;
	}
	
	public void init(CourseItemData data) {
        super.init(data);

        // Every init reads the attribute again, replacing any earlier value.
        value = TextUtil.toPlainText(data.getAttributes().getValue("value"));
    }

	public static class AccessibleLinkComponent extends Component.AccessibleAWTComponent {
	   private final ValueButtonAccessible item;

	   public AccessibleLinkComponent(ValueButtonAccessible parent) {
	      parent.super();
	      this.item = parent;
	   }

	   //...Looks up AccessibleRole.HYPERLINK by reflection and falls back
	   //...to PUSH_BUTTON when it cannot be found.
	   public AccessibleRole getAccessibleRole() {
	      try {
	         // The lookup runs on every call, so each failure prints its error again before the
	         // fallback.
	         Class c = Class.forName("javax.accessibility.AccessibleRole");
	         java.lang.reflect.Field f = c.getField("HYPERLINK");
	         return (AccessibleRole)f.get(null);
	      } 
	      catch (Exception e) {
	         System.out.println("Error getting AccessibleRole.HYPERLINK");
	         // Return a default AccessibleRole()
	         return AccessibleRole.PUSH_BUTTON;
	      }
	   }

	   public String getAccessibleName() {
	      // The name is the item's value field, shown only while focused and painting is not
	      // suppressed. uiLocked is not checked here.
	      if (item.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	         return item.value;
	      }
	      else {
	         return "";
	      }
	   }
	}
	//----------------------------------------------------------------------------//
	// End of AccessibleLinkComponent.java                                        //
	//----------------------------------------------------------------------------//
}
