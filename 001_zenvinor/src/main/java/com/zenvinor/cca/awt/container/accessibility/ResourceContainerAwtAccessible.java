package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ResourceContainerAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * @see com.zenvinor.cca.awt.container.ResourceContainerAwt
 */
public class ResourceContainerAwtAccessible extends ResourceContainerAwt implements Accessible {

	AccessibleContext accessibleContext = null;

	/**
	 * Built on first request and reused. It is cleared in releaseResources rather than
	 * freePageResources, and rebuilt on the next request.
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new ResourceContainerAccessibleContext(this);
		}
		return accessibleContext;
	}

	public void releaseResources() {
		super.releaseResources();
		accessibleContext = null;
	}

}
