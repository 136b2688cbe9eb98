/*
 * Gives the resources toggle button an accessibility context whose name is kept in the button's
 * own label field rather than in the context. The context's setAccessibleName writes that field,
 * so setText and setAccessibleText store their names there. Reads return the label, the
 * description and the push-button role only while the button is focused and painting is not
 * suppressed. Because the label lives on the button, it survives freePageResources, which discards
 * only the context and any description it held.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ToggleResourcesButtonItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ResourcesToggleAccessible extends ToggleResourcesButtonItem implements Accessible {
	
	AccessibleContext accessibleContext = null;
	/**
	 * Backing store for the accessible name. It starts empty in the constructor and is written
	 * through the context's setAccessibleName.
	 */
	String label;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new FocusableAccessibleComponent(this);
		}
		return accessibleContext;
	}

	public void setAccessibleText(String id) {
		// The name key depends on id (M_<id>ToolTip), but the description key is fixed whatever id
		// is passed.
		getAccessibleContext().setAccessibleName(PlayerContext.getString("M_" + id + "ToolTip"));
		getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_ResourcesToolboxDescription"));
	}

    public void setText(String id) {
        super.setText(id);
        // The raw id becomes the label through the context's overridden setter.
        getAccessibleContext().setAccessibleName(id);
    }

    public void freePageResources() {
        super.freePageResources();
        accessibleContext = null;
    }

    public void init(CourseItemData data) {
		super.init(data);
	}

    public ResourcesToggleAccessible() {
        label = "";
    }

	public static class FocusableAccessibleComponent extends Component.AccessibleAWTComponent
	{
	  private final ResourcesToggleAccessible owner;

	  public AccessibleRole getAccessibleRole()
	  {
	    AccessibleRole result = AccessibleRole.AWT_COMPONENT;
	    // An unfocused button, or one whose painting is suppressed, reads as a generic component
	    // rather than a button.
	    if( owner.hasFocus() && !OffscreenImageContainer.suppressPaint )
	    {
	      result = AccessibleRole.PUSH_BUTTON;
	    }
	    return result;
	  }

	  public String getAccessibleName()
	  {
	    String result = "";
	    if( owner.hasFocus() && !OffscreenImageContainer.suppressPaint )
	    {
	      result = owner.label;
	    }
	    return result;
	  }

	  /**
	   * Stores the name on the owner without calling the superclass. The inherited name field
	   * stays unset, and the name property change the superclass setter would fire is not fired.
	   */
	  public void setAccessibleName( String s )
	  {
	    owner.label = s;
	  }

	  public String getAccessibleDescription()
	  {
	    String result = "";
	    if( owner.hasFocus() && !OffscreenImageContainer.suppressPaint )
	    {
	      result = super.getAccessibleDescription();
	    }
	    return result;
	  }

	  public FocusableAccessibleComponent(ResourcesToggleAccessible button )
	  {
	    // Qualified superclass construction binds this context to the given button as its
	    // enclosing Component.
	    button.super();
	    this.owner = button;
	  }
	}
}
