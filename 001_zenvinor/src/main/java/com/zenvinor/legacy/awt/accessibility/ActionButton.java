/*
 * Wraps a ButtonItem2 so assistive technology reports it as a push button. The lazily created
 * context derives its name from the button caption and its description from a string-table lookup
 * keyed by label3. Both are computed on each query rather than stored, and reset drops the
 * context.
 */
package com.zenvinor.legacy.awt.accessibility;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ActionButton extends com.zenvinor.legacy.awt.ButtonItem2 implements
        Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ActionButtonAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public ActionButton(String imageName, String tooltip,
            ActionListener listener, String actionCommand) {
        super(imageName, tooltip, listener, actionCommand);
    }

    public static class ActionButtonAccessibility extends Component.AccessibleAWTComponent {

        private final ActionButton owner;

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PUSH_BUTTON;
        }

        @Override
        public String getAccessibleName() {
            // Converts the caption with TextUtil.toPlainText on every query, so caption changes
            // are reflected without resetting the context.
            return TextUtil.toPlainText(owner
                    .getCaption());
        }

        @Override
        public String getAccessibleDescription() {
            // label3 serves as a key into the player's string table. A null key yields an empty
            // description instead of a lookup.
            String tguid = owner.getLabel3();
            if (tguid != null) {
                return PlayerContext.getString(tguid);
            }
            return "";
        }

        public ActionButtonAccessibility(ActionButton owner) {
            // The explicit owner.super() supplies the enclosing component that the inner
            // AccessibleAWTComponent class requires.
            owner.super();
            this.owner = owner;
        }
    }
}
