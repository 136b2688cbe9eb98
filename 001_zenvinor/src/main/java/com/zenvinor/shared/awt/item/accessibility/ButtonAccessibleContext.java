package com.zenvinor.shared.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * The accessible context for ButtonAcc.
 */
public class ButtonAccessibleContext
	extends Component.AccessibleAWTComponent
{
	private final ButtonAcc owner;

	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.AWT_COMPONENT;
	}


	/**
	 * @see java.awt.Component.AccessibleAWTComponent#getAccessibleName()
	 */
	public String getAccessibleName()
	{
		return "";
	}

	/**
	 * owner.super() binds this context to the button as its enclosing Component. The constructor
	 * is protected, so only subclasses and this package can create one.
	 */
	protected ButtonAccessibleContext(ButtonAcc owner)
	{
		owner.super();
		this.owner = owner;
	}

}
