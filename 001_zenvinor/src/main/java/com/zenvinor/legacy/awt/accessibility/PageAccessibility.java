package com.zenvinor.legacy.awt.accessibility;

import java.awt.Container;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;

public class PageAccessibility extends Container.AccessibleAWTContainer {

    private final HypertextPage owner;
    ComponentHyperlinkAccessible action;

    @Override
    public String getAccessibleName() {
        // The builder is null until HypertextPage.setLimit runs with non-null items; until then
        // the name is empty.
        if (HypertextPage.getPageModel(owner) != null) {
            return HypertextPage.getPageModelForAccess(owner).getAllText();
        }
        return "";
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.WINDOW;
    }

    /**
     * {@inheritDoc}
     * 
     * Gets the AccessibleAction associated with this object if one exists
     * Otherwise returns null.
     */
    @Override
    public AccessibleAction getAccessibleAction() {
        // Null until HypertextPage.add receives its first LinkTextItem. After that it is the
        // page's single shared hyperlink.
        return action;
    }

    public void setAction(ComponentHyperlinkAccessible actionIn) {
        this.action = actionIn;
    }

    public PageAccessibility(HypertextPage owner) {
        owner.super();
        this.owner = owner;
    }
}
