/*
 * Makes the assessment previous-topic button speak to assistive technology only while it has
 * focus. A name and description looked up from the string table are stored on a lazily created
 * context. That context reports them as a push button when focused, and as a label with empty
 * strings when not. reset discards the context, and a replacement starts without the constructor's
 * strings.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class AssessmentPrevButton extends
        com.zenvinor.legacy.awt.AssessmentPrevTopicButton implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new PrevButtonAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public AssessmentPrevButton() {
        super();
        // The context is created here, inside the constructor, so both localized strings are
        // attached to it immediately.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getString(
                        "M_AssessmentPrevTopicButton"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getString(
                        "M_AssessmentPrevTopicButtonDescription"));
    }

    public static class PrevButtonAccessibility extends Component.AccessibleAWTComponent {

        private final AssessmentPrevButton owner;

        @Override
        public AccessibleRole getAccessibleRole() {
            // Role, name and description each check focus on every call, so they always agree
            // about whether the button is presented.
            if (owner.hasFocus()) {
                return AccessibleRole.PUSH_BUTTON;
            } else {
                return AccessibleRole.LABEL;
            }
        }

        @Override
        public String getAccessibleName() {
            // Returns the name stored on this context when focused. Otherwise it returns an empty
            // string rather than null.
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

        public PrevButtonAccessibility(AssessmentPrevButton owner) {
            // owner.super() passes the enclosing component explicitly, because
            // AccessibleAWTComponent is an inner class of Component.
            owner.super();
            this.owner = owner;
        }
    }
}
