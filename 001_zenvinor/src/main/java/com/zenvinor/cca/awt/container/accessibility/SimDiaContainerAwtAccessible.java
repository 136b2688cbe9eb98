/*
 * Accessible variant of SimDiaContainer. It caches a WINDOW-role accessible context that
 * freePageResources drops. It can announce the newest page item's accessible text through
 * AccessibilityUtil.announce. After the base setup, it gives the skip button a localized
 * accessible description.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.SimDiaContainer;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.util.Hashtable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * @see SimDiaContainer
 */
public class SimDiaContainerAwtAccessible extends SimDiaContainer implements
	Accessible {

	AccessibleContext accessibleContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new SimDiaContainerAccessibleContext(this);
		}
		return accessibleContext;
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	/**
	 * Looks up the pageItems entry keyed by the string of getItemCounter() minus one; e.g. a
	 * counter of 3 reads key "2". Nothing is announced when no item is stored under that key.
	 */
	protected void announceLastItem() {
		int index = getItemCounter() - 1;
		PageItemAwt item = (PageItemAwt) pageItems.get(String
				.valueOf(index));
		
		if (item != null) {
			String TextToRead = item.getAccessibleText();
			AccessibilityUtil.announce(TextToRead);
		}
	}
	
	@Override
	public void initSimDia(PageAwt playerPage,
			Hashtable items) {
		// The base setup runs first, then the skip button's accessible description is set from the
		// localized string M_SkipDialog_ButtonToolTip.
		super.initSimDia(playerPage, items);
		super.skipButton.setAccessibleDescription(PlayerContext.getString("M_SkipDialog_ButtonToolTip"));
	}

	public static class SimDiaContainerAccessibleContext extends Container.AccessibleAWTContainer {
	    private final SimDiaContainerAwtAccessible container;

	    public AccessibleRole getAccessibleRole() {
		return AccessibleRole.WINDOW;
	    }

	    public SimDiaContainerAccessibleContext(
		    SimDiaContainerAwtAccessible containBase) {
		// The qualified super call binds the inner AWT accessible-container class to this
		// container as its enclosing instance.
		containBase.super();
		container = containBase;
	    }
	}
}
