package com.zenvinor.cca.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class LabelledButtonAccessibleComponent extends Component.AccessibleAWTComponent {

	private final ContainerItem component;

    public LabelledButtonAccessibleComponent(ContainerItem component) {
        component.super();
        this.component = component;
    }

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PUSH_BUTTON;
	}

	/**
	 * The name is the container's current text, read at each query.
	 */
	public String getAccessibleName() {
		String text = component.getText();
		return text;
	}
}
