/*
 * Accessible variant of the resource container. It lazily creates and caches an accessible context
 * that reports the WINDOW role. This container frees its resources through releaseResources rather
 * than freePageResources, so that is where the cached context is dropped.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ResourceContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see com.zenvinor.cca.awt.container.ResourceContainerAwt
 */
public class ResourceContainerAwtAccessible extends ResourceContainerAwt implements Accessible {

	AccessibleContext accessibleContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new ResourceContainerAccessibleContext(this);
		}
		return accessibleContext;
	}

	/**
	 * The base cleanup runs first and the context is cleared afterward, so the next
	 * getAccessibleContext call builds a new one.
	 */
	public void releaseResources() {
		super.releaseResources();
		accessibleContext = null;
	}

	/**
	 * @see com.zenvinor.cca.awt.container.ResourceContainerAwt
	 */
	public static class ResourceContainerAccessibleContext extends Container.AccessibleAWTContainer {

	  private final ResourceContainerAwtAccessible container;

	  public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.WINDOW;
	  }

	  public ResourceContainerAccessibleContext(final ResourceContainerAwtAccessible resourceContainerAwt) {
	    // The qualified super call binds the inner AWT accessible-container class to the resource
	    // container.
	    resourceContainerAwt.super();
	    container = resourceContainerAwt;
	  }
	}
}
