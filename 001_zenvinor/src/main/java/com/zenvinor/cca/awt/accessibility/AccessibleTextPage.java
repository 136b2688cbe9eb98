package com.zenvinor.cca.awt.accessibility;

import com.zenvinor.cca.awt.TextPageAwt;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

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
     * After the superclass refresh, all page items are loaded, announced as one text, and cleared
     * again, so the buffer is left empty. Nothing extra happens when the page has no text buffer.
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

    /**
     * Drops the cached context so the next request builds a new one.
     */
    public void releaseResources() {
        super.releaseResources();
        accessContext = null;
    }

    AccessibleContext accessContext = null;
}
