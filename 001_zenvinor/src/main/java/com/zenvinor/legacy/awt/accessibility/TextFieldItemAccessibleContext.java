package com.zenvinor.legacy.awt.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * The context for TextFieldItem; it always reports the generic AWT_COMPONENT role. Name and
 * description are the AWT defaults.
 */
public class TextFieldItemAccessibleContext extends Component.AccessibleAWTComponent {
    private final TextFieldItem owner;

    public TextFieldItemAccessibleContext(TextFieldItem textFieldItem) {
        textFieldItem.super();
        this.owner = textFieldItem;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.AWT_COMPONENT;
    }
}
