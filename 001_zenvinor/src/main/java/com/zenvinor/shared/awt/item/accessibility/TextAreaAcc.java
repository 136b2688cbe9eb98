package com.zenvinor.shared.awt.item.accessibility;

import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.TextArea;
import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;

/**
 * This class extends TextArea adding accessibility: its text is voiced
 * when it gains focus.
 */
public class TextAreaAcc
		extends TextArea
		implements Accessible {

	/**
	 * This field is updated only through setText() and the constructors. Text the user
	 * types does not change it, so what gets voiced can differ from what is shown.
	 */
	String text;

	AccessibleContext accessibleContext = null;

	/**
	 * @see javax.accessibility.Accessible#getAccessibleContext()
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new TextAreaAccessibleContext(this);
		}

		return accessibleContext;
	}

	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);

		if (e.getID() == FocusEvent.FOCUS_GAINED && hasFocus()) {
			//voice text area when it gains focus
			if(Settings.getInstance().getBoolean("DEBUG"))
			{
				System.out.println("textareaacc reading "+this.text);
			}
			// text is trimmed, so it must be non-null when focus arrives. It has to be set through
			// the constructors or setText().
			AccessibilityUtil.announce(getAccessibleContext(), text.trim(), true);

		}
	}


	/**
	 * @see java.awt.TextComponent#setText(java.lang.String)
	 */
	public void setText(String text) {
		super.setText(text);
		this.text = text;
	}

	public TextAreaAcc(String label) {
		// 0 rows and 0 columns leave the size to the layout, and no scrollbars are shown.
		super(label, 0, 0, SCROLLBARS_NONE);
		this.text = label;
	}

	public TextAreaAcc() {
		super("", 0, 0, SCROLLBARS_NONE);
		this.text = "";
	}

	/**
	 * The name and description are empty and no AccessibleText is exposed, so screen readers get
	 * nothing here. TextAreaAcc voices its text on focus instead.
	 */
	static class TextAreaAccessibleContext extends Component.AccessibleAWTComponent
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
}
