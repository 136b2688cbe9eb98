/*
 * Makes the assessment next-topic button visible to assistive technology only while it holds
 * focus. The constructor stores a localized name and description on the context. The context
 * reports them with a push-button role when focused and as an empty label otherwise. reset drops
 * the context, and the strings set in the constructor stay with the old one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class AssessmentNextButton extends com.zenvinor.legacy.awt.NextTopicButton
        implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new AssessmentNextAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public AssessmentNextButton() {
        super();
        // Calling getAccessibleContext here creates the context during construction, so the
        // looked-up strings are attached before first use.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getString(
                        "M_AssessmentNextTopicButton"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getString(
                        "M_AssessmentNextTopicButtonDescription"));
    }

    public static class AssessmentNextAccessibility extends Component.AccessibleAWTComponent {

        private final AssessmentNextButton owner;

        @Override
        public AccessibleRole getAccessibleRole() {
            // Focus is read on every query, so the role switches as focus moves without any event
            // from this class.
            if (owner.hasFocus()) {
                return AccessibleRole.PUSH_BUTTON;
            } else {
                return AccessibleRole.LABEL;
            }
        }

        @Override
        public String getAccessibleName() {
            // When focused, super returns the name stored by the constructor. When unfocused, an
            // empty string is returned rather than null.
            if (owner.hasFocus()) {
                return super.getAccessibleName();
            }
            return "";
        }

        @Override
        public String getAccessibleDescription() {
            if (owner.hasFocus()) {
                return super.getAccessibleDescription();
            }
            return "";
        }

        public AssessmentNextAccessibility(AssessmentNextButton owner) {
            // The explicit owner.super() supplies the enclosing component required by the inner
            // AccessibleAWTComponent class.
            owner.super();
            this.owner = owner;
        }
    }
}
