/*
 * Settings toolbox toggle exposed as a toggle button only while it is focused and the shared
 * OffscreenImageContainer.suppressPaint flag is false. The constructor stores the tooltip text as
 * the name, a localized description, and localized on and off words. The focused name then ends
 * with the word matching isToggled(). Otherwise the context reports a generic component with empty
 * strings, and reset clears the context and both words.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class SettingsToggleButton
		extends com.zenvinor.legacy.awt.SettingsToolboxButton implements
		Accessible {

	AccessibleContext accessibleContext = null;

	/**
	 * Accessible implementation
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new SettingsToggleAccessibility(this);
		}
		return accessibleContext;
	}

	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
		// Nothing in this class assigns the on and off words again after reset.
		onLabel3 = null;
		offLabel3 = null;
	}

	String onLabel3;
	String offLabel3;

	public SettingsToggleButton() {
		super();
		// The tooltip's accessible text is converted to plain text and stored as the context's
		// name.
		getAccessibleContext().setAccessibleName(
				TextUtil.toPlainText(tooltip.getAccessibleText()));
		getAccessibleContext()
				.setAccessibleDescription(
						PlayerContext.getInstance().getString("M_SettingsToolboxDescription"));
		onLabel3 = PlayerContext.getInstance().getString("M_ToggleButtonOn");
		offLabel3 = PlayerContext.getInstance().getString("M_ToggleButtonOff");

	}

	public static class SettingsToggleAccessibility extends Component.AccessibleAWTComponent {

	    private final SettingsToggleButton owner;

	    @Override
	    public String getAccessibleDescription() {

	        // Focus and the static suppressPaint flag are read on each query, so every instance
	        // goes quiet while the flag is true.
	        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	            return super.getAccessibleDescription();
	        }
	        return "";
	    }

	    @Override
	    public AccessibleRole getAccessibleRole() {
	        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	            return AccessibleRole.TOGGLE_BUTTON;
	        }
	        return AccessibleRole.AWT_COMPONENT;
	    }

	    @Override
	    public String getAccessibleName() {

	        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
	            // With stored name N, a toggled button reports "N, " plus the on word, and an
	            // untoggled one reports "N, " plus the off word.
	            if (owner.isToggled()) {
	                return super.getAccessibleName() + ", " + owner.onLabel3;
	            } else {
	                return super.getAccessibleName() + ", " + owner.offLabel3;
	            }
	        }
	        return "";
	    }

	    public SettingsToggleAccessibility(SettingsToggleButton owner) {
	        // owner.super() supplies the enclosing component that the inner AccessibleAWTComponent
	        // class needs.
	        owner.super();
	        this.owner = owner;
	    }
	}
}
