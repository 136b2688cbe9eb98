/*
 * Exposes a base text item to assistive technology with the text role, creating the accessible
 * context on first request and dropping it when page resources are freed, so the next request
 * builds a fresh one.
 */
package com.zenvinor.cca.awt.item.accessibility;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import com.zenvinor.cca.awt.item.BaseTextItem;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class TextItemAccessible extends BaseTextItem implements Accessible {
	AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext() {
		if(accessibleContext == null) {
			accessibleContext = new TextComponentAccessible(this);
		}
		
		return accessibleContext;
	} 
	
	public void freePageResources(){
		super.freePageResources();
		accessibleContext = null;	
	}

	/**
	 * This AccessibleAWTComponent extension is returned when an AccessibleContext is requested
	 * on one of the TextItems
	 * 
	 *
	 */

	public static class TextComponentAccessible extends Component.AccessibleAWTComponent {
		private final TextItemAccessible owner;

		public AccessibleRole getAccessibleRole() {
	        return AccessibleRole.TEXT;
	    } 

		public TextComponentAccessible(TextItemAccessible owner) {
			// AccessibleAWTComponent is an inner class of Component, so the owner has to be
			// supplied as its enclosing instance.
			owner.super();
			this.owner = owner;
		}
	}
}
