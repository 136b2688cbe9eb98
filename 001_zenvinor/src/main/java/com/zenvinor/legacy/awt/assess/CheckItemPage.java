/*
 * Checklist or multiple choice page for assistive technology, whose cached context comes from the
 * nested PanelAccessible. The context is built on first request and cleared by release.
 * initAccessibility runs again after each refresh and whenever the page is shown.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;

import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Multiple choice or checklist page for screen readers.
 */
public class CheckItemPage extends MultiChoicePage implements Accessible {
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new PanelAccessible(this);
        }
        return accessibleContext;
    }

    public void refreshPage() {
        super.refreshPage();
        initAccessibility();
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            initAccessibility();
        }
    }

    public void release() {
        super.release();
        accessibleContext = null;
    }

    public CheckItemPage(PageNavigator navigator, MultiItemPage data) {
        super(navigator, data);
    }

    /**
     * Accessible context that gives the AWT container support and always reports the PANEL role
     * for the page.
     */
    public static class PanelAccessible extends Container.AccessibleAWTContainer {

        private final CheckItemPage owner;

        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        public PanelAccessible(CheckItemPage owner) {

            // AccessibleAWTContainer is an inner class of Container, so it needs an enclosing
            // instance. owner.super() binds the page as that instance before the field is set.
            owner.super();
            this.owner = owner;
        }
    }
}
