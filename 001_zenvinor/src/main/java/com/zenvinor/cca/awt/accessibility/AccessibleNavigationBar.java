/*
 * Exposes the navigation bar as an accessible toolbar. Its context is built on the first
 * getAccessibleContext call and cached in accessContext until disposeResources clears it. The
 * context's name depends on focus and on two static flags of OffscreenImageContainer. Its
 * description is always the empty string.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.NavigationBarAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleNavigationBar extends NavigationBarAwt
    implements Accessible {

    public AccessibleNavigationBar() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleNavigationBarContext(this);
        return accessContext;
    }

    /**
     * Clearing the cached context after the base cleanup means the next request builds a new
     * context bound to this bar.
     */
    public void disposeResources() {
        super.disposeResources();
        accessContext = null;
    }

    public AccessibleContext accessContext;

    public static class AccessibleNavigationBarContext extends Container.AccessibleAWTContainer {

        /**
         * Returning an empty string, rather than the inherited description, means no description
         * text is reported for the bar.
         */
        public String getAccessibleDescription() {
            return "";
        }

        /**
         * A name is given only while the bar has focus and neither static flag of
         * OffscreenImageContainer is set; the text comes from PlayerContext.getString for key "M_Navigation".
         * Otherwise the name is empty.
         */
        public String getAccessibleName() {
            if(page.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.uiLocked)
                return PlayerContext.getString("M_Navigation");
            else
                return "";
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.TOOL_BAR;
        }

        protected AccessibleNavigationBarContext(AccessibleNavigationBar accessiblenavigationbar) {
            // The qualified super call gives the inner AccessibleAWTContainer class its required
            // enclosing Container.
            accessiblenavigationbar.super();
            page = accessiblenavigationbar;
        }

        private final AccessibleNavigationBar page;
    }
}
