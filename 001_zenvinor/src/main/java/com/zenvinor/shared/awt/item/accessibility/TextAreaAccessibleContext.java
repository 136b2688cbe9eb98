package com.zenvinor.shared.awt.item.accessibility;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;

/**
 * The name and description are empty and no AccessibleText is exposed, so screen readers get
 * nothing here. TextAreaAcc voices its text on focus instead.
 */
class TextAreaAccessibleContext extends Component.AccessibleAWTComponent
{
	private final TextAreaAcc owner;
	/**
	 * Reports a generic component role.
	 */
	public AccessibleRole getAccessibleRole()
	{
		return AccessibleRole.AWT_COMPONENT;
	}

	/**
	 * Voicing is done elsewhere.
	 * @see javax.accessibility.AccessibleContext#getAccessibleText()
	 */
	public AccessibleText getAccessibleText()
	{
		return null;
	}

	
	/**
	 * @see java.awt.Component.AccessibleAWTComponent#getAccessibleName()
	 */
	public String getAccessibleName()
	{
		return "";
	}
	
	/**
	* @see java.awt.Component.AccessibleAWTComponent#getAccessibleDescription()
	*/
	public String getAccessibleDescription()
	{
		return "";
	}

	public TextAreaAccessibleContext(TextAreaAcc owner)
	{
		// AccessibleAWTComponent is an inner class of Component, so the owner has to be supplied
		// as the enclosing instance.
		owner.super();
		this.owner = owner;
	}

}
