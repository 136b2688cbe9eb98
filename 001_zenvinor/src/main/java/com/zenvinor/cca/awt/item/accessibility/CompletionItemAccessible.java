/*
 * Presents a completion item to assistive technology as a push button whose name joins the item's
 * display text with a completed or started status string. The context is built once, on first
 * request, and kept. Its name is recomputed from PlayerContext on every call, so it follows the
 * course state without being set explicitly.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.CompletionItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class CompletionItemAccessible extends CompletionItem implements Accessible {

	AccessibleContext accessibleContext = null;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new CompletionStatusAccessible(this);
		}
		return accessibleContext;
	}

	public static class CompletionStatusAccessible extends Component.AccessibleAWTComponent {

		private final CompletionItemAccessible owner;
	    public AccessibleRole getAccessibleRole() {
	    	return AccessibleRole.PUSH_BUTTON;
	    }

	    public String getAccessibleName() {
	    	// Example: display text, a space and the completed string when isCourseComplete is
	    	// true, or the started string otherwise. The joined result is passed through
	    	// toPlainText as a whole.
	    	String statusText = owner.getDisplayText();
			if (PlayerContext.getInstance().isCourseComplete()) {
				statusText += " " + PlayerContext.getString("M_CompletionStatusCompleted");
			} else {
				statusText += " " + PlayerContext.getString("M_CompletionStatusStarted");
			}



	    	return TextUtil.toPlainText(statusText);
	    }

	    public CompletionStatusAccessible(CompletionItemAccessible owner) {
	        owner.super();
	        this.owner = owner;
	    }


	}
}
