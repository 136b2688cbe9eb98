package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * The context for AccessibleImageItem; it always reports ICON. The owner sets the name and
 * description.
 */
public class ImageItemAccessibleContext extends Component.AccessibleAWTComponent {
    private final AccessibleImageItem owner;

    public ImageItemAccessibleContext(AccessibleImageItem imageItem) {
        imageItem.super();
        this.owner = imageItem;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.ICON;
    }
}
