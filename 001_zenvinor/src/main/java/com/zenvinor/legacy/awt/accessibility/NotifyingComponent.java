package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NotifyingBase;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Its accessible name changes are announced through NamedAccessibility unless silent mode is on.
 */
public class NotifyingComponent extends NotifyingBase implements Accessible {

    AccessibleContext accessibleContext = null;
    /**
     * Shared by every instance and starts true. NamedAccessibility turns it off after skipping one
     * announcement.
     */
    private static boolean silentMode = true;

    
    public NotifyingComponent() {
    }

    /**
     * Returns the value just stored, never the previous one.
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
}
