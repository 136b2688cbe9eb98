/*
 * Label component that announces its new accessible name through AccessibilityUtil whenever the
 * name is set. A static silent flag, starting true and shared by every instance, suppresses
 * exactly one announcement: the first name change anywhere only clears the flag, and later changes
 * are spoken. Each change also fires the standard name property event.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NotifyingBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.util.AccessibilityUtil;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class NotifyingComponent extends NotifyingBase implements Accessible {

    AccessibleContext accessibleContext = null;
    /**
     * Static, so one silent period covers all instances together rather than each one separately.
     */
    private static boolean silentMode = true;

    
    public NotifyingComponent() {
    }

    /**
     * Returns the value just stored.
     */
    static boolean setSilent(boolean silent) {
        silentMode = silent;
        return silentMode;
    }

    static boolean isSilent() {
        return silentMode;
    }

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new NamedAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public static class NamedAccessibility extends Component.AccessibleAWTComponent {

        private final NotifyingComponent owner;

        @Override
        public void setAccessibleName(String s) {
            // The old name is captured before the field changes, so the property event carries
            // both values.
            String oldname = getAccessibleName();
            accessibleName = s;
            // The event goes out through the owner's current context.
            owner.getAccessibleContext().firePropertyChange(
                    AccessibleContext.ACCESSIBLE_NAME_PROPERTY, oldname, s);
            // The first call while silentMode is true skips the announcement and clears the flag,
            // so the next change from any instance is announced.
            if (!owner.isSilent()) {
                // Announces the name read back through getAccessibleName, which here is the value
                // just stored.
                AccessibilityUtil.announce(owner.getAccessibleContext()
                        .getAccessibleName());
            } else {
                owner.setSilent(false);
            }
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        public NamedAccessibility(NotifyingComponent owner) {
            owner.super();
            this.owner = owner;
        }
    }
}
