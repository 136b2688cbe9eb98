package com.zenvinor.cca.awt.item.accessibility;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import com.zenvinor.cca.awt.item.BaseTextItem;

public class TextItemAccessible extends BaseTextItem implements Accessible {
	AccessibleContext accessibleContext;
	
	public AccessibleContext getAccessibleContext() {
		// Built on first request and reused until freePageResources clears it.
		if(accessibleContext == null) {
			accessibleContext = new TextComponentAccessible(this);
		}
		
		return accessibleContext;
	} 
	
	public void freePageResources(){
		super.freePageResources();
		// Dropped here so the next request builds a new context.
		accessibleContext = null;	
	}
}
