/*
 * Presents an embedded text item to assistive technology as a panel, creating its accessible
 * context on the first request and reusing it after that; init only delegates to the superclass.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.EmbeddedTextItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * Accessible variant of the EmbeddedTextItem.
 */
public class EmbeddedTextAccessible extends EmbeddedTextItem implements Accessible {
	AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext() {
		if(accessibleContext == null) {
			accessibleContext = new PanelAccessibleContainer(this);
		}
		
		return accessibleContext;
	}
						
	public void init(CourseItemData id) {
		super.init(id);
	}

	public static class PanelAccessibleContainer extends Container.AccessibleAWTContainer
	{
	  private final EmbeddedTextAccessible owner;

	  public AccessibleRole getAccessibleRole()
	  {
	    return AccessibleRole.PANEL;
	  }

	  public PanelAccessibleContainer( EmbeddedTextAccessible owner )
	  {
	    // AccessibleAWTContainer is an inner class of Container, so the owning component has to be
	    // named as its enclosing instance through this qualified super call.
	    owner.super();
	    this.owner = owner;
	  }
	}
}
