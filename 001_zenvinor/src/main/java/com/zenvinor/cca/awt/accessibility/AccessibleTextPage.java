/*
 * Makes a text page accessible. It supplies a window-role context whose state set tracks whether
 * the page is showing or visible. When its text buffer is refreshed, it reads the page's items
 * aloud in one announcement. The context is created on the first request and cached until
 * releaseResources clears it.
 */
package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.TextPageAwt;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.util.Settings;
import java.awt.Container;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleTextPage extends TextPageAwt
    implements Accessible {

    public AccessibleTextPage() {
    }

    public AccessibleContext getAccessibleContext() {
        if(accessContext == null)
            accessContext = new AccessibleTextPageContext(this);
        return accessContext;
    }

    /**
     * After the base refresh, the page's buffer is emptied, filled with all page items, and its
     * combined text passed to AccessibilityUtil.announce. The buffer is emptied again afterwards,
     * so nothing remains in it. If the page has no buffer, only the base refresh runs.
     */
    public void refreshTextBuffer() {
        super.refreshTextBuffer();
        if(getPage().getPageTextBuffer() != null) {
            getPage().getPageTextBuffer().clear();
            getPage().getPageTextBuffer().addItems(getPage().getPageItems());
            AccessibilityUtil.announce(getPage().getPageTextBuffer().getText());
            getPage().getPageTextBuffer().clear();
        }
    }

    public void releaseResources() {
        super.releaseResources();
        accessContext = null;
    }

    AccessibleContext accessContext = null;

    public static class AccessibleTextPageContext extends Container.AccessibleAWTContainer {

        /**
         * Starts from the inherited state set and then adds ACTIVE when the page is showing or
         * merely visible. Otherwise it removes ACTIVE.
         */
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet accessiblestateset = new AccessibleStateSet();
            try {
                if(accessiblestateset != null) {
                    accessiblestateset = super.getAccessibleStateSet();
                    if(page.isShowing())
                        accessiblestateset.add(AccessibleState.ACTIVE);
                    else
                    if(page.isVisible())
                        accessiblestateset.add(AccessibleState.ACTIVE);
                    else
                        accessiblestateset.remove(AccessibleState.ACTIVE);
                }
            }
            catch(SecurityException e) {
                // A SecurityException is only printed when the DEBUG setting is true. If the
                // inherited call threw, the fresh empty set created above is returned.
                if(Settings.getInstance().getBoolean("DEBUG"))
                    System.out.println((new StringBuffer("exception occured in:")).append(e.toString()).toString());
            }
            return accessiblestateset;
        }

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.WINDOW;
        }

        protected AccessibleTextPageContext(AccessibleTextPage accessibletextpage) {
            accessibletextpage.super();
            page = accessibletextpage;
        }

        private final AccessibleTextPage page;
    }
}
