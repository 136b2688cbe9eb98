/*
 * Accessible variant of the list item. It caches an accessible context with the WINDOW role and
 * releases it in freePageResources. It replaces the base component setup with an empty method and
 * treats the first child of content as the default component.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ListItemAwt;

import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ListItemAwt
 */
public class ListItemAwtAccessible extends ListItemAwt {

	AccessibleContext accessibleContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new ListItemAccessibleContext(this);
		}
		return accessibleContext;
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	// nothing to set up for the accessible variant
	protected void setUpComponents() {
	}

	/**
	 * Leaves defaultComponent unchanged when content is null or has no children; otherwise the
	 * child at index 0 becomes the default.
	 */
	protected void updateDefaultComponent() {

		if (content != null && content.getComponentCount() > 0)
			defaultComponent = content.getComponent(0);
	}

	/**
	 * @see com.zenvinor.cca.awt.container.ListItemAwt
	 */
	public static class ListItemAccessibleContext extends Container.AccessibleAWTContainer {

	  private final ListItemAwtAccessible container;

	  public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.WINDOW;
	  }

	  public ListItemAccessibleContext(final ListItemAwtAccessible listItem) {
	    // The qualified super call binds the inner AWT accessible-container class to this list
	    // item as its enclosing instance.
	    listItem.super();
	    container = listItem;
	  }
	}
}
