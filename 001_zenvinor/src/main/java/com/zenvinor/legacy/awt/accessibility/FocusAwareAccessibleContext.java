package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Reports the item as a push button only while it has focus; otherwise it is a label with an empty
 * name and description.
 */
public class FocusAwareAccessibleContext extends Component.AccessibleAWTComponent {

	private final NextButtonItemAccessible ratingPage;

	@Override
	public AccessibleRole getAccessibleRole() {
		if(ratingPage.hasFocus()){
			return AccessibleRole.PUSH_BUTTON;
		}
		return AccessibleRole.LABEL;
	}
	
	@Override
	public String getAccessibleName() {
		if(ratingPage.hasFocus()){
			return super.getAccessibleName();
		}
		return "";
	}
	
	@Override
	public String getAccessibleDescription() {
		if(ratingPage.hasFocus()){
			return super.getAccessibleDescription();
		}
		return "";
	}

	public FocusAwareAccessibleContext(NextButtonItemAccessible accessible) {
		accessible.super();
		ratingPage = accessible;
	}

}
