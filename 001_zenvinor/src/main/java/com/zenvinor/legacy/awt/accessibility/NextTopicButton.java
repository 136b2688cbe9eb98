/*
 * Next-topic button built on NextTopicBase whose context speaks only while the button has focus.
 * The constructor looks up the name and description under the same keys AssessmentNextButton uses
 * and stores them on the context. When unfocused, the context reports a label role with empty
 * strings. reset drops the context, leaving the stored strings behind with it.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NextTopicBase;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class NextTopicButton extends NextTopicBase implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new FocusableButtonAccessibleContext(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public NextTopicButton() {
        super();
        // Calling getAccessibleContext inside the constructor creates the context then, so the
        // looked-up strings attach to it immediately.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getString(
                        "M_AssessmentNextTopicButton"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getString(
                        "M_AssessmentNextTopicButtonDescription"));
    }

    public static class FocusableButtonAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final NextTopicButton owner;

        public FocusableButtonAccessibleContext(NextTopicButton ft)
        {
            // ft.super() passes the enclosing component explicitly, because AccessibleAWTComponent
            // is an inner class of Component.
            ft.super();
            owner = ft;
        }

        public AccessibleRole getAccessibleRole()
        {
            // Focus is checked on every call, so role, name and description switch together as
            // focus moves.
            if (owner.hasFocus())
            {
                return AccessibleRole.PUSH_BUTTON;
            }
            return AccessibleRole.LABEL;
        }

        public String getAccessibleName()
        {
            if (owner.hasFocus())
            {
                // When focused, returns the name stored by the constructor; otherwise returns an
                // empty string rather than null.
                return super.getAccessibleName();
            }
            return "";
        }

        public String getAccessibleDescription()
        {
            if (owner.hasFocus())
            {
                return super.getAccessibleDescription();
            }
            return "";
        }
    }
}
